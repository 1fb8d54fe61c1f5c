/*
 * Routes a dialog's dismissal to one of three closing actions chosen by kind, with target and
 * payload holding the values each action needs. Kind 0 hands a Function1 the current int of a
 * Ref.IntRef. Kind 1 runs an optional stop callback and then a Function0. Any other kind calls
 * applySettings on a WallPlayerActivity, but only when a Ref.BooleanRef flag is set.
 */
package app.media;

import android.content.DialogInterface;

import com.telvidex.app.WallPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogDismissHandler(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        switch (kind) {
            case 0: {
                Function1 onClosed = (Function1)target;
                Intrinsics.checkNotNullParameter(onClosed, "$onClosed");
                Ref.IntRef mask = (Ref.IntRef)payload;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                // mask.element is read at dismissal, not at construction, so bits set while the
                // dialog was open are included.
                onClosed.invoke(mask.element);
                return;
            }
            case 1: {
                Ref.ObjectRef stopPay = (Ref.ObjectRef)target;
                Intrinsics.checkNotNullParameter(stopPay, "$stopPay");
                Function0 onClosed = (Function0)payload;
                Intrinsics.checkNotNullParameter(onClosed, "$onClosed");

                // stopPay may still hold null, so the stop callback is optional; when present it
                // runs before onClosed is invoked.
                Function0 stopCallback = (Function0)stopPay.element;
                if (stopCallback != null) {
                    stopCallback.invoke();
                }

                onClosed.invoke();
                return;
            }
            default: {
                Ref.BooleanRef dirty = (Ref.BooleanRef)target;
                Intrinsics.checkNotNullParameter(dirty, "$dirty");
                WallPlayerActivity activity = (WallPlayerActivity)payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A false flag skips applySettings, so dismissing without changes does nothing.
                if (dirty.element) {
                    activity.applySettings();
                }
                return;
            }
        }
    }
}
