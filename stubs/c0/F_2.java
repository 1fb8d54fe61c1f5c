// Stand-in name used by the app's code for androidx.media3.exoplayer.ExoPlayerImpl (media3-exoplayer,
// package-private): an ExoPlayer that hands every call on to a real ExoPlayer built by ExoPlayer.Builder.
// The scrambled members hand on to the real public methods.
package c0;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

@SuppressWarnings("deprecation")
public class F_2 extends ForwardingPlayer implements playback.PlaybackController, C2.B_2, V.T_2 {
    public final ExoPlayer exo;
    /** The player's listener set: m.a(listener) = addListener(listener). */
    public final Listeners m;
    /** The player's analytics collector: s.m.a(listener) = addAnalyticsListener(listener). */
    public final d0.g_2 s;

    /** new ExoPlayer.Builder(...)...build(), from the builder's settings. */
    public F_2(q_2 builder) {
        this(builder.build());
    }

    public F_2(ExoPlayer exo) {
        super(exo);
        this.exo = exo;
        this.m = new Listeners(this);
        this.s = new d0.g_2(exo.getAnalyticsCollector());
    }

    public static final class Listeners {
        private final Player player;

        Listeners(Player player) {
            this.player = player;
        }

        /** addListener(listener). */
        public void a(Player.Listener listener) {
            player.addListener(listener);
        }
    }

    /** setVolume(volume). */
    public final void V(float volume) {
        setVolume(volume);
    }

    /** getCurrentPosition(). */
    public final long x() {
        return getCurrentPosition();
    }

    /** stop(). */
    public final void W() {
        stop();
    }

