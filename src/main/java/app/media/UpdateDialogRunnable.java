/*
 * Runs one of two UI-thread jobs, selected by which constructor set kind. Kind 0 shows the update
 * dialog if the activity is still alive and logs any failure. If the activity is gone, it logs and
 * clears AppLogger.initialized so a later check can run again. Kind 1 writes code into a shared
 * counter and refreshes a wall photo adapter through WallPlayerActivity. The loosely typed fields
 * are cast back by kind, so their contents must match the constructor used.
 */
package app.media;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.WallPlayerActivity;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class UpdateDialogRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final int code;
    /**
     * Holds a String in kind 0 and a Ref.IntRef in kind 1.
     */
    public final Serializable title;
    public final Object message;
    public final Object extra;

    public UpdateDialogRunnable(Activity activity, int code, String title, String message, String extra) {
        kind = 0;
        this.activity = activity;
        this.code = code;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    String title = (String) this.title;
                    String message = (String) this.message;
                    String extra = (String) this.extra;
                    AppLogger logger = AppLogger.INSTANCE;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            // A null here throws a NullPointerException that the catch logs
                            // instead of letting the app crash.
                            Intrinsics.checkNotNull(title);
                            Intrinsics.checkNotNull(message);
                            Intrinsics.checkNotNull(extra);
                            AppLogger.showUpdateDialog(activity, code, title, message, extra);
                        } catch (Exception ex) {
                            logger.logMessage(activity, "\u3010\u66f4\u65b0\u68c0\u67e5\u3011\u5f39\u7a97\u663e\u793a\u5931\u8d25\uff1a"
                                    + ex.getClass().getSimpleName() + " " + ex.getMessage());
                        }
                    } else {
                        logger.logMessage(activity, "\u3010\u66f4\u65b0\u68c0\u67e5\u3011\u9996\u9875\u5df2\u5173\u95ed\uff0c\u5f39\u7a97\u653e\u5f03\uff08\u4e0b\u6b21\u8fdb\u5165\u518d\u5f39\uff09");
                        // Clearing this flag satisfies the !AppLogger.initialized test in
                        // ActivityRecreater, so a later retry starts a fresh check.
                        AppLogger.initialized = false;
                    }
                    return;
                }
            default:
                {
                    WallPlayerActivity wallActivity = (WallPlayerActivity) activity;
                    // In kind 1, title, message and extra hold the counter, dialog and adapter
                    // passed to the second constructor.
                    Ref.IntRef aliveCount = (Ref.IntRef) title;
                    AlertDialog dialog = (AlertDialog) message;
                    WallPhotoAdapter adapter = (WallPhotoAdapter) extra;
                    if (!wallActivity.isFinishing() && !wallActivity.isDestroyed()) {
                        // The counter is updated only while the activity is alive; otherwise
                        // nothing changes.
                        aliveCount.element = code;
                        WallPlayerActivity.refreshAdapterKeepPos(adapter, aliveCount, wallActivity, dialog);
                    }
                    return;
                }
        }
    }

    /**
     * The IntRef arrives in the title parameter, and code comes third here, unlike the first
     * constructor's order.
     */
    public UpdateDialogRunnable(WallPlayerActivity activity, Ref.IntRef title, int code, AlertDialog message, WallPhotoAdapter adapter) {
        kind = 1;
        this.activity = activity;
        this.title = title;
        this.code = code;
        this.message = message;
        this.extra = adapter;
    }
}
