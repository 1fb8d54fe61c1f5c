// Stand-in name used by the app's code for androidx.appcompat.app.AlertDialog.Builder (appcompat);
// the real builder, with setTitle returning this type for chained calls.
package compat;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
}
