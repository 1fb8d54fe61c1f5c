/*
 * One dialog click listener serves several dialogs, choosing its behaviour from kind and casting
 * target to the type that kind expects. Kind 0 runs a callback. Kind 1 shows a message about the
 * album folder and closes the player. Any other kind deletes stored crash logs and confirms with a
 * toast.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvidex.app.PlayerActivity;
import com.telvidex.app.SettingsActivity;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class DialogAction implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; target must match it, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DialogAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                Function0 onDone = (Function0) target;
                onDone.invoke();
                return;
            }
            case 1: {
                PlayerActivity activity = (PlayerActivity) target;
                // The message text depends on whether USB storage is detected.
                Toast.makeText(activity,
                        AppUtils.hasUsbStorage(activity)
                        ? "\u672a\u9009\u62e9\u76f8\u518c\u6587\u4ef6\u5939\n\u8bf7\u5148\u9009\u62e9\u76f8\u518c\u6587\u4ef6\u5939"
                        : "\u672a\u9009\u62e9\u76f8\u518c\u6587\u4ef6\u5939\n\u8bf7\u63d2\u5165U\u76d8\u5e76\u9009\u62e9\u76f8\u518c\u6587\u4ef6\u5939",
                        Toast.LENGTH_LONG).show();
                // The player is finished right after the toast is queued.
                activity.finish();
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) target;
                try {
                    // Both deletions share one try, so an exception from the first skips the
                    // second; the confirmation toast is shown either way.
                    new File(activity.getFilesDir(), "logs/crash.log").delete();
                    new File(activity.getFilesDir(), "logs/lastrun_prev.txt").delete();
                } catch (Exception unused) {
                }
                Toast.makeText(activity, "\u5df2\u6e05\u9664\u5d29\u6e83\u8bb0\u5f55", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
