// Stand-in name used by the app's code for androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
// (media3-exoplayer): the player's collector; m.a(listener) = its addListener(listener).
package d0;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class g_2 {
    public final AnalyticsCollector collector;
    /** The collector's listener set (ListenerSet); a(listener) adds to it. */
    public final Listeners m;

    public g_2(AnalyticsCollector collector) {
        this.collector = collector;
        this.m = new Listeners(collector);
    }

    public static final class Listeners {
        private final AnalyticsCollector collector;

        Listeners(AnalyticsCollector collector) {
            this.collector = collector;
        }

        /** AnalyticsCollector.addListener(listener). */
        public void a(AnalyticsListener listener) {
            collector.addListener(listener);
        }
    }
}
