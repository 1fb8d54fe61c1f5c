/*
 * Finishes a playback request after a demuxer probe, touching the activity's views, so it is meant
 * for the UI thread. It drops stale results by comparing the generation with the activity's
 * requestCounter and records probe outcomes in DownloadCache.previewChecked. It then takes one
 * path: wait and retry while the network is down, download old camera videos before playing, play
 * MJPEG frames with PCM audio through PcmAudioTrackPlayer and worker threads, or hand the URI to
 * ExoPlayer. The demuxer arrives through sourceHolder.
 */
package app.media;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.telvidex.app.PlayerActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;

import app.ref.ActivityRef;
import kotlin.collections.ArraysKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class PlaybackStarter implements Runnable {
    /**
     * Snapshot of requestCounter when the request began; a newer request makes this run obsolete.
     */
    public final int generation;
    public final PlayerActivity activity;
    public final Ref.ObjectRef sourceHolder;
    public final boolean smbFlagReset;
    /**
     * True when the probe gave up on time rather than failing outright.
     */
    public final Ref.BooleanRef timeoutState;
    public final MediaItem mediaItem;
    public final long startTime;
    public final boolean oldCameraVideo;
    /**
     * How many 15 s waits have already been made for this item.
     */
    public final int retryCount;
    public final Uri playUri;

    public PlaybackStarter(int generation, PlayerActivity activity, Ref.ObjectRef sourceHolder, boolean smbFlagReset, Ref.BooleanRef timeoutState, MediaItem mediaItem, long startTime, boolean oldCameraVideo, int retryCount, Uri playUri) {
        this.generation = generation;
        this.activity = activity;
        this.sourceHolder = sourceHolder;
        this.smbFlagReset = smbFlagReset;
        this.timeoutState = timeoutState;
        this.mediaItem = mediaItem;
        this.startTime = startTime;
        this.oldCameraVideo = oldCameraVideo;
        this.retryCount = retryCount;
        this.playUri = playUri;
    }

    @Override
    public final void run() {
        int generation = this.generation;
        PlayerActivity activity = this.activity;
        Ref.ObjectRef demuxerRef = this.sourceHolder;
        boolean smbFlagReset = this.smbFlagReset;
        Ref.BooleanRef timedOut = this.timeoutState;
        MediaItem item = this.mediaItem;
        long startMs = this.startTime;
        boolean oldCamera = this.oldCameraVideo;
        int retry = this.retryCount;
        Uri playUri = this.playUri;
        // A newer request, or a finishing or destroyed activity, means the result is unwanted;
        // only the demuxer is closed so its source is not leaked.
        if (generation != activity.requestCounter || activity.isFinishing() || activity.isDestroyed()) {
            try {
                Mp4Demuxer demuxer = (Mp4Demuxer) demuxerRef.element;
                if (demuxer != null) {
                    demuxer.close();
                }
            } catch (Throwable unused) {
            }
            return;
        }
        View loadingView = activity.loadingView;
        loadingView.setVisibility(View.GONE);
        if (smbFlagReset) {
            DownloadCache.cancelRequested = false;
        }
        // A timed-out probe is not cached, so the item is probed again later instead of being
        // marked as lacking a demuxer.
        if (!timedOut.element) {
            Map map = DownloadCache.previewChecked;
            String uri = item.uri.toString();
            map.put(uri, demuxerRef.element != null);
        }
        Mp4Demuxer mp4Demuxer = (Mp4Demuxer) demuxerRef.element;
        if (mp4Demuxer == null && timedOut.element) {
            // Twelve waits of 15 s give up after about three minutes, then move to the next item.
            if (retry >= 12) {
                AppLogger.INSTANCE.logMessage(activity, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u7f51\u7edc\u7ea63\u5206\u949f\u672a\u6062\u590d\uff0c\u8df3\u8fc7\uff1a" + item.name);
                activity.moveBy(1);
            } else {
                // The retry captures the current counter, so it too is discarded if the user moves
                // on meanwhile.
                int current = activity.requestCounter;
                View retryLoadingView = activity.loadingView;
                retryLoadingView.setVisibility(View.VISIBLE);
                TextView textView = activity.loadingText;
                textView.setVisibility(View.VISIBLE);
                TextView waitingText = activity.loadingText;
                waitingText.setText("共享盘连接不畅，正在等网络恢复…");
                // Logged only on the first wait, avoiding one entry per retry.
                if (retry == 0) {
                    AppLogger.INSTANCE.logMessage(activity, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u94fe\u8def\u65ad\u6b7b\uff0c\u539f\u5730\u7b49\u7f51\u7edc\u6062\u590d\uff1a" + item.name);
                }
                activity.handler.postDelayed(new PlaybackRetryTask(current, activity, item, startMs, oldCamera, retry), 15000L);
            }
        }
        else if (oldCamera) {
            // For old camera videos a working demuxer is not played directly: it is closed, the
            // file is queued for download, and playback waits for it.
            if (mp4Demuxer != null) {
                try {
                    mp4Demuxer.close();
                } catch (Throwable unused2) {
                }
                AppLogger.INSTANCE.logMessage(activity, "\u3010\u89c6\u9891\u9884\u4e0b\u8f7d\u3011\u63a2\u6d4b\u4e3a\u8001\u76f8\u673a\u89c6\u9891\uff0c\u4e0b\u8f7d\u540e\u64ad\u653e\uff1a" + item.name);
                DownloadCache videoCache = DownloadCache.INSTANCE;
                String downloadKey = item.uri.toString();
                videoCache.enqueue(activity, downloadKey, true);
                activity.waitForDownload(item, startMs);
            }
            else {
                // Without a demuxer, the old camera path falls back to ExoPlayer on the item's own
                // URI rather than playUri.
                activity.playWithExoPlayer(item, item.uri, startMs);
            }
        }
        else if (mp4Demuxer != null) {
            // cancelRequested is set exactly when streaming over SMB.
            DownloadCache.cancelRequested = Objects.equals(playUri.getScheme(), "smb");
            Mp4Demuxer source = (Mp4Demuxer) demuxerRef.element;
            PlayerView playerView = activity.playerView;
            playerView.setVisibility(View.GONE);
            TextView loadingText = activity.loadingText;
            loadingText.setVisibility(View.GONE);
            ImageView imageView = activity.mjpegView;
            imageView.setVisibility(View.VISIBLE);
            View mjpegFrame = activity.mjpegView;
            // The order of bringToFront calls leaves the watermark topmost, the overlay under it
            // and the frame view beneath both.
            mjpegFrame.bringToFront();
            View overlay = activity.overlayView;
            overlay.bringToFront();
            View watermark = activity.watermarkView;
            watermark.bringToFront();
            ImageView mjpegView = activity.mjpegView;
            PcmAudioTrackPlayer mjpegPlayer = new PcmAudioTrackPlayer(source, mjpegView, PrefsKt.isVideoMuted(activity), new ActivityRef(activity, 2, item));
            activity.mjpegStream = mjpegPlayer;
            // The player starts in whatever paused state the activity holds.
            mjpegPlayer.running = activity.paused;
            long elapsedRealtime = SystemClock.elapsedRealtime() - startMs;
            // Both fields come from startMs; positionUs holds the elapsed realtime since it.
            mjpegPlayer.positionUs = elapsedRealtime;
            mjpegPlayer.startTime = startMs;
            SampleTable mediaTrack = mjpegPlayer.audioFormat;
            int sampleSize = mediaTrack.fixedSampleSize;
            // Tracks without a fixed sample size use the first sample's size as the estimate.
            if (sampleSize <= 0) {
                int[] sampleSizes = mediaTrack.sampleSizes;
                sampleSize = sampleSizes[0];
            }
            // Queue roughly 16 MiB worth of frames, kept between 90 and 600 entries.
            int coerceIn = RangesKt.coerceIn((int) (16777216L / (sampleSize < 1 ? 1 : sampleSize)), 90, 600);
            // For example, 100000-byte frames give 167 slots, 20000-byte frames give 838 clamped
            // to 600, and 500000-byte frames give 33 raised to 90; a size below 1 is treated as 1.
            mjpegPlayer.pendingBuffers = new ArrayBlockingQueue<>(coerceIn);
            SampleTable audioSamples = mjpegPlayer.audioSamples;
            if (audioSamples != null) {
                // Channel mask 4/12 = mono/stereo out; encoding 3/2 = 8-bit/16-bit PCM.
                int channelConfig = audioSamples.trackType == 1 ? 4 : 12;
                int encoding = Objects.equals(audioSamples.trackName, "raw ") && audioSamples.sampleCount == 8 ? 3 : 2;
                // Bytes per frame is bytes per sample times trackType; for example, 16-bit stereo
                // gives 2 * 2 = 4.
                mjpegPlayer.bytesPerFrame = (encoding == 3 ? 1 : 2) * audioSamples.trackType;
                // Two sample rates are tried in turn: the value in audioSamples.channelCount
                // first, then 8000 as a fallback.
                Iterator it = ArraysKt.asList(new Integer[]{audioSamples.channelCount, 8000}).iterator();
                AudioTrack audioTrack;
                while (true) {
                    if (!it.hasNext()) {
                        audioTrack = null;
                        break;
                    }
                    int intValue = ((Number) it.next()).intValue();
                    try {
                        int minBufferSize = AudioTrack.getMinBufferSize(intValue, channelConfig, encoding);
                        if (minBufferSize <= 0) {
                            continue;
                        }
                        // The buffer is at least 4096 bytes even when the reported minimum is
                        // smaller.
                        audioTrack = new AudioTrack(3, intValue, channelConfig, encoding, minBufferSize < 4096 ? 4096 : minBufferSize, 1);
                        // A track that did not reach the initialized state is released and the
                        // next rate is tried; an exception also just moves on.
                        if (audioTrack.getState() != 1) {
                            audioTrack.release();
                            continue;
                        }
                    }
                    catch (Throwable unused3) {
                        continue;
                    }
                    break;
                }
                mjpegPlayer.audioTrack = audioTrack;
                // With no usable track, outputReady is set just as in the no-audio case.
                if (audioTrack == null) {
                    mjpegPlayer.outputReady = true;
                }
            }
            else {
                mjpegPlayer.outputReady = true;
            }
            // These are daemon threads, so they do not keep the process alive; each PlaybackWorker
            // gets role 0, 1 or 2 and shares mjpegPlayer.
            ThreadsKt.thread(true, true, null, "mjpeg-prefetch", -1, new PlaybackWorker(mjpegPlayer, startMs, 0));
            ThreadsKt.thread(true, true, null, "mjpeg-video", -1, new PlaybackWorker(mjpegPlayer, startMs, 1));
            if (mjpegPlayer.audioTrack != null) {
                // The audio worker is started only when an AudioTrack was created.
                ThreadsKt.thread(true, true, null, "mjpeg-audio", -1, new PlaybackWorker(mjpegPlayer, startMs, 2));
            }
        }
        else {
            // With no demuxer, no timeout and no old camera flag, the URI goes straight to
            // ExoPlayer.
            activity.playWithExoPlayer(item, playUri, startMs);
        }
    }
}
