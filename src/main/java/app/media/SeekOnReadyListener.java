/*
 * Seeks to a stored position the first time the player becomes ready, then detaches itself so the
 * seek happens once.
 */
package app.media;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;


public final class SeekOnReadyListener implements Player.Listener {
    public final ExoPlayer player;
    public final long position;

    public SeekOnReadyListener(ExoPlayer player, long position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Once ready, seek to the saved position and stop listening
        if (state == Player.STATE_READY) {
            // Keeps the current media item index, so the seek moves only within the item now
            // loaded.
            player.seekTo(player.getCurrentMediaItemIndex(), position);
            // Without removal, each later return to READY would jump back to the position again,
            // including the one after this seek.
            player.removeListener(this);
        }
    }
}
