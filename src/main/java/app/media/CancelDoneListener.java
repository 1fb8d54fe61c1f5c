package app.media;

import android.content.DialogInterface;

/**
 * Runs onDone whenever the dialog is cancelled, such as by the back key.
 */
public final class CancelDoneListener implements DialogInterface.OnCancelListener {
    public final W1.a_2 onDone;

    public CancelDoneListener(W1.a_2 onDone) {
        this.onDone = onDone;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onDone.c();
    }
}
