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

    public AlbumActionDialogListener(AlbumsActivity albumsActivity, Album album, int i) {
        this.action = i;
        this.activity = albumsActivity;
        this.album = album;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                AlbumsActivity albumsActivity = this.activity;
                Intrinsics.checkNotNullParameter(albumsActivity, "this$0");
                Album album = this.album;
                Intrinsics.checkNotNullParameter(album, "$album");
                View view = albumsActivity.btnExport;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnExport");
                    throw null;
                }
                view.setEnabled(false);
                TextView textView2 = albumsActivity.btnExport;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnExport");
                    throw null;
                }
                textView2.setText(albumsActivity.getString(R.string.label_busy));
                ThreadsKt.thread(true, false, null, null, -1, new MultiJob(albumsActivity, 0, album));
                return;
            }
            default: {
                AlbumsActivity albumsActivity2 = this.activity;
                Album album2 = this.album;
                Intrinsics.checkNotNullParameter(albumsActivity2, "this$0");
                Intrinsics.checkNotNullParameter(album2, "$album");
                int countAllMedia = MediaFormats.deleteAllMedia(albumsActivity2, album2);
                PlayerActivity.pendingRestart = true;
                Toast.makeText(albumsActivity2, "已清除 " + countAllMedia + " 张上传照片", Toast.LENGTH_SHORT).show();
                albumsActivity2.reloadAlbums();
                return;
            }
        }
    }
}
