/*
 * Plays a background-music playlist through one MediaPlayer held in static state. startOrResume is
 * the entry point: it checks the preference and whether something is already playing, restarts a
 * held player when resumePending is set, hands an empty playlist to a background thread, or else
 * calls startPlayback. startPlayback tears down the previous player and starts the track at index,
 * and PlaybackErrorListener advances index and calls it again. failedInRow counts consecutive
 * start failures, so a playlist where every track fails ends the retries instead of recursing
 * forever.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BackgroundPlayer {
    /**
     * Null until a track starts, after startPlayback tears the old one down, and after a failed
     * start.
     */
    public static MediaPlayer player;
    public static boolean paused;
    /**
     * Position in playlist of the current track, wrapped modulo the playlist size whenever it
     * advances.
     */
    public static int index;
    /**
     * When set, startOrResume restarts the existing player instead of building a new one, and
     * clears the flag.
     */
    public static boolean resumePending;
    /**
     * Consecutive start failures; reset to 0 on a successful start or once it reaches the playlist
     * size.
     */
    public static int failedInRow;
    public static List playlist = CollectionsKt.emptyList();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static long lastTickMillis;
    public static final PeriodicPlaybackCheck tickRunnable = new PeriodicPlaybackCheck();

    /**
     * A null player or any exception from isPlaying counts as not playing.
     */
    public static boolean isPlaying() {
        try {
            MediaPlayer current = player;
            if (current != null && current.isPlaying()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // Releases the current player and starts the track at index; on failure moves on to the next one.
    public static void startPlayback(Context context) {
        if (playlist.isEmpty()) {
            return;
        }
        try {
            MediaPlayer current = player;
            if (current != null) {
                current.stop();
            }
        } catch (Exception ignored) {
        }
        try {
            MediaPlayer previous = player;
            if (previous != null) {
                previous.release();
            }
        } catch (Exception ignored) {
        }
        player = null;
        Uri uri = (Uri) playlist.get(index);
        MediaPlayer newPlayer = new MediaPlayer();
        try {
            newPlayer.setDataSource(context, uri);
            newPlayer.setOnCompletionListener(new PlaylistCompletionListener(context));
            newPlayer.setOnErrorListener(new PlaybackErrorListener(context));
            // prepare is synchronous, so start runs only once the source is ready; any failure in
            // these steps jumps to the catch.
            newPlayer.prepare();
            newPlayer.start();
            player = newPlayer;
            failedInRow = 0;
        } catch (Exception ignored) {
            newPlayer.release();
            if (++failedInRow >= playlist.size()) { failedInRow = 0; return; } // every track failed: stay silent
            // Example with three tracks: index 2 fails, so index becomes 0 and playback retries;
            // after three failures in a row failedInRow reaches 3 and the retries stop.
            if (playlist.size() > 1) {
                index = (index + 1) % playlist.size();
                startPlayback(context);
            }
        }
    }

    public static void startOrResume(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        // Returning early while something plays keeps repeated calls from restarting the current
        // track.
        if (!PrefsKt.isBgmEnabled(context) || isPlaying()) {
            return;
        }
        // The flag is cleared before the paused check, so a pending resume is used at most once.
        if (resumePending) {
            resumePending = false;
            if (paused) {
                return;
            }
            // If start throws, control falls through to the fresh-start path below.
            try {
                MediaPlayer current = player;
                if (current != null) {
                    current.start();
                }
                return;
            } catch (Exception ignored) {
            }
        }
        // An empty playlist is loaded on a background thread first.
        if (playlist.isEmpty()) {
            // The thread starts immediately, not as a daemon, with default name and priority;
            // PlaybackStartJob stage 0 is passed along to call startOrResume again if the playlist
            // is no longer empty.
            ThreadsKt.thread(true, false, null, null, -1, new MultiJob(context, 3, new PlaybackStartJob(context, 0)));
        } else {
            if (paused) {
                return;
            }
            startPlayback(context);
        }
    }
}
