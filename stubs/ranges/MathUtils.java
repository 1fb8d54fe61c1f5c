// Stand-in name used by the app's code for kotlin.ranges.RangesKt (kotlin-stdlib): clamp / clampInt = coerceIn, clamp01(x) = coerceIn(x, 0.0, 1.0), toPixels(x) = coerceAtLeast(x, 1f) (a reading, low confidence), toIterable(x) = CollectionsKt.listOf(x); each member hands on to the real one.
package ranges;


public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static double clamp01(double value) {
        return kotlin.ranges.RangesKt.coerceIn(value, 0.0, 1.0);
    }

    public static float toPixels(float value) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, 1.0f);
    }

    public static <T> java.util.List<T> toIterable(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
