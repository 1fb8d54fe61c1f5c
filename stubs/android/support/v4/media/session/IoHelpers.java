// Stand-in name used by the app's code for library helpers. queryForString / queryForLong: androidx.documentfile
// DocumentsContractApi19 queries (documentfile), handed on to DocumentQueries. (closeFinally / closeAutoCloseableFinally,
// kotlin.io.CloseableKt / kotlin.AutoCloseableKt, belong to the kotlin-stdlib stand-ins and are added by that helper.)
package android.support.v4.media.session;

import android.content.Context;
import android.net.Uri;

public final class IoHelpers {
    private IoHelpers() {
    }

    public static String queryForString(Context context, Uri uri, String column) {
        return DocumentQueries.queryForString(context, uri, column);
    }

    public static long queryForLong(Context context, Uri uri, String column, long defaultValue) {
        return DocumentQueries.queryForLong(context, uri, column, defaultValue);
    }

    // kotlin.io.CloseableKt.closeFinally (kotlin-stdlib)
    public static void closeFinally(java.io.Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    // kotlin.jdk7.AutoCloseableKt.closeFinally (kotlin-stdlib)
    public static void closeAutoCloseableFinally(AutoCloseable closeable, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause);
    }
}
