// Stand-in name used by the app's code for androidx.media3.exoplayer.ExoPlayer (media3-exoplayer); adds nothing.
package playback;

public interface PlaybackController extends androidx.media3.exoplayer.ExoPlayer {
}
