/*
 * Runs one of several follow-up actions on an activity, though only action 0 does anything. That
 * action logs a retry message and may start a background update-check thread. Whether it starts
 * depends on the static AppLogger.initialized and lastTimestamp fields, which the update check
 * shares with other code.
 */
package app.media;

import android.app.Activity;
import android.os.SystemClock;

import app.tasks.BackgroundTask;
import kotlin.concurrent.ThreadsKt;

/**
 * action 0 retries the update check.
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
                    // Nothing is logged or started when AppLogger.enabled is false or the activity
                    // is finishing or already destroyed.
                    if (AppLogger.enabled && !activity.isFinishing() && !activity.isDestroyed()) {
                        AppLogger.INSTANCE.logMessage(activity, "\u3010\u66f4\u65b0\u68c0\u67e5\u301130\u79d2\u81ea\u6108\u91cd\u8bd5\u2026");
                        // Start a new check unless one is running and started less than 30 minutes ago
                        if (!AppLogger.initialized || AppLogger.lastTimestamp != 0L
                                && SystemClock.elapsedRealtime() - AppLogger.lastTimestamp >= 1800000L) {
                            // Set before the thread starts so a second run of this code skips
                            // starting a duplicate check.
                            AppLogger.initialized = true;
                            // Starts a non-daemon thread with default name and priority, running
                            // BackgroundTask kind 6 on this activity.
                            ThreadsKt.thread(true, false, null, null, -1, new BackgroundTask(6, activity));
                        }
                    }
                    return;
                }
        }
    }
}
