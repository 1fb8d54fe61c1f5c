/*
 * Calls AppUtils.openTabActivity with n, index and the activity when its view gains focus, so
 * moving focus onto the view acts like selecting it.
 */
package app.media;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class FocusSelectListener implements View.OnFocusChangeListener {
    public final int index;
    public final int n;
    public final AppCompatActivity activity;

    public FocusSelectListener(int index, int n, AppCompatActivity activity) {
        this.index = index;
        this.n = n;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        AppCompatActivity selected = this.activity;
        Intrinsics.checkNotNullParameter(selected, "$activity");
        // Losing focus does nothing. Only gaining focus triggers the call.
        if (hasFocus) {
            AppUtils.openTabActivity(this.n, this.index, selected);
        }
    }
}
