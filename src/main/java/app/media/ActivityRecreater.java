package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.lang.reflect.Method;

import app.tasks.BackgroundTask;

/**
 * action 0 retries the update check; any other value recreates the activity.
 */
public final class ActivityRecreater implements Runnable {
    public final int action;
    public final Activity activity;

    public ActivityRecreater(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    // The retry is skipped when retrying is disabled or the activity is going
                    // away.
                    if (AppLogger.enabled && !activity.isFinishing() && !activity.isDestroyed()) {
                        AppLogger.INSTANCE.logMessage(activity, "\u3010\u66f4\u65b0\u68c0\u67e5\u301130\u79d2\u81ea\u6108\u91cd\u8bd5\u2026");
                        // Start a new check unless one is running and started less than 30 minutes ago
                        if (!AppLogger.initialized || AppLogger.lastTimestamp != 0L
                                && SystemClock.elapsedRealtime() - AppLogger.lastTimestamp >= 1800000L) {
                            // A running check whose start time is 0 never counts as stale, so no
                            // new check starts. The flag is set before posting, so a repeat run in
                            // the window is a no-op.
                            AppLogger.initialized = true;
                            v2.l_2.Q(false, false, null, new BackgroundTask(6, activity), 31);
                        }
                    }
                    return;
                }
            default:
                {
                    // Nothing is recreated while the activity is finishing.
                    if (!activity.isFinishing()) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 28) {
                            activity.recreate();
                        } else {
                            // On API 26 and 27 the relaunch method is invoked directly, so it must
                            // have been found; otherwise the plain recreate() below runs.
                            boolean relaunch = sdk == 26 || sdk == 27;
                            Method requestRelaunch = u.e.f;
                            // Recreate through the activity thread via reflection, falling back to recreate()
                            if ((!relaunch || requestRelaunch != null) && (u.e.e != null || u.e.d != null)) {
                                try {
                                    // If the token or the activity thread reads as null, control
                                    // falls through to recreate().
                                    Object token = u.e.c.get(activity);
                                    if (token != null) {
                                        Object activityThread = u.e.b.get(activity);
                                        if (activityThread != null) {
                                            Application application = activity.getApplication();
                                            u.d_2 callbacks = new u.d_2(activity);
                                            // Callbacks are registered before the relaunch. Their
                                            // removal is posted in finally, so it happens even
                                            // when invoke throws.
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            Handler handler = u.e.g;
                                            handler.post(new B.a_2(callbacks, 5, token));
                                            try {
                                                if (relaunch) {
                                                    Integer zero = 0;
                                                    Boolean no = Boolean.FALSE;
                                                    // Nine arguments: the token first, then nulls, 0 and
                                                    // false values in the order the method is invoked
                                                    // with.
                                                    Object[] args = new Object[9];
                                                    args[0] = token;
                                                    args[1] = null;
                                                    args[2] = null;
                                                    args[3] = zero;
                                                    args[4] = no;
                                                    args[5] = null;
                                                    args[6] = null;
                                                    args[7] = no;
                                                    args[8] = no;
                                                    requestRelaunch.invoke(activityThread, args);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                handler.post(new B.a_2(application, 6, callbacks));
                                            }
                                            // Returning here skips the trailing recreate() after a
                                            // successful relaunch.
                                            return;
                                        }
                                    }
                                } catch (Throwable t) {
                                }
                            }
                            // Fallback for every reflection failure or missing piece above.
                            activity.recreate();
                        }
                    }
                    return;
                }
        }
    }
}
