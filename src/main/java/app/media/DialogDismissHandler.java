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
                X1.h_2.e("$onClosed", onClosed);
                X1.l_2 mask = (X1.l_2)payload;
                X1.h_2.e("$mask", mask);
                onClosed.invoke(mask.b);
                return;
            }
            case 1: {
                X1.n_2 stopPay = (X1.n_2)target;
                X1.h_2.e("$stopPay", stopPay);
                kotlin.jvm.functions.Function0 onClosed2 = (kotlin.jvm.functions.Function0)payload;
                X1.h_2.e("$onClosed", onClosed2);

                kotlin.jvm.functions.Function0 stopCallback = (kotlin.jvm.functions.Function0)stopPay.b;
                if (stopCallback != null) {
                    stopCallback.invoke();
                }

                onClosed2.invoke();
                return;
            }
            default: {
                X1.k_2 dirty = (X1.k_2)target;
                X1.h_2.e("$dirty", dirty);
                WallPlayerActivity activity = (WallPlayerActivity)payload;
                X1.h_2.e("this$0", activity);
                if (dirty.b) {
                    activity.applySettings();
                }
                return;
            }
        }
    }
}
