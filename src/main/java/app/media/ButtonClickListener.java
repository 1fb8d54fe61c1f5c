/*
 * Hands its two stored integers and the host activity to AppUtils.openTabActivity on every click.
 * The constructor's row goes into n and col into useAlt, and the call passes useAlt first, then n.
 */
package app.media;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    public final int n;
    public final int useAlt;
    public final AppCompatActivity activity;

    public ButtonClickListener(int row, int col, AppCompatActivity activity) {
        this.n = row;
        this.useAlt = col;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        AppUtils.openTabActivity(this.useAlt, this.n, activity);
    }
}
