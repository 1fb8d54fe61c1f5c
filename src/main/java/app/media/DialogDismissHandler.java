package app.media;

import android.content.DialogInterface;

import com.telvidex.app.WallPlayerActivity;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogDismissHandler(final Object $target, final int $kind, final Object $payload) {
        this.kind = $kind;
        this.target = $target;
        this.payload = $payload;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        switch (kind) {
            case 0: {
                W1.l_2 onClosed = (W1.l_2)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClosed, "$onClosed");
                kotlin.jvm.internal.Ref.IntRef mask = (kotlin.jvm.internal.Ref.IntRef)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mask, "$mask");
                onClosed.b(mask.element);
                return;
            }
            case 1: {
                kotlin.jvm.internal.Ref.ObjectRef stopPay = (kotlin.jvm.internal.Ref.ObjectRef)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stopPay, "$stopPay");
                W1.a_2 onClosed2 = (W1.a_2)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClosed2, "$onClosed");

                W1.a_2 stopCallback = (W1.a_2)stopPay.element;
                if (stopCallback != null) {
                    stopCallback.c();
                }

                onClosed2.c();
                return;
            }
            default: {
                kotlin.jvm.internal.Ref.BooleanRef dirty = (kotlin.jvm.internal.Ref.BooleanRef)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dirty, "$dirty");
                WallPlayerActivity activity = (WallPlayerActivity)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (dirty.element) {
                    activity.applySettings();
                }
                return;
            }
        }
    }
}
