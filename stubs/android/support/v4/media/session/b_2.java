// Stand-in name used by the app's code for kotlin-stdlib top-level functions: c(seed) = kotlin.random.RandomKt.Random(seed); i(closeable, cause) = kotlin.io.CloseableKt.closeFinally; each member hands on to the real one.
package android.support.v4.media.session;


public final class b_2 {
    private b_2() {
    }

    public static Z1.e c(long seed) {
        return new Z1.e(kotlin.random.RandomKt.Random(seed));
    }

    public static void i(java.io.Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
