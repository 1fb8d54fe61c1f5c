package app.media;

import android.content.Intent;
import android.view.View;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.TransferActivity;

public final class NavigateClickListener implements View.OnClickListener {
    public final int type;
    public final h.k_2 activity;

    public NavigateClickListener(int type, h.k_2 activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                h.k_2 mediaItem = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaItem, "$activity");
                mediaItem.startActivity(new Intent(mediaItem, AlbumsActivity.class));
                return;
            default:
                h.k_2 mediaItem2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaItem2, "$activity");
                mediaItem2.startActivity(new Intent(mediaItem2, TransferActivity.class));
                return;
        }
    }
}
