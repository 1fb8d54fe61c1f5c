/*
 * Wraps a no-argument Kotlin function as a click listener, so clicking the view runs the stored
 * action.
 */
package app.media;

import android.view.View;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// 点击时执行绑定的操作；mode 0 用于 RiverActivity，1 用于 SmbActivity，其他用于 WallActivity
public final class CallbackClickListener implements View.OnClickListener {
    public final int mode;
    public final Function0 action;

    public CallbackClickListener(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        Function0 function0 = this.action;
        // Every branch does the same thing: it checks that the action is non-null and invokes it
        // once, ignoring the result. The mode only changes the parameter name reported if that
        // check fails, and the clicked view is not used.
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(function0, "$action");
                function0.invoke();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(function0, "$action");
                function0.invoke();
                return;
            }
        }
    }
}
