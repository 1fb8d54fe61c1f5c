/*
 * Performs one maintenance step for the app, chosen by kind. Kind 0 and any unknown kind back up
 * settings and ignore failures. Kind 1 builds and returns a coil memory cache, and kind 2
 * schedules a debounced backup.
 */
package app.media;

import coil.memory.MemoryCache;
import com.telvidex.app.TvAlbumApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Background task for the app; kind selects the step.
public final class AppMaintenanceTask extends Lambda implements Function0 {
    public final int kind;
    public final TvAlbumApp app;

    public AppMaintenanceTask(TvAlbumApp tvAlbumApp, int kind) {
        super(0);
        this.kind = kind;
        this.app = tvAlbumApp;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TvAlbumApp tvAlbumApp = this.app;
        switch (i) {
            case 0:
                try {
                    AppUtils.backupSettings(tvAlbumApp);
                } catch (Exception ignored) {
                }
                return Unit.INSTANCE;
            case 1: {
                MemoryCache.Builder builder = new MemoryCache.Builder(tvAlbumApp);
                builder.maxSizePercent(0.2);
                // Only this kind returns something other than Unit, so callers must expect the
                // cache object.
                return builder.build();
            }
            case 2:
                AppUtils.writePending = true;
                // Removing the pending callback before reposting it means repeated calls within
                // 2000 ms restart the wait. As a result, delayedBackup runs once, 2 s after the
                // last call.
                tvAlbumApp.mainHandler.removeCallbacks(tvAlbumApp.delayedBackup);
                tvAlbumApp.mainHandler.postDelayed(tvAlbumApp.delayedBackup, 2000L);
                return Unit.INSTANCE;
            default:
                try {
                    AppUtils.backupSettings(tvAlbumApp);
                } catch (Exception ignored) {
                }
                return Unit.INSTANCE;
        }
    }
}
