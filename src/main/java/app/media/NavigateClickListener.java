/*
 * Starts one of two screens from the stored activity. Type 0 opens AlbumsActivity, and any other
 * type opens TransferActivity.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.TransferActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NavigateClickListener implements View.OnClickListener {
    public final int type;
    public final AppCompatActivity activity;

    public NavigateClickListener(int type, AppCompatActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                AppCompatActivity albumsOpener = this.activity;
                Intrinsics.checkNotNullParameter(albumsOpener, "$activity");
                // An explicit Intent built with the activity as context, so the named class is
                // started directly.
                albumsOpener.startActivity(new Intent(albumsOpener, AlbumsActivity.class));
                return;
            // Every non-zero type lands here, not only 1.
            default:
                AppCompatActivity transferOpener = this.activity;
                Intrinsics.checkNotNullParameter(transferOpener, "$activity");
                transferOpener.startActivity(new Intent(transferOpener, TransferActivity.class));
                return;
        }
    }
}
