/*
 * Media3 analytics listener that writes stall diagnostics to the app log for the given activity:
 * every audio underrun with its buffer size and feed gap, and larger dropped-frame bursts.
 */
package app.media;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.telvidex.app.PlayerActivity;

public final class StallDiagnosticsListener implements AnalyticsListener {
    public final PlayerActivity activity;

    public StallDiagnosticsListener(PlayerActivity playerActivity) {
        super();
        activity = playerActivity;
    }

    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AppLogger.INSTANCE.logMessage(activity,"【视频停顿探针】音频输出断粮：播到 "+eventTime.currentPlaybackPositionMs/1000+" 秒，缓冲 "+bufferSizeMs+"ms，距上次喂数据 "+elapsedSinceLastFeedMs+"ms");
    }

    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        // Reports of fewer than 10 dropped frames are ignored; the position is truncated to whole
        // seconds.
        if(droppedFrames>=10){AppLogger.INSTANCE.logMessage(activity,"【视频停顿探针】解码跟不上丢 "+droppedFrames+" 帧：播到 "+eventTime.currentPlaybackPositionMs/1000+" 秒");}
    }
}
