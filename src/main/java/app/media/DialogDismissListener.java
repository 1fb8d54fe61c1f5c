/*
 * Click handler that dismisses the dialog it was built with; both branches of onClick call
 * dismiss, so any flag value gives the same result.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog d;
    public final int flag;

    public DialogDismissListener(Dialog dialog, int flag) {
        super();
        this.flag = flag;
        d=dialog;
    }

    @Override
    public final void onClick(View view) {
        if(flag==0){d.dismiss();return;}
        d.dismiss();
    }
}
