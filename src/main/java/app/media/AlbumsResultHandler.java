/*
 * Turns the result of a folder-choosing screen into a saved album entry for the albums activity.
 * The action code picks how the result is read: 0 expects a picked Uri, any other value expects an
 * ActivityResult with a filesystem path in the "path" extra. Both branches name the album after
 * the last path segment, store it through AppUtils.addAlbumEntry and then call reloadAlbums. A
 * null Uri instead opens a dialog offering another try or the in-app browser.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import com.telvidex.app.AlbumsActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AlbumsResultHandler implements ActivityResultCallback {
    /**
     * Set once at construction and never changed, so each handler instance always takes the same
     * branch.
     */
    public final int action;
    public final AlbumsActivity activity;

    public AlbumsResultHandler(AlbumsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object input) {
        String defaultName = "相册";
        String path = null;
        AlbumsActivity this$0 = this.activity;
        switch (this.action) {
            case 0:
                {
                    Uri uri = (Uri) input;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    if (uri != null) {
                        try {
                            // Flag 1 asks to keep read access across restarts; a SecurityException
                            // is swallowed so the album is still added.
                            this$0.getContentResolver().takePersistableUriPermission(uri, 1);
                        } catch (SecurityException unused) {
                        }
                        String uriString = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                        // The album is named after the last folder of the decoded document path.
                        String decoded = Uri.decode(StringsKt.substringAfterLast(uriString, ':', uriString));
                        Intrinsics.checkNotNullExpressionValue(decoded, "decode(...)");
                        String trimmed = StringsKt.trimEnd(decoded, '/');
                        String lastSegment = StringsKt.substringAfterLast(trimmed, '/', trimmed);
                        // An empty segment, as when the text was only slashes, falls back to the
                        // default name.
                        String name = lastSegment.length() != 0 ? lastSegment : defaultName;
                        String uriText = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(uriText, "toString(...)");
                        // The whole uri string is stored with true here, while the path branch
                        // stores false.
                        AppUtils.addAlbumEntry(this$0, new Album(name, uriText, true));
                        this$0.reloadAlbums();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this$0).setTitle("没有找到U盘？");
                        builder.setMessage("如果刚才的页面里看不到U盘（部分电视的系统选择页不显示U盘），可以改用内置浏览器直接扫描U盘。");
                        // The two buttons hand codes 1 and 2 to AlbumsDialogListener; the neutral
                        // button only closes the dialog.
                        builder.setPositiveButton("用内置浏览器查找", new AlbumsDialogListener(this$0, 1));
                        builder.setNegativeButton("再试一次", new AlbumsDialogListener(this$0, 2));
                        builder.setNeutralButton("取消", null);
                        builder.show();
                    }
                    return;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) input;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    Intent intent = result.getData();
                    if (intent != null) {
                        path = intent.getStringExtra("path");
                    }
                    // -1 is RESULT_OK, so a cancelled result, a missing intent or an empty path
                    // adds nothing.
                    if (result.getResultCode() == -1 && path != null && path.length() != 0) {
                        // Example: "/storage/usb/Photos/" trims to "/storage/usb/Photos" and
                        // yields "Photos"; "/" trims to "" and gets the default name.
                        String trimmed = StringsKt.trimEnd(path, '/');
                        String lastSegment = StringsKt.substringAfterLast(trimmed, '/', trimmed);
                        String name = lastSegment.length() != 0 ? lastSegment : defaultName;
                        AppUtils.addAlbumEntry(this$0, new Album(name, path, false));
                        this$0.reloadAlbums();
                    }
                    return;
                }
        }
    }
}
