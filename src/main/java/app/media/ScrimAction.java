/*
 * A Runnable that acts on one FrameLayout overlay according to mode. Mode 1 detaches the overlay
 * from its parent, and every other mode asks it to take focus.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ScrimAction implements Runnable {
    public final int mode;
    public final FrameLayout layout;

    public ScrimAction(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        View view = this.layout;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "$scrim");
                // requestFocus returns false when the view cannot take focus; that result is
                // ignored here.
                view.requestFocus();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "$scrim");
                ViewParent parent = view.getParent();
                // A view with no parent, or with a parent that is not a ViewGroup, is left as it
                // is, so running mode 1 a second time does nothing.
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(view, "$overlay");
                view.requestFocus();
                return;
        }
    }
}
