package app.media;

import android.content.Context;
import android.media.MediaPlayer;

public final class PlaybackStartJob extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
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
                MediaPlayer player = BackgroundPlayer.player;
                if (BackgroundPlayer.playlist.isEmpty()) return kotlin.Unit.INSTANCE; // no music found: stay silent, no rescan
                BackgroundPlayer.startOrResume(context);
                return kotlin.Unit.INSTANCE;
            default:
                try {
                    Context applicationContext = context.getApplicationContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    AppUtils.backupSettings(applicationContext);
                } catch (Exception ignored) {
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
