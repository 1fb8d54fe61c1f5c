/*
 * Listens to every activity lifecycle event of the app and keeps a count of started activities in
 * the app object's startedActivities field. The first start schedules an AppTask on the main
 * looper. The last stop halts the BackgroundPlayer tick, pauses any playing media with a flag to
 * resume later, and may launch a maintenance thread. Each activity's creation is traced through
 * AppLogger, and the lastrun log file is removed once MainActivity is finishing for good.
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telvidex.app.MainActivity;
import com.telvidex.app.TvAlbumApp;

import java.io.File;
import kotlin.concurrent.ThreadsKt;


public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final TvAlbumApp app;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // isFinishing separates a real exit from a destroy caused by a configuration change, and
        // in that case the file is kept.
        if (activity instanceof MainActivity && activity.isFinishing()) {
            Context context = this.app;
            // The delete holds the AppLogger instance's monitor, so it cannot interleave with any
            // code that synchronizes on that same object.
            synchronized (AppLogger.INSTANCE) {
                try {
                    new File(context.getFilesDir(), "logs/lastrun.txt").delete();
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.INSTANCE.recordTrace(this.app, activity.getClass().getSimpleName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public ActivityTracker(TvAlbumApp tvAlbumApp) {
        this.app = tvAlbumApp;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        int i = this.app.startedActivities;
        this.app.startedActivities = i + 1;
        // Only the change from zero to one schedules the task. For example, a second activity
        // starting while one is visible moves the count from 1 to 2 and posts nothing. The delay
        // is 10 s in a run flagged as upgraded and 3 s otherwise.
        if (i + 1 == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new AppTask(this.app, 2), TvAlbumApp.upgradedInThisRun ? 10000L : 3000L);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        TvAlbumApp tvAlbumApp = this.app;
        int i = tvAlbumApp.startedActivities - 1;
        // Clamping keeps the counter from going negative if stops outnumber starts, so a later
        // start still hits the zero-to-one case.
        if (i < 0) {
            i = 0;
        }
        tvAlbumApp.startedActivities = i;
        if (i == 0) {
            Handler handler = BackgroundPlayer.handler;
            // Dropping the pending tick and zeroing lastTickMillis stops the background tick loop
            // while no activity is visible.
            handler.removeCallbacks(BackgroundPlayer.tickRunnable);
            BackgroundPlayer.lastTickMillis = 0L;
            if (BackgroundPlayer.isPlaying()) {
                try {
                    MediaPlayer mediaPlayer = BackgroundPlayer.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                }
                catch (Exception unused) {
                }
                // Set only when something was actually playing, recording that playback should
                // resume later; a failed pause is swallowed but the flag is still set.
                BackgroundPlayer.resumePending = true;
            }
            if (AppUtils.writePending) {
                // The work runs on a new non-daemon thread, keeping it off the main thread.
                ThreadsKt.thread(true, false, null, null, -1, new AppMaintenanceTask(this.app, 3));
            }
        }
    }
}
