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
                X1.h_2.e("$activity", mediaItem);
                mediaItem.startActivity(new Intent(mediaItem, AlbumsActivity.class));
                return;
            default:
                h.k_2 mediaItem2 = this.activity;
                X1.h_2.e("$activity", mediaItem2);
                mediaItem2.startActivity(new Intent(mediaItem2, TransferActivity.class));
                return;
        }
    }
}
