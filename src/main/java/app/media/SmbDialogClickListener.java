package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.telvidex.app.ActivationActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * One click listener for several SMB dialogs. actionId selects the behaviour, and which is only
 * read by action 2.
 */
public final class SmbDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final SmbActivity host;

    public SmbDialogClickListener(SmbActivity host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionId) {
            case 0: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.startActivity(new Intent(this_, ActivationActivity.class));
                break;
            }
            case 1: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.finish();
                break;
            }
            case 2: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Item 0 scans the network. Any other item opens the connect dialog with nothing
                // preset.
                if (which == 0) {
                    this_.scanNetwork();
                } else {
                    this_.showConnectDialog(null);
                }
                break;
            }
            case 3: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Clears the saved share configuration, then removes every SMB album.
                SmbShareManager.INSTANCE.saveConfig(this_, null, null);
                ArrayList albums = AppUtils.loadAlbums(this_);
                // Walks from the end, so removing an album by index never shifts the entries still
                // to be visited.
                int i = albums.size() - 1;
                if (i >= 0) {
                    int j = i;
                    while (true) {
                        int i2 = j - 1;
                        if (((Album) albums.get(j)).isSmb()) {
                            AppUtils.removeAlbum(this_, j);
                        }
                        if (i2 < 0) {
                            break;
                        }
                        j = i2;
                    }
                }
                // Flags the player for a restart, since its album list has changed.
                PlayerActivity.pendingRestart = true;
                this_.buildHomeView();
                Toast.makeText(this_, "已清除共享盘配置", Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.buildHomeView();
                break;
            }
            default: {
                SmbActivity this_ = this.host;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.showConnectDialog(null);
                break;
            }
        }
    }
}
