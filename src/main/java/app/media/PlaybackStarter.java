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
    public final int generation;
    public final PlayerActivity activity;
    public final Ref.ObjectRef sourceHolder;
    public final boolean smbFlagReset;
    public final Ref.BooleanRef timeoutState;
    public final MediaItem mediaItem;
    public final long startTime;
    public final boolean oldCameraVideo;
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
        PlayerActivity _this = this.activity;
        Ref.ObjectRef _dem = this.sourceHolder;
        boolean _resetFlag = this.smbFlagReset;
        Ref.BooleanRef _timedOut = this.timeoutState;
        MediaItem _item = this.mediaItem;
        long _startMs = this.startTime;
        boolean _old = this.oldCameraVideo;
        int _retry = this.retryCount;
        Uri _playUri = this.playUri;
        if (generation != _this.requestCounter || _this.isFinishing() || _this.isDestroyed()) {
            try {
                Mp4Demuxer demuxer = (Mp4Demuxer) _dem.element;
                if (demuxer != null) {
                    demuxer.close();
                }
            } catch (Throwable unused) {
            }
            return;
        }
        View view2 = _this.loadingView;
        view2.setVisibility(View.GONE);
        if (_resetFlag) {
            DownloadCache.cancelRequested = false;
        }
        if (!_timedOut.element) {
            Map map = DownloadCache.previewChecked;
            String uri = _item.uri.toString();
            map.put(uri, _dem.element != null);
        }
        Mp4Demuxer mp4Demuxer = (Mp4Demuxer) _dem.element;
        if (mp4Demuxer == null && _timedOut.element) {
            if (_retry >= 12) {
                AppLogger.INSTANCE.logMessage(_this, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u7f51\u7edc\u7ea63\u5206\u949f\u672a\u6062\u590d\uff0c\u8df3\u8fc7\uff1a" + _item.name);
                _this.moveBy(1);
            } else {
                int current = _this.requestCounter;
                View view3 = _this.loadingView;
                view3.setVisibility(View.VISIBLE);
                TextView textView = _this.loadingText;
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = _this.loadingText;
                textView2.setText("共享盘连接不畅，正在等网络恢复…");
                if (_retry == 0) {
                    AppLogger.INSTANCE.logMessage(_this, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u94fe\u8def\u65ad\u6b7b\uff0c\u539f\u5730\u7b49\u7f51\u7edc\u6062\u590d\uff1a" + _item.name);
                }
                _this.handler.postDelayed(new PlaybackRetryTask(current, _this, _item, _startMs, _old, _retry), 15000L);
            }
        }
        else if (_old) {
            if (mp4Demuxer != null) {
                try {
                    mp4Demuxer.close();
                } catch (Throwable unused2) {
                }
                AppLogger.INSTANCE.logMessage(_this, "\u3010\u89c6\u9891\u9884\u4e0b\u8f7d\u3011\u63a2\u6d4b\u4e3a\u8001\u76f8\u673a\u89c6\u9891\uff0c\u4e0b\u8f7d\u540e\u64ad\u653e\uff1a" + _item.name);
                DownloadCache videoCache = DownloadCache.INSTANCE;
                String uri2 = _item.uri.toString();
                videoCache.enqueue(_this, uri2, true);
                _this.waitForDownload(_item, _startMs);
            }
            else {
                _this.playWithExoPlayer(_item, _item.uri, _startMs);
            }
        }
        else if (mp4Demuxer != null) {
            DownloadCache.cancelRequested = Objects.equals(_playUri.getScheme(), "smb");
            Mp4Demuxer source = (Mp4Demuxer) _dem.element;
            PlayerView playerView = _this.playerView;
            playerView.setVisibility(View.GONE);
            TextView textView3 = _this.loadingText;
            textView3.setVisibility(View.GONE);
            ImageView imageView = _this.mjpegView;
            imageView.setVisibility(View.VISIBLE);
            View view4 = _this.mjpegView;
            view4.bringToFront();
            View view5 = _this.overlayView;
            view5.bringToFront();
            View view6 = _this.watermarkView;
            view6.bringToFront();
            ImageView imageView2 = _this.mjpegView;
            PcmAudioTrackPlayer mjpegPlayer = new PcmAudioTrackPlayer(source, imageView2, PrefsKt.isVideoMuted(_this), new ActivityRef(_this, 2, _item));
            _this.mjpegStream = mjpegPlayer;
            mjpegPlayer.running = _this.paused;
            long elapsedRealtime = SystemClock.elapsedRealtime() - _startMs;
            mjpegPlayer.positionUs = elapsedRealtime;
            mjpegPlayer.startTime = _startMs;
            SampleTable mediaTrack = mjpegPlayer.audioFormat;
            int sampleSize = mediaTrack.fixedSampleSize;
            if (sampleSize <= 0) {
                int[] sampleSizes = mediaTrack.sampleSizes;
                sampleSize = sampleSizes[0];
            }
            // Queue roughly 16 MiB worth of frames, kept between 90 and 600 entries.
            int coerceIn = RangesKt.coerceIn((int) (16777216L / (sampleSize < 1 ? 1 : sampleSize)), 90, 600);
            mjpegPlayer.pendingBuffers = new ArrayBlockingQueue<>(coerceIn);
            SampleTable mediaTrack2 = mjpegPlayer.audioSamples;
            if (mediaTrack2 != null) {
                // Channel mask 4/12 = mono/stereo out; encoding 3/2 = 8-bit/16-bit PCM.
                int channelConfig = mediaTrack2.trackType == 1 ? 4 : 12;
                int encoding = Objects.equals(mediaTrack2.trackName, "raw ") && mediaTrack2.sampleCount == 8 ? 3 : 2;
                mjpegPlayer.bytesPerFrame = (encoding == 3 ? 1 : 2) * mediaTrack2.trackType;
                Iterator it = ArraysKt.asList(new Integer[]{mediaTrack2.channelCount, 8000}).iterator();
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
                        audioTrack = new AudioTrack(3, intValue, channelConfig, encoding, minBufferSize < 4096 ? 4096 : minBufferSize, 1);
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
                if (audioTrack == null) {
                    mjpegPlayer.outputReady = true;
                }
            }
            else {
                mjpegPlayer.outputReady = true;
            }
            ThreadsKt.thread(true, true, null, "mjpeg-prefetch", -1, new PlaybackWorker(mjpegPlayer, _startMs, 0));
            ThreadsKt.thread(true, true, null, "mjpeg-video", -1, new PlaybackWorker(mjpegPlayer, _startMs, 1));
            if (mjpegPlayer.audioTrack != null) {
                ThreadsKt.thread(true, true, null, "mjpeg-audio", -1, new PlaybackWorker(mjpegPlayer, _startMs, 2));
            }
        }
        else {
            _this.playWithExoPlayer(_item, _playUri, _startMs);
        }
    }
}
