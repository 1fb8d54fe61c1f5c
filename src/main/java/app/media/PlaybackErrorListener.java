/*
 * MediaPlayer error callback for background music; it moves to the next playlist track and
 * restarts playback through BackgroundPlayer.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final Context context;

    public PlaybackErrorListener(Context context) {
        this.context = context;
    }

    // Skips to the next track on error.
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$ctx");
        // Wraps to 0 after the last track; index 4 of 5 becomes 0.
        BackgroundPlayer.index = (BackgroundPlayer.index + 1) % BackgroundPlayer.playlist.size();
        BackgroundPlayer.startPlayback(context);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
