package app.media;

import android.content.DialogInterface;
import android.content.Intent;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.PlayerActivity;

import runtime.Checks;

public final class AlbumsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AlbumsActivity activity;

    public AlbumsDialogListener(AlbumsActivity albumsActivity, int i) {
        this.action = i;
        this.activity = albumsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                AlbumsActivity activity = this.activity;
                int i2 = AlbumsActivity.DEFAULT_MODE;
                Checks.checkParameter("this$0", activity);
                Prefs.setTreeUri(activity, null);
                Prefs.setFolderPath(activity, null);
                if (Prefs.getCurrentAlbum(activity) > 0) {
                    Prefs.setCurrentAlbum(activity, Prefs.getCurrentAlbum(activity) - 1);
                }
                PlayerActivity.pendingRestart = true;
                activity.selectedIndex = 0;
                activity.reloadAlbums();
                return;
            }
            case 1: {
                int i2 = AlbumsActivity.DEFAULT_MODE;
                AlbumsActivity activity = this.activity;
                Checks.checkParameter("this$0", activity);
                EventLog.INSTANCE.log(activity, "多相册：系统选择页无U盘，改用内置浏览器");
                Intent intent = new Intent(activity, FolderPickerActivity.class).putExtra("mode", "pick_only");
                activity.folderPickerLauncher.launch(intent);
                return;
            }
            default: {
                int i2 = AlbumsActivity.DEFAULT_MODE;
                AlbumsActivity activity = this.activity;
                Checks.checkParameter("this$0", activity);
                activity.addAlbum();
                return;
            }
        }
    }
}
