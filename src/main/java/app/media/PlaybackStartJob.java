/*
 * A no-argument job whose stage chooses the task. Stage 0 starts background music through
 * startOrResume, but only once the playlist has entries. Any other stage backs up settings using
 * the application context and ignores failures.
 */
package app.media;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlaybackStartJob extends Lambda implements Function0 {
    public final Context context;
    public final int stage;

    public PlaybackStartJob(Context context, int stage) {
        super(0);
        this.stage = stage;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (this.stage) {
            case 0:
                if (BackgroundPlayer.playlist.isEmpty()) return Unit.INSTANCE; // no music found: stay silent, no rescan
                BackgroundPlayer.startOrResume(context);
                return Unit.INSTANCE;
            default:
                try {
                    // The application context keeps the backup independent of the lifetime of the
                    // context the job was created with.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    AppUtils.backupSettings(applicationContext);
                } catch (Exception ignored) {
                }
                return Unit.INSTANCE;
        }
    }
}
