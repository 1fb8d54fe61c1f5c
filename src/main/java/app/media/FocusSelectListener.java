package app.media;

import android.view.View;

public final class FocusSelectListener implements View.OnFocusChangeListener {
    public final int index;
    public final int n;
    public final h.k_2 activity;

    public FocusSelectListener(int index, int n, h.k_2 activity) {
        this.index = index;
        this.n = n;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        h.k_2 selected = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selected, "$activity");
        if (hasFocus) {
            AppUtils.openTabActivity(this.n, this.index, selected);
        }
    }
}
