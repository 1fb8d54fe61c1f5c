// Stand-in name used by the app's code for androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
// (media3-exoplayer, a final class): holds one; i = its public field currentPlaybackPositionMs.
package d0;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class a_2 {
    public final AnalyticsListener.EventTime eventTime;
    /** currentPlaybackPositionMs. */
    public final long i;

    public a_2(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
        this.i = eventTime.currentPlaybackPositionMs;
    }
}
