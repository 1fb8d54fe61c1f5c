/*
 * Serves two unrelated roles from one class. As an ActivityResultCallback it receives the folder
 * tree Uri picked in MainActivity. As a media3 DataSource.Factory it builds data sources for
 * PlayerActivity. The target must be a MainActivity for the first role and a PlayerActivity for
 * the second. The kind field is stored, but neither method reads it.
 */
package app.media;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.datasource.DataSource;
import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackAdapter
    implements ActivityResultCallback, DataSource.Factory {
    public final int kind;
    public final Object target;

    @Override
    public void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        MainActivity activity = (MainActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (uri != null) {
            try {
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which keeps read access across
                // restarts. A SecurityException is swallowed, so the Uri is still saved.
                activity.getContentResolver().takePersistableUriPermission(uri, 1);
            } catch (SecurityException unused) {
            }
            // The tree Uri replaces any stored folder path, and the album index restarts at 0 for
            // the new source.
            PrefsKt.setTreeUri(activity, uri.toString());
            PrefsKt.setFolderPath(activity, null);
            PrefsKt.setCurrentAlbum(activity, 0);
            activity.refreshStatus();
            activity.ensureAccess();
            AppUtils.promptClearUploads(activity, SmbContextFactory.INSTANCE);
            return;
        }
        // A null result means the picker closed without a choice. The dialog then offers the
        // built-in browser (MainDialogClickListener kind 1), a retry (kind 2), or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("没有找到U盘？");
        builder.setMessage("如果刚才的页面里看不到U盘（部分电视的系统选择页不显示U盘），可以改用内置浏览器直接扫描U盘。");
        builder.setPositiveButton("用内置浏览器查找", new MainDialogClickListener(activity, 1));
        builder.setNegativeButton("再试一次", new MainDialogClickListener(activity, 2));
        builder.setNeutralButton("取消", null);
        builder.show();
    }

    @Override
    public DataSource createDataSource() {
        PlayerActivity activity = (PlayerActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        return new SmbOrDefaultDataSource(activity);
    }

    public CallbackAdapter(int kind, Object target) {

        this.kind = kind;
        this.target = target;
    }
}
