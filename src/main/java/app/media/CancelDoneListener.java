package app.media;

import android.content.DialogInterface;

/**
 * Runs onDone whenever the dialog is cancelled, such as by the back key.
 */
public final class CancelDoneListener implements DialogInterface.OnCancelListener {
    public final kotlin.jvm.functions.Function0 onDone;

    public CancelDoneListener(kotlin.jvm.functions.Function0 onDone) {
        this.onDone = onDone;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onDone.invoke();
    }
}
