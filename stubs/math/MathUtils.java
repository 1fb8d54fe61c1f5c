// Stand-in name used by the app's code for kotlin.math.MathKt.roundToInt, kotlin.ranges.RangesKt.coerceIn, kotlin.comparisons.ComparisonsKt.compareValues (kotlin-stdlib); each member hands on to the real one.
package math;


public final class MathUtils {
    private MathUtils() {
    }

    public static int roundToInt(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static float clamp(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static int compareValues(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
