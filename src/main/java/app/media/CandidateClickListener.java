/*
 * Handles a choice in a candidate dialog: the picked DetectedAlbum's value becomes the stored
 * folder path, the tree URI is cleared, its label is shown in a toast, and the player reopens its
 * playlist.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvidex.app.PlayerActivity;

import java.util.List;

/** 选择目标相册后重新读取播放。 */
public final class CandidateClickListener implements DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final List candidates;
    public final boolean keepCurrent;

    public CandidateClickListener(PlayerActivity activity, List candidates, boolean keepCurrent) {
        this.activity = activity;
        this.candidates = candidates;
        this.keepCurrent = keepCurrent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlayerActivity activity = this.activity;
        List candidates = this.candidates;
        // which must be a valid index into candidates, and each element must be a DetectedAlbum,
        // or get or the cast throws; both preferences are written before the playlist is reopened.
        PrefsKt.setFolderPath(activity, ((DetectedAlbum) candidates.get(which)).value);
        PrefsKt.setTreeUri(activity, null);
        Toast.makeText(activity, "\u76f8\u518c\uff1a" + ((DetectedAlbum) candidates.get(which)).label, Toast.LENGTH_LONG).show();
        PlayerActivity.openPlaylistDefault(activity, this.keepCurrent, 2);
    }
}
