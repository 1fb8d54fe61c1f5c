package app.media;

import android.content.DialogInterface;

import com.telvidex.app.SmbActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import X1.h_2;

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
                int i = SmbActivity.DEFAULT_POSITION;
                h_2.e("this$0", smbActivity);
                smbActivity.loadingText = null;
                return;
            default:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
                h_2.e("$cancelled", atomicBoolean);
                atomicBoolean.set(true);
                return;
        }
    }
}
