package app.media;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ArrayBlockingQueue;

import app.ref.ActivityRef;

/**
 * Plays an old-camera .mov: MJPEG frames drawn into an ImageView, PCM audio through an AudioTrack
 * (silent when the audio cannot be played). The work is done by PlaybackWorker kinds 0/1/2
 * (prefetch/video/audio), which PlaybackStarter starts on daemon threads; the UI updates go
 * through ActivityTask kinds 4 (error) and 5 (frame); the end goes through DispatchRunnable kind 0.
 */
public final class PcmAudioTrackPlayer {
    public final Mp4Demuxer demuxer;
    public final ImageView targetView;
    public final ActivityRef activityRef;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Sample table of the MJPEG video track. */
    public final SampleTable audioFormat;
    /** Sample table of the PCM audio track; null when muted or without a playable audio track. */
    public final SampleTable audioSamples;
    public final long durationMs;

    /** Output for audioSamples; null when no AudioTrack could be opened (or after release). */
    public volatile AudioTrack audioTrack;
    /** Queue of decoded-ahead frames, sized by PlaybackStarter (about 16 MiB). */
    public ArrayBlockingQueue<VideoFrame> pendingBuffers;
    /** Bytes per PCM frame (sample size times channels) of audioTrack. */
    public int bytesPerFrame;
    /** Start position in ms. */
    public long startTime;

    /** Set when the player is released: every loop ends and nothing more is reported. */
    public volatile boolean inputEnded;
    public volatile boolean running;
    /** elapsedRealtime() at which position 0 would have been shown (the video clock). */
    public volatile long positionUs;
    /** Time in ms of the last frame shown (or dropped). */
    public volatile long renderedUs;

    /** Sample index the prefetch loop should jump to, or -1. */
    public volatile int trackIndex = -1;
    /** Seek generation; frames of older generations are dropped. */
    public volatile int playState;
    /** Seek request (ms) for the video loop, or -1. */
    public volatile long startTimeUs = -1L;
    /** Seek request (ms) for the audio loop, or -1. */
    public volatile long lastTimeUs = -1L;
    /** elapsedRealtime() at which the frame queue ran empty, or 0. */
    public volatile long seekPositionUs;
    /** The prefetch loop has ended (all frames queued, or failure). */
    public volatile boolean cancelled;
    /** The video loop is waiting for data (logged once per stall). */
    public volatile boolean flushing;
    /** The video loop has shown its last frame. */
    public volatile boolean inputReady;
    /** The audio side has finished (or there is none). */
    public volatile boolean outputReady;
    public volatile Throwable failure;

    private boolean completionPosted;

    public PcmAudioTrackPlayer(Mp4Demuxer demuxer, ImageView targetView, boolean muted, ActivityRef activityRef) {
        this.demuxer = demuxer;
        this.targetView = targetView;
        this.activityRef = activityRef;
        this.audioFormat = demuxer.videoTrack;
        SampleTable audio = demuxer.audioTrack;
        this.audioSamples = !muted && audio != null && Mp4Demuxer.AUDIO_CODECS.contains(audio.trackName) && audio.trackType >= 1 && audio.trackType <= 2 && audio.channelCount > 0 ? audio : null;
        SampleTable video = demuxer.videoTrack;
        this.durationMs = video != null && video.timescale > 0 ? video.duration * 1000L / video.timescale : 0L;
    }

    /** Once both the video and the audio side are done, moves on to the next item (DispatchRunnable kind 0). */
    public final void tryPostCompletion() {
        synchronized (this) {
            if (!this.inputReady || !this.outputReady || this.inputEnded || this.completionPosted) {
                return;
            }
            this.completionPosted = true;
        }
        this.mainHandler.post(new DispatchRunnable(0, this));
    }

    /**
     * Turns one chunk of samples of the table's codec ("raw ", "twos", "sowt", "ulaw", "alaw") into
     * what the AudioTrack PlaybackStarter opened for it takes: unsigned 8-bit for 8-bit "raw ",
     * else 16-bit little-endian; whole frames only.
     */
    public static byte[] toPcm(byte[] data, SampleTable table) {
        String codec = table.trackName;
        int bits = table.sampleCount;
        int channels = table.trackType < 1 ? 1 : table.trackType;
        byte[] out;
        int frameSize;
        if ("raw ".equals(codec) && bits == 8) {
            out = data;
            frameSize = channels;
        } else if ("ulaw".equals(codec) || "alaw".equals(codec)) {
            boolean ulaw = "ulaw".equals(codec);
            out = new byte[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                int s = ulaw ? ulawToLinear(data[i]) : alawToLinear(data[i]);
                out[i * 2] = (byte) s;
                out[i * 2 + 1] = (byte) (s >> 8);
            }
            frameSize = 2 * channels;
        } else if (bits == 8) {
            // Signed 8-bit ("twos"/"sowt") widened to 16-bit.
            out = new byte[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                out[i * 2] = 0;
                out[i * 2 + 1] = data[i];
            }
            frameSize = 2 * channels;
        } else if ("sowt".equals(codec)) {
            out = data;
            frameSize = 2 * channels;
        } else {
            // Big-endian 16-bit ("twos", 16-bit "raw "): swap the bytes.
            int n = data.length & ~1;
            out = new byte[n];
            for (int i = 0; i < n; i += 2) {
                out[i] = data[i + 1];
                out[i + 1] = data[i];
            }
            frameSize = 2 * channels;
        }
        int whole = out.length - out.length % frameSize;
        if (whole != out.length) {
            byte[] trimmed = new byte[whole];
            System.arraycopy(out, 0, trimmed, 0, whole);
            out = trimmed;
        }
        return out;
    }

    private static int ulawToLinear(byte b) {
        int u = ~b & 0xFF;
        int t = ((u & 0x0F) << 3) + 0x84;
        t <<= (u & 0x70) >> 4;
        return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }

    private static int alawToLinear(byte b) {
        int a = (b ^ 0x55) & 0xFF;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else if (seg == 1) {
            t += 0x108;
        } else {
            t = (t + 0x108) << (seg - 1);
        }
        return (a & 0x80) != 0 ? t : -t;
    }
}
