// Stand-in name used by the app's code for kotlin.ranges.RangesKt (kotlin-stdlib); each member hands on to the real one.
package ranges;


public final class RangesKt {
    private RangesKt() {
    }

    public static int coerceIn(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
