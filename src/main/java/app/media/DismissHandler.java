/*
 * Runs one of two actions when a dialog closes, chosen by the action code: code 0 clears the
 * SmbActivity's loading text, and any other code sets a shared AtomicBoolean to true.
 */
package app.media;

import android.content.DialogInterface;

import com.telvidex.app.SmbActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;


public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object target;

    public DismissHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                SmbActivity smbActivity = (SmbActivity) this.target;
                Intrinsics.checkNotNullParameter(smbActivity, "this$0");
                smbActivity.loadingText = null;
                return;
            default:
                // For any non-zero code the target must be the shared flag or the cast throws;
                // setting it lets every holder of the same AtomicBoolean observe the dismissal.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
                Intrinsics.checkNotNullParameter(atomicBoolean, "$cancelled");
                atomicBoolean.set(true);
                return;
        }
    }
}
