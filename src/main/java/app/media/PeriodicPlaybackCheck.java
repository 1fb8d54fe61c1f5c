package app.media;

import android.media.MediaPlayer;

public final class PeriodicPlaybackCheck implements Runnable {
    // Records the tick time and reschedules itself every five seconds.
    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        if (BackgroundPlayer.lastTickMillis > 0L) {
            MediaPlayer mediaPlayer = BackgroundPlayer.player;
        }
        BackgroundPlayer.lastTickMillis = currentTimeMillis;
        BackgroundPlayer.handler.postDelayed(this, 5000);
    }
}
