// Stand-in name used by the app's code for androidx.media3.exoplayer.DefaultLoadControl (media3-exoplayer); each
// member hands on to the real one.
package c0;

import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.DefaultLoadControl;

public class i extends DefaultLoadControl {
    /**
     * new DefaultLoadControl.Builder().setAllocator(a).setBufferDurationsMs(min, max, 2500, 5000)
     * .setTargetBufferBytes(target).build(): the shrunk constructor kept only these arguments; the rest are
     * the Builder defaults.
     */
    public i(m0.d_2 allocator, int minBufferMs, int maxBufferMs, int targetBufferBytes) {
        super(allocator.allocator, minBufferMs, maxBufferMs,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
                targetBufferBytes,
                DefaultLoadControl.DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS,
                DefaultLoadControl.DEFAULT_BACK_BUFFER_DURATION_MS,
                DefaultLoadControl.DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
    }

    /** DefaultLoadControl.assertGreaterOrEqual(value1, value2, name1, name2) (private there). */
    public static void a(int value1, int value2, String name1, String name2) {
        Assertions.checkArgument(value1 >= value2, name1 + " cannot be less than " + name2);
    }
}
