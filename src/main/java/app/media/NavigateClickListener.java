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
                AppCompatActivity mediaItem = this.activity;
                Intrinsics.checkNotNullParameter(mediaItem, "$activity");
                mediaItem.startActivity(new Intent(mediaItem, AlbumsActivity.class));
                return;
            default:
                AppCompatActivity mediaItem2 = this.activity;
                Intrinsics.checkNotNullParameter(mediaItem2, "$activity");
                mediaItem2.startActivity(new Intent(mediaItem2, TransferActivity.class));
                return;
        }
    }
}
