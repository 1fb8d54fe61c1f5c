/*
 * Handles a tap on an item of a choice dialog; the integer mode decides how the owner activity and
 * the items object are cast and used. Mode 0 stores a picked album in the preferences and
 * refreshes a MainActivity, mode 1 connects an SmbActivity to a picked LAN host, and any other
 * mode reopens the connect dialog for a saved server configuration.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvidex.app.MainActivity;
import com.telvidex.app.SmbActivity;

import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity owner;
    /**
     * A List for modes 0 and 1, whose order must match the dialog items because which indexes it;
     * a ServerConfig for any other mode.
     */
    public final Object items;

    public ChoiceClickListener(AppCompatActivity owner, Object items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                List candidates = (List) this.items;
                PrefsKt.setFolderPath(activity, ((DetectedAlbum) candidates.get(which)).value);
                // Clearing the tree URI leaves the picked folder path as the only stored album
                // location.
                PrefsKt.setTreeUri(activity, null);
                Toast.makeText(activity, "\u76f8\u518c\uff1a" + ((DetectedAlbum) candidates.get(which)).label, Toast.LENGTH_LONG).show();
                activity.refreshStatus();
                return;
            }
            case 1: {
                SmbActivity activity = (SmbActivity) this.owner;
                List hosts = (List) this.items;
                // A host already saved is connected at once; an unknown IP opens the connect
                // dialog prefilled with it.
                ServerConfig config = SmbShareManager.findKnownHost(activity, ((LanHost) hosts.get(which)).ip);
                if (config != null) {
                    activity.connectDevice(config);
                } else {
                    String host = ((LanHost) hosts.get(which)).ip;
                    activity.showConnectDialog(host);
                }
                return;
            }
            default: {
                SmbActivity activity = (SmbActivity) this.owner;
                ServerConfig config = (ServerConfig) this.items;
                activity.showConnectDialog(config.host);
                return;
            }
        }
    }
}
