/*
 * Handles the confirm button of the two album dialogs opened from the albums screen. Action 0
 * starts a background export of the album's phone-uploaded photos, and any other action deletes
 * those uploads at once and refreshes the list. The activity and album are captured when the
 * dialog is built, so the click acts on the album that was selected then.
 */
package app.media;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.R;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;


public final class AlbumActionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AlbumsActivity activity;
    public final Album album;

    public AlbumActionDialogListener(AlbumsActivity activity, Album album, int action) {
        this.action = action;
        this.activity = activity;
        this.album = album;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                AlbumsActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Album album = this.album;
                Intrinsics.checkNotNullParameter(album, "$album");
                View view = activity.btnExport;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnExport");
                    throw null;
                }
                // Disabling the button and showing the busy label before the thread starts keeps a
                // second click from launching another export while this one runs.
                view.setEnabled(false);
                TextView exportButton = activity.btnExport;
                if (exportButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnExport");
                    throw null;
                }
                exportButton.setText(activity.getString(R.string.label_busy));
                // Arguments are start immediately, non-daemon, default class loader and name, and
                // priority -1, which leaves the thread's priority unset; the export itself runs
                // off the UI thread in MultiJob.
                ThreadsKt.thread(true, false, null, null, -1, new MultiJob(activity, 0, album));
                return;
            }
            default: {
                AlbumsActivity activity = this.activity;
                Album album = this.album;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(album, "$album");
                // Deletion runs synchronously on the UI thread, and its returned count feeds the
                // toast below.
                int countAllMedia = MediaFormats.deleteAllMedia(activity, album);
                PlayerActivity.pendingRestart = true;
                Toast.makeText(activity, "已清除 " + countAllMedia + " 张上传照片", Toast.LENGTH_SHORT).show();
                activity.reloadAlbums();
                return;
            }
        }
    }
}
