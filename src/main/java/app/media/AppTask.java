/*
 * Runs one app-level step, selected by kind, on whatever thread executes it. Kind 0 starts the
 * transfer service. Kind 1 starts a new thread that backs up settings through AppMaintenanceTask
 * kind 0. Any other kind starts or resumes background playback, but only while at least one
 * activity is started.
 */
package app.media;

import com.telvidex.app.TvAlbumApp;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;


// Runnable posted by the app; kind selects which startup step runs.
public final class AppTask implements Runnable {
    public final int kind;
    public final TvAlbumApp app;

    public AppTask(TvAlbumApp tvAlbumApp, int kind) {
        this.kind = kind;
        this.app = tvAlbumApp;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TvAlbumApp tvAlbumApp = this.app;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(tvAlbumApp, "this$0");
                try {
                    AppUtils.startTransferService(tvAlbumApp);
                    return;
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    Thread currentThread = Thread.currentThread();
                    Intrinsics.checkNotNullExpressionValue(currentThread, "currentThread(...)");
                    // A failure to start the service is recorded through the crash logger instead
                    // of being rethrown, so the calling thread keeps running.
                    logger.logCrash(tvAlbumApp, currentThread, e);
                    return;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(tvAlbumApp, "this$0");
                // The arguments are: start now, not a daemon, default class loader, default name
                // and default priority.
                ThreadsKt.thread(true, false, null, null, -1, new AppMaintenanceTask(tvAlbumApp, 0));
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(tvAlbumApp, "this$0");
                if (tvAlbumApp.startedActivities > 0) {
                    try {
                        BackgroundPlayer.startOrResume(tvAlbumApp);
                        return;
                    } catch (Exception e2) {
                        // Playback start failures are dropped without logging.
                        return;
                    }
                }
                return;
        }
    }
}