    /** setPlayWhenReady(playWhenReady). */
    public final void R(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** prepare(). */
    public final void L() {
        prepare();
    }

    /** getCurrentMediaItemIndex(). */
    public final int v() {
        return getCurrentMediaItemIndex();
    }

    /** removeListener(listener). */
    public final void M(Player.Listener listener) {
        removeListener(listener);
    }

    /** verifyApplicationThread(): each call handed on checks the thread itself, so nothing to do here. */
    public final void d0() {
    }

    /** isPlayingAd(). */
    public final boolean H() {
        return isPlayingAd();
    }

    /** getDuration(). */
    public final long C() {
        return getDuration();
    }

    /** getContentBufferedPosition(). */
    public final long r() {
        return getContentBufferedPosition();
    }

    // ExoPlayer methods (those not in Player, which ForwardingPlayer hands on).
    @Override public androidx.media3.exoplayer.ExoPlaybackException getPlayerError() { return exo.getPlayerError(); }
    @Override public androidx.media3.exoplayer.ExoPlayer.AudioComponent getAudioComponent() { return exo.getAudioComponent(); }
    @Override public androidx.media3.exoplayer.ExoPlayer.VideoComponent getVideoComponent() { return exo.getVideoComponent(); }
    @Override public androidx.media3.exoplayer.ExoPlayer.TextComponent getTextComponent() { return exo.getTextComponent(); }
    @Override public androidx.media3.exoplayer.ExoPlayer.DeviceComponent getDeviceComponent() { return exo.getDeviceComponent(); }
    @Override public void addAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener p0) { exo.addAudioOffloadListener(p0); }
    @Override public void removeAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener p0) { exo.removeAudioOffloadListener(p0); }
    @Override public androidx.media3.exoplayer.analytics.AnalyticsCollector getAnalyticsCollector() { return exo.getAnalyticsCollector(); }
    @Override public void addAnalyticsListener(androidx.media3.exoplayer.analytics.AnalyticsListener p0) { exo.addAnalyticsListener(p0); }
    @Override public void removeAnalyticsListener(androidx.media3.exoplayer.analytics.AnalyticsListener p0) { exo.removeAnalyticsListener(p0); }
    @Override public int getRendererCount() { return exo.getRendererCount(); }
    @Override public int getRendererType(int p0) { return exo.getRendererType(p0); }
    @Override public androidx.media3.exoplayer.Renderer getRenderer(int p0) { return exo.getRenderer(p0); }
    @Override public androidx.media3.exoplayer.trackselection.TrackSelector getTrackSelector() { return exo.getTrackSelector(); }
    @Override public androidx.media3.exoplayer.source.TrackGroupArray getCurrentTrackGroups() { return exo.getCurrentTrackGroups(); }
    @Override public androidx.media3.exoplayer.trackselection.TrackSelectionArray getCurrentTrackSelections() { return exo.getCurrentTrackSelections(); }
    @Override public android.os.Looper getPlaybackLooper() { return exo.getPlaybackLooper(); }
    @Override public androidx.media3.common.util.Clock getClock() { return exo.getClock(); }
    @Override public void prepare(androidx.media3.exoplayer.source.MediaSource p0) { exo.prepare(p0); }
    @Override public void prepare(androidx.media3.exoplayer.source.MediaSource p0, boolean p1, boolean p2) { exo.prepare(p0, p1, p2); }
    @Override public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0) { exo.setMediaSources(p0); }
    @Override public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0, boolean p1) { exo.setMediaSources(p0, p1); }
    @Override public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0, int p1, long p2) { exo.setMediaSources(p0, p1, p2); }
    @Override public void setMediaSource(androidx.media3.exoplayer.source.MediaSource p0) { exo.setMediaSource(p0); }
    @Override public void setMediaSource(androidx.media3.exoplayer.source.MediaSource p0, long p1) { exo.setMediaSource(p0, p1); }
    @Override public void setMediaSource(androidx.media3.exoplayer.source.MediaSource p0, boolean p1) { exo.setMediaSource(p0, p1); }
    @Override public void addMediaSource(androidx.media3.exoplayer.source.MediaSource p0) { exo.addMediaSource(p0); }
    @Override public void addMediaSource(int p0, androidx.media3.exoplayer.source.MediaSource p1) { exo.addMediaSource(p0, p1); }
    @Override public void addMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0) { exo.addMediaSources(p0); }
    @Override public void addMediaSources(int p0, java.util.List<androidx.media3.exoplayer.source.MediaSource> p1) { exo.addMediaSources(p0, p1); }
    @Override public void setShuffleOrder(androidx.media3.exoplayer.source.ShuffleOrder p0) { exo.setShuffleOrder(p0); }
    @Override public void setPreloadConfiguration(androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration p0) { exo.setPreloadConfiguration(p0); }
    @Override public androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration getPreloadConfiguration() { return exo.getPreloadConfiguration(); }
    @Override public void replaceMediaItem(int p0, androidx.media3.common.MediaItem p1) { exo.replaceMediaItem(p0, p1); }
    @Override public void replaceMediaItems(int p0, int p1, java.util.List<androidx.media3.common.MediaItem> p2) { exo.replaceMediaItems(p0, p1, p2); }
    @Override public void setAudioSessionId(int p0) { exo.setAudioSessionId(p0); }
    @Override public int getAudioSessionId() { return exo.getAudioSessionId(); }
    @Override public void setAuxEffectInfo(androidx.media3.common.AuxEffectInfo p0) { exo.setAuxEffectInfo(p0); }
    @Override public void clearAuxEffectInfo() { exo.clearAuxEffectInfo(); }
    @Override public void setPreferredAudioDevice(android.media.AudioDeviceInfo p0) { exo.setPreferredAudioDevice(p0); }
    @Override public void setSkipSilenceEnabled(boolean p0) { exo.setSkipSilenceEnabled(p0); }
    @Override public boolean getSkipSilenceEnabled() { return exo.getSkipSilenceEnabled(); }
    @Override public void setVideoEffects(java.util.List<androidx.media3.common.Effect> p0) { exo.setVideoEffects(p0); }
    @Override public void setVideoScalingMode(int p0) { exo.setVideoScalingMode(p0); }
    @Override public int getVideoScalingMode() { return exo.getVideoScalingMode(); }
    @Override public void setVideoChangeFrameRateStrategy(int p0) { exo.setVideoChangeFrameRateStrategy(p0); }
    @Override public int getVideoChangeFrameRateStrategy() { return exo.getVideoChangeFrameRateStrategy(); }
    @Override public void setVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener p0) { exo.setVideoFrameMetadataListener(p0); }
    @Override public void clearVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener p0) { exo.clearVideoFrameMetadataListener(p0); }
    @Override public void setCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener p0) { exo.setCameraMotionListener(p0); }
    @Override public void clearCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener p0) { exo.clearCameraMotionListener(p0); }
    @Override public androidx.media3.exoplayer.PlayerMessage createMessage(androidx.media3.exoplayer.PlayerMessage.Target p0) { return exo.createMessage(p0); }
    @Override public void setSeekParameters(androidx.media3.exoplayer.SeekParameters p0) { exo.setSeekParameters(p0); }
    @Override public androidx.media3.exoplayer.SeekParameters getSeekParameters() { return exo.getSeekParameters(); }
    @Override public void setForegroundMode(boolean p0) { exo.setForegroundMode(p0); }
    @Override public void setPauseAtEndOfMediaItems(boolean p0) { exo.setPauseAtEndOfMediaItems(p0); }
    @Override public boolean getPauseAtEndOfMediaItems() { return exo.getPauseAtEndOfMediaItems(); }
    @Override public androidx.media3.common.Format getAudioFormat() { return exo.getAudioFormat(); }
    @Override public androidx.media3.common.Format getVideoFormat() { return exo.getVideoFormat(); }
    @Override public androidx.media3.exoplayer.DecoderCounters getAudioDecoderCounters() { return exo.getAudioDecoderCounters(); }
    @Override public androidx.media3.exoplayer.DecoderCounters getVideoDecoderCounters() { return exo.getVideoDecoderCounters(); }
    @Override public void setHandleAudioBecomingNoisy(boolean p0) { exo.setHandleAudioBecomingNoisy(p0); }
    @Override public void setWakeMode(int p0) { exo.setWakeMode(p0); }
    @Override public void setPriority(int p0) { exo.setPriority(p0); }
    @Override public void setPriorityTaskManager(androidx.media3.common.PriorityTaskManager p0) { exo.setPriorityTaskManager(p0); }
    @Override public boolean isSleepingForOffload() { return exo.isSleepingForOffload(); }
    @Override public boolean isTunnelingEnabled() { return exo.isTunnelingEnabled(); }
    @Override public void release() { exo.release(); }
    @Override public boolean isReleased() { return exo.isReleased(); }
    @Override public void setImageOutput(androidx.media3.exoplayer.image.ImageOutput p0) { exo.setImageOutput(p0); }
}
