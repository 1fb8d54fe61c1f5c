// Stand-in name used by the app's code for kotlin.io.CloseableKt.closeFinally (kotlin-stdlib); each member hands on to the real one.
package android.support.v4.media.session;


public final class CloseHelper {
    private CloseHelper() {
    }

    public static void closeFinally(java.io.Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
