// Stand-in name used by the app's code for androidx.documentfile DocumentsContractApi19.queryForString / queryForLong
// (package-private in documentfile); does the same ContentResolver query with public Android API.
package android.support.v4.media.session;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class DocumentQueries {
    private DocumentQueries() {
    }

    /** The column's value for the document, or null when missing or the query fails. */
    public static String queryForString(Context context, Uri uri, String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] {column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(c);
        }
    }

    /** The column's value for the document, or defaultValue when missing or the query fails. */
    public static long queryForLong(Context context, Uri uri, String column, long defaultValue) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] {column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        } finally {
            closeQuietly(c);
        }
    }

    private static void closeQuietly(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
