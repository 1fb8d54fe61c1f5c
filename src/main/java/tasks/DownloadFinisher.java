package tasks;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Ref;


/**
 * End of a failed update download (its file is already deleted): closes the progress dialog and, unless the user
 * cancelled, says why it failed.
 */
public final class DownloadFinisher implements Runnable {
    public final AlertDialog dialog;
    public final AtomicBoolean cancelled;
    public final Activity activity;
    public final Ref.ObjectRef error;
    public final int kind;

    public DownloadFinisher(AlertDialog dialog, AtomicBoolean cancelled, Activity activity, Ref.ObjectRef error, int kind) {
        this.dialog = dialog;
        this.cancelled = cancelled;
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
        if (cancelled.get() || activity.isFinishing()) {
            return;
        }
        Object e = error.element;
        String why = e instanceof Throwable ? ((Throwable) e).getMessage() : null;
        Toast.makeText(activity, "更新下载失败" + (why != null ? "：" + why : "，请稍后再试"), Toast.LENGTH_LONG).show();
    }
}
