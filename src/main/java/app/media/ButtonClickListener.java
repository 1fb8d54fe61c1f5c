package app.media;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int n;
    public final int useAlt;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ButtonClickListener(int row, int col, androidx.appcompat.app.AppCompatActivity activity) {
        this.n = row;
        this.useAlt = col;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final androidx.appcompat.app.AppCompatActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
        AppUtils.openTabActivity(this.useAlt, this.n, activity);
    }
}
