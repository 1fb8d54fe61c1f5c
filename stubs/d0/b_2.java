// Stand-in name used by the app's code for androidx.media3.exoplayer.analytics.AnalyticsListener
// (media3-exoplayer): the app implements it under scrambled names; the real methods the app uses hand on to them.
package d0;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

public interface b_2 extends AnalyticsListener {
    /** onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs), bufferSize dropped. */
    default void c(a_2 eventTime, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    /** onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs), elapsedMs dropped. */
    default void i(a_2 eventTime, int droppedFrames) {
    }

    // Further scrambled callbacks the app overrides with empty bodies; not handed on.
    default void a(V.M_2 error) {
    }

    default void h(j0.v_2 value) {
    }

    default void g(int value, long timeMs, a_2 eventTime) {
    }

    default void f(c0.e value) {
    }

    default void b(V.h0_2 value) {
    }

    default void d(a_2 eventTime, j0.v_2 value) {
    }

    default void j(V.T_2 player, A0.d_2 events) {
    }

    default void e(int value) {
    }

    @Override
    default void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs,
            long elapsedSinceLastFeedMs) {
        c(new a_2(eventTime), bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    default void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        i(new a_2(eventTime), droppedFrames);
    }
}
