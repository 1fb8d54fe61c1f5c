// Stand-in name used by the app's code for kotlin-stdlib conversions (readings, low confidence): orientedSize = Int.toFloat(), spanOf = RangesKt.coerceAtLeast(x, 0f); each member hands on to the real one.
package util;


public final class MathUtils {
    private MathUtils() {
    }

    public static float orientedSize(int value) {
        return (float) value;
    }

    public static float spanOf(float value) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, 0.0f);
    }
}
