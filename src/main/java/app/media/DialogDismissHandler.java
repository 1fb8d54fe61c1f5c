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
                kotlin.jvm.functions.Function1 onClosed = (kotlin.jvm.functions.Function1)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClosed, "$onClosed");
                kotlin.jvm.internal.Ref.IntRef mask = (kotlin.jvm.internal.Ref.IntRef)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mask, "$mask");
                onClosed.invoke(mask.element);
                return;
            }
            case 1: {
                kotlin.jvm.internal.Ref.ObjectRef stopPay = (kotlin.jvm.internal.Ref.ObjectRef)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stopPay, "$stopPay");
                kotlin.jvm.functions.Function0 onClosed2 = (kotlin.jvm.functions.Function0)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClosed2, "$onClosed");

                kotlin.jvm.functions.Function0 stopCallback = (kotlin.jvm.functions.Function0)stopPay.element;
                if (stopCallback != null) {
                    stopCallback.invoke();
                }

                onClosed2.invoke();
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
