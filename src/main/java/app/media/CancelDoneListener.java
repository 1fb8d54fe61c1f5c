/*
 * Adapts a Kotlin Function0 into a dialog cancel listener, calling it on each cancel whatever the
 * dialog.
 */
package app.media;

import android.content.DialogInterface;
import kotlin.jvm.functions.Function0;

public final class CancelDoneListener implements DialogInterface.OnCancelListener {
    public final Function0 onDone;

    public CancelDoneListener(Function0 onDone) {
        this.onDone = onDone;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onDone.invoke();
    }
}
