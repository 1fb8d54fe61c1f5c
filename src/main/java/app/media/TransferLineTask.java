package app.media;

import android.widget.TextView;

import com.telvidex.app.PlayerActivity;
import com.telvidex.app.TransferActivity;

public final class TransferLineTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object listener;

    public TransferLineTask(Object owner, Object target, Object listener, int kind) {
        super(1);

        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "line");

                boolean wasPending = PlayerActivity.pendingRestart;
                PlayerActivity.pendingRestart = true;

                TransferActivity transferActivity = (TransferActivity) this.owner;
                kotlin.collections.ArrayDeque lineBuffer = (kotlin.collections.ArrayDeque) this.target;
                TextView textView = (TextView) this.listener;
                String str2 = "\u2713 " + str;
                int mode = TransferActivity.defaultMode;
                UiTask uiTask = new UiTask(lineBuffer, str2, textView, 5);

                transferActivity.runOnUiThread(uiTask);

                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String str3 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "line");
                int mode = TransferActivity.defaultMode;

                UiTask uiTask2 = new UiTask((kotlin.collections.ArrayDeque) this.target, str3, (TextView) this.listener, 5);
                ((TransferActivity) this.owner).runOnUiThread(uiTask2);

                return kotlin.Unit.INSTANCE;
            }
            default: {
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
