package app.media;

import android.view.View;

public final class FocusSelectListener implements View.OnFocusChangeListener {
    public final int index;
    public final int n;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public FocusSelectListener(int index, int n, androidx.appcompat.app.AppCompatActivity activity) {
        this.index = index;
        this.n = n;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        androidx.appcompat.app.AppCompatActivity selected = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selected, "$activity");
        if (hasFocus) {
            AppUtils.openTabActivity(this.n, this.index, selected);
        }
    }
}
