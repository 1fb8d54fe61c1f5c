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
                X1.l_2 mask = (X1.l_2)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mask, "$mask");
                onClosed.b(mask.b);
                return;
            }
            case 1: {
                X1.n_2 stopPay = (X1.n_2)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stopPay, "$stopPay");
                W1.a_2 onClosed2 = (W1.a_2)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClosed2, "$onClosed");

                W1.a_2 stopCallback = (W1.a_2)stopPay.b;
                if (stopCallback != null) {
                    stopCallback.c();
                }

                onClosed2.c();
                return;
            }
            default: {
                X1.k_2 dirty = (X1.k_2)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dirty, "$dirty");
                WallPlayerActivity activity = (WallPlayerActivity)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (dirty.b) {
                    activity.applySettings();
                }
                return;
            }
        }
    }
}
