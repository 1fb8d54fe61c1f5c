// Stand-in name used by the app's code for kotlin-stdlib top-level functions: M listOf(x); p / q / o coerceIn (RangesKt); r compareValues (ComparisonsKt); u copyTo$default (ByteStreamsKt, buffer 8192); c0 random (CollectionsKt); each member hands on to the real one.
package J3;


public final class e {
    private e() {
    }

    public static <T> java.util.List<T> M(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static int p(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static long q(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static float o(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static int r(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }

    public static long u(java.io.InputStream in, java.io.OutputStream out) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }

    public static <T> T c0(java.util.Collection<? extends T> c) {
        return kotlin.collections.CollectionsKt.random(c, kotlin.random.Random.Default);
    }
}
