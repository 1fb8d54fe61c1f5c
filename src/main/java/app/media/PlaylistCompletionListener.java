/*
 * When a track finishes, advances the shared BackgroundPlayer index with wrap-around and starts
 * the next item. For example, index 2 of a three-item playlist becomes 0.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Context context;

    public PlaylistCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(context, "$ctx");
        BackgroundPlayer.index = (BackgroundPlayer.index + 1) % BackgroundPlayer.playlist.size();
        BackgroundPlayer.startPlayback(context);
    }
}
