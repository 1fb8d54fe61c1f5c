/*
 * Handles dialog button clicks raised from the albums screen, chosen by the action number given at
 * construction. Action 0 clears the main album, 1 opens the built-in folder browser in pick-only
 * mode, and any other value reopens the album picker.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;


public final class AlbumsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AlbumsActivity activity;

    public AlbumsDialogListener(AlbumsActivity albumsActivity, int action) {
        this.action = action;
        this.activity = albumsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                AlbumsActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Clearing both the tree URI and the folder path is what makes row 0 stop being
                // the main album.
                PrefsKt.setTreeUri(activity, null);
                PrefsKt.setFolderPath(activity, null);
                // With the main album gone every later row moves up by one, so a saved current
                // album of 2 becomes 1, while 0 is left as is.
                if (PrefsKt.getCurrentAlbum(activity) > 0) {
                    PrefsKt.setCurrentAlbum(activity, PrefsKt.getCurrentAlbum(activity) - 1);
                }
                PlayerActivity.pendingRestart = true;
                activity.selectedIndex = 0;
                activity.reloadAlbums();
                return;
            }
            case 1: {
                AlbumsActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppLogger.INSTANCE.logMessage(activity, "多相册：系统选择页无U盘，改用内置浏览器");
                // The result comes back through activity.folderPickerLauncher, so the activity
                // handles the picked folder.
                Intent intent = new Intent(activity, FolderPickerActivity.class).putExtra("mode", "pick_only");
                activity.folderPickerLauncher.launch(intent);
                return;
            }
            default: {
                AlbumsActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.launchAlbumPicker();
                return;
            }
        }
    }
}
