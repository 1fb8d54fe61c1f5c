/*
 * Line callback for TransferActivity. Each invoke receives one text line and posts a UiTask built
 * from the shared ArrayDeque buffer, the line and the TextView, so the view is updated on the UI
 * thread. Kind 0 also prefixes the line with a check mark and sets PlayerActivity.pendingRestart.
 * Kind 1 forwards the line unchanged, and other kinds do nothing.
 */
package app.media;

import android.widget.TextView;

import com.telvidex.app.PlayerActivity;
import com.telvidex.app.TransferActivity;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TransferLineTask extends Lambda implements Function1 {

    /**
     * Selects the branch in invoke; owner, target and listener are cast to TransferActivity,
     * ArrayDeque and TextView only inside branches 0 and 1.
     */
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
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");

                // The static flag is set on the calling thread before the UI post, so it is
                // already true by the time the line is shown.
                PlayerActivity.pendingRestart = true;

                TransferActivity transferActivity = (TransferActivity) this.owner;
                ArrayDeque lineBuffer = (ArrayDeque) this.target;
                TextView textView = (TextView) this.listener;
                String doneLine = "\u2713 " + line;
                UiTask uiTask = new UiTask(lineBuffer, doneLine, textView, 5);

                transferActivity.runOnUiThread(uiTask);

                return Unit.INSTANCE;
            }
            case 1: {
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");

                UiTask uiTask = new UiTask((ArrayDeque) this.target, line, (TextView) this.listener, 5);
                ((TransferActivity) this.owner).runOnUiThread(uiTask);

                return Unit.INSTANCE;
            }
            // Unknown kinds ignore the argument entirely, so no cast or null check happens.
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
