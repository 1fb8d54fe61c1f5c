/*
 * Records every uncaught exception in the log and through AppLogger, then acts according to the
 * thread. A main-thread failure goes on to the handler that was installed earlier. A failure on
 * any other thread is handed to ActivityTask kind 9 on the main looper.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvidex.app.TvAlbumApp;
import kotlin.jvm.internal.Intrinsics;


public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final TvAlbumApp app;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(TvAlbumApp tvAlbumApp, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.app = tvAlbumApp;
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        TvAlbumApp tvAlbumApp = this.app;
        Intrinsics.checkNotNullParameter(tvAlbumApp, "this$0");
        Log.e("TvAlbum", "\u7ebf\u7a0b\u5f02\u5e38: " + thread.getName(), throwable);
        AppLogger logger = AppLogger.INSTANCE;
        Intrinsics.checkNotNull(throwable);
        logger.logCrash(tvAlbumApp, thread, throwable);
        if (thread.equals(Looper.getMainLooper().getThread())) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
                return;
            }
            // If no earlier handler exists, a main-thread failure stops after logging.
            return;
        }
        // The earlier handler is not called on this path, so only the failing background thread
        // ends.
        new Handler(Looper.getMainLooper()).post(new ActivityTask(tvAlbumApp, 9, throwable));
    }
}
