// Stand-in name used by the app's code for androidx.core ContextCompat.checkSelfPermission(READ_EXTERNAL_STORAGE)
// and ActivityCompat.requestPermissions (core); each member hands on to the real one.
package compat;

import android.app.Activity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int check(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** The caller (FolderPickerActivity) does not look at the request code. */
    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
