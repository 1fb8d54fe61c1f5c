package app.media;

import android.content.Intent;
import android.view.View;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.TransferActivity;

public final class NavigateClickListener implements View.OnClickListener {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public NavigateClickListener(int type, androidx.appcompat.app.AppCompatActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                androidx.appcompat.app.AppCompatActivity mediaItem = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaItem, "$activity");
                mediaItem.startActivity(new Intent(mediaItem, AlbumsActivity.class));
                return;
            default:
                androidx.appcompat.app.AppCompatActivity mediaItem2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaItem2, "$activity");
                mediaItem2.startActivity(new Intent(mediaItem2, TransferActivity.class));
                return;
        }
    }
}
