/*
 * Handles clicks in the dialogs of SmbActivity, with actionId choosing the reaction and host
 * receiving it. Depending on the action it opens ActivationActivity, finishes the activity, picks
 * between a network scan and the connect dialog, wipes the saved share setup or rebuilds the home
 * view. Any actionId outside 0 to 4 opens the connect dialog.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.telvidex.app.ActivationActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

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
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, ActivationActivity.class));
                break;
            }
            case 1: {
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            }
            case 2: {
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // which is the clicked item or button: item 0 scans the network, and anything else
                // opens an empty connect dialog.
                if (which == 0) {
                    activity.scanNetwork();
                } else {
                    activity.showConnectDialog(null);
                }
                break;
            }
            case 3: {
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Clears the saved share configuration, then removes every SMB album. Walking from
                // the last index down keeps the unvisited indices valid after each removal: for
                // [A, S1, B, S2] it removes S2 at index 3, then S1 at index 1.
                SmbShareManager.INSTANCE.saveConfig(activity, null, null);
                ArrayList albums = AppUtils.loadAlbums(activity);
                int last = albums.size() - 1;
                if (last >= 0) {
                    int index = last;
                    while (true) {
                        int next = index - 1;
                        if (((Album) albums.get(index)).isSmb()) {
                            AppUtils.removeAlbum(activity, index);
                        }
                        if (next < 0) {
                            break;
                        }
                        index = next;
                    }
                }
                // pendingRestart is set before the home view is rebuilt and the confirmation toast
                // is shown.
                PlayerActivity.pendingRestart = true;
                activity.buildHomeView();
                Toast.makeText(activity, "已清除共享盘配置", Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.buildHomeView();
                break;
            }
            default: {
                SmbActivity activity = this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showConnectDialog(null);
                break;
            }
        }
    }
}
