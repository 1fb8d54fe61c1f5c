/*
 * A full-screen slideshow player for the current album's playlist of MediaItem entries. Photos
 * show in two alternating ImageViews, while videos play through a lazily built ExoPlayer or a
 * separately held PcmAudioTrackPlayer stream, and a photo stays up for the configured interval
 * before advanceTask runs. openPlaylist builds the playlist on background threads, showCurrent
 * renders playlist[index], and moveBy changes index with wraparound and an optional reshuffle; key
 * presses, taps and the menu all route into these methods or into togglePause, toggleFavorite,
 * switchAlbum and openTransfer. requestCounter supplies ids for async photo loads and .mov probes,
 * and pendingUri with pendingPositionMs carries a video position from onStop to the next
 * showCurrent. The static pendingRestart and pendingReloadAll flags let other code request a
 * reload on the next onResume.
 */
package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import app.hint.HintCallback;

import app.photo.PhotoLoadCallback;

import app.media.ClickHandler;
import app.media.BackgroundPlayer;
import app.media.GestureTouchListener;
import app.media.AppUtils;
import app.media.PlaybackRunnable;
import app.media.BitmapLoader;
import app.media.UsbSwitchTask;
import app.media.ActivityGestureListener;
import app.media.PlaylistLoader;
import app.media.ShareProbeTask;
import app.media.SeekOnReadyListener;
import app.media.PlayerEventListener;
import app.media.StallDiagnosticsListener;
import app.media.DownloadCache;
import app.media.CallbackAdapter;
import app.media.PrefsKt;
import app.media.Album;
import app.media.MediaItem;
import app.media.PcmAudioTrackPlayer;
import app.media.SignatureDigest;
import app.media.AppLogger;
import app.media.MultiJob;
import app.media.ActionFunction;


import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;




import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


public final class PlayerActivity extends AppCompatActivity {

    /**
     * Static, so it can be set without a reference to this activity; onResume clears it before
     * reloading, so one setting triggers at most one reload.
     */
    public static volatile boolean pendingRestart;
    /**
     * Only read when pendingRestart is set; onResume then passes it to openPlaylist as
     * keepExisting and clears it.
     */
    public static volatile boolean pendingReloadAll;
    /** Read by the phone gesture layer (GestureTouchListener kind 1). */
    public static volatile boolean active;
    /** Read by the back control (ClickHandler kind 2). */
    public static final boolean DEFAULT_ENABLED = true;
    /**
     * The two photo views alternate: showCurrent loads each new photo into whichever one is not
     * currentPhotoView, so the previous photo stays on screen while the next one loads.
     */
    public ImageView photoViewA;
    public ImageView photoViewB;
    public PlayerView playerView;
    public ImageView mjpegView;
    public TextView overlayView;
    public ProgressBar loadingView;
    public TextView loadingText;
    public TextView watermarkView;
    /**
     * Set to null when a video is shown; since showCurrent picks photoViewA whenever this is not
     * photoViewA, a null value makes photoViewA the next target.
     */
    public ImageView currentPhotoView;
    /**
     * Created on first use by playWithExoPlayer and released and nulled in onStop, which is why
     * every reader checks it for null.
     */
    public ExoPlayer player;
    public PcmAudioTrackPlayer mjpegStream;
    /**
     * Several readers guard with index < playlist.size() before indexing, since the playlist can
     * be replaced while index keeps its value.
     */
    public int index;
    /**
     * While true, no photo advance is scheduled and a newly prepared video gets playWhenReady
     * false.
     */
    public boolean paused;
    public boolean shufflePlaylist;
    public boolean started;
    public boolean itemShown;
    /**
     * Set in onStop for a video and consumed by showCurrent, which resumes at pendingPositionMs
     * only if the shown item's uri equals this one, then clears both.
     */
    public Uri pendingUri;
    public long pendingPositionMs;
    /**
     * Advanced by moveBy, by every photo load and by every .mov probe; the new value goes to
     * PhotoLoadCallback or ShareProbeTask as that request's id.
     */
    public int requestCounter;
    /**
     * Set by waitForDownload and cleared by hideLoading; volatile so writes made here are visible
     * to other threads without locking.
     */
    public volatile Uri pendingSmbUri;
    public long pendingStartMs;
    public long loadStartTime;
    public boolean upKeyHandled;
    public boolean downKeyHandled;
    public boolean centerKeyHandled;
    public volatile int targetIndex;
    /**
     * Raw list of MediaItem that starts empty and immutable; moveBy replaces it with a shuffled
     * copy rather than shuffling it in place.
     */
    public List playlist = CollectionsKt.emptyList();
    /**
     * Posted 500 ms after waitForDownload starts and removed by hideLoading.
     */
    public final PlaybackRunnable loadingTimeoutTask = new PlaybackRunnable(this, 1);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleAdvance after the photo interval; removed by onStop, togglePause and each
     * showCurrent.
     */
    public final PlaybackRunnable advanceTask = new PlaybackRunnable(this, 2);

    public static final void applyPhotoScale(PlayerActivity activity, ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            // Example: a 4000x3000 photo gives 36000 < 48000, so it is cropped to fill; 1920x1080
            // gives 17280 < 17280, false, so it fits; any portrait photo fits.
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // 比 16:9 窄的横图铺满屏幕，其余完整显示
            view.setScaleType(PrefsKt.getPrefs(activity).getBoolean("landscape_fullscreen", true)
                    && intrinsicWidth > intrinsicHeight && intrinsicWidth * 9 < intrinsicHeight * 16
                    ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Bit 0 of mask forces fromResume to false, and keepExisting is always false, so mask 3 as
     * passed here turns any call into openPlaylist(false, false).
     */
    public static void openPlaylistDefault(PlayerActivity activity, boolean fromResume, int mask) {
        activity.openPlaylist((mask & 1) != 0 ? false : fromResume, false);
    }

    /**
     * Bit 3 (value 8) forces probeCache to false, and attempt is always 0; showCurrent passes 24,
     * which has bit 3 set and so skips the probe, or 16, which leaves probeCache true.
     */
    public static void playItem(PlayerActivity activity, MediaItem item, Uri uri, long startMs, boolean probeCache, int mask) {
        activity.playMedia(item, uri, startMs, (mask & 8) != 0 ? false : probeCache, 0);
    }

    /**
     * Clears every transform, alpha and rotation either view may carry; the previous view is
     * hidden but left at alpha 1 and no transform, so it can be reused as a target, and the
     * current one becomes currentPhotoView.
     */
    public static final void finishPhotoSwap(ImageView previous, ImageView current, PlayerActivity activity) {
        if (previous != null) {
            previous.setVisibility(View.GONE);
            previous.setAlpha(1.0F);
            previous.setTranslationX(0.0F);
            previous.setTranslationY(0.0F);
            previous.setRotation(0.0F);
            previous.setRotationY(0.0F);
            previous.setScaleX(1.0F);
            previous.setScaleY(1.0F);
        }
        current.setAlpha(1.0F);
        current.setTranslationX(0.0F);
        current.setTranslationY(0.0F);
        current.setRotation(0.0F);
        current.setRotationY(0.0F);
        current.setScaleX(1.0F);
        current.setScaleY(1.0F);
        activity.currentPhotoView = current;
    }

    /**
     * Removing before posting keeps at most one advance pending, so calls at 0 s and 1 s with 5000
     * ms fire once, at 6 s.
     */
    public final void scheduleAdvance(long delayMs) {
        Handler h = this.handler;
        PlaybackRunnable task = this.advanceTask;
        h.removeCallbacks(task);
        h.postDelayed(task, delayMs);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareWindow(this, false);

        setContentView(R.layout.activity_player);

        photoViewA = findViewById(R.id.photoViewA);
        photoViewB = findViewById(R.id.photoViewB);
        playerView = findViewById(R.id.playerView);
        mjpegView = findViewById(R.id.mjpegView);
        overlayView = findViewById(R.id.overlayText);
        loadingView = findViewById(R.id.loadingView);
        loadingText = findViewById(R.id.loadingText);
        watermarkView = findViewById(R.id.watermarkText);

        if (!AppUtils.isPhone(this)) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        updateWatermark();

        findViewById(R.id.btnBack).setOnClickListener(new ClickHandler(2, this));

        // Phones get an invisible full-screen touch layer that feeds a GestureDetector; it is
        // clickable but not focusable, so D-pad focus never lands on it.
        if (AppUtils.isPhone(this)) {
            ViewGroup frameLayout = null;
            ViewParent parent = photoViewA.getParent();
            if (parent instanceof FrameLayout) {
                frameLayout = (FrameLayout) parent;
            }
            if (frameLayout != null) {
                // 手势层放在返回按钮下面，保证按钮仍可点
                View backButton = findViewById(R.id.btnBack);
                GestureDetector detector = new GestureDetector(this, new ActivityGestureListener(1, this));
                View view = new View(this);
                view.setClickable(true);
                view.setFocusable(false);
                view.setOnTouchListener(new GestureTouchListener(detector, 1));
                // Inserting at the back button's own index places the layer below the button in
                // both drawing and touch order; if the button is not a child of this frame the
                // index is -1 and the layer is appended on top.
                int idx = frameLayout.indexOfChild(backButton);
                frameLayout.addView(
                        view,
                        idx < 0 ? frameLayout.getChildCount() : idx,
                        new FrameLayout.LayoutParams(
                                -1,
                                -1
                        )
                );
            }
        }

        // Mask 3 makes this openPlaylist(false, false): a fresh load that keeps no earlier items.
        openPlaylistDefault(this, false, 3);

        // TV and phone get different control hints; the stored player_hint_shown value goes to the
        // overlay helper along with a HintCallback.
        String hintText = AppUtils.isTelevision(this)
            ? "\u2190 \u2192\u3000\u4e0a\u4e00\u5f20 / \u4e0b\u4e00\u5f20\n\u786e\u5b9a\u952e\u3000\u8bbe\u4e3a\u7cbe\u9009\uff08\u957f\u6309 \u6682\u505c / \u7ee7\u7eed\uff09\n\u2191\u3000\u624b\u673a\u4f20\u7167\u7247\u3000\u3000\u2193\u3000\u4fdd\u5b58\u5230\u624b\u673a\n\u957f\u6309 \u2191 \u2193\u3000\u5207\u6362\u76f8\u518c\u3000\u3000\u83dc\u5355\u952e\u3000\u64ad\u653e\u8bbe\u7f6e\n\u8fd4\u56de\u952e\u3000\u9000\u51fa\u64ad\u653e"
            : "\u5de6\u53f3\u6ed1\u52a8\u3000\u4e0a\u4e00\u5f20 / \u4e0b\u4e00\u5f20\n\u53cc\u51fb\u3000\u8bbe\u4e3a\u7cbe\u9009\u3000\u3000\u70b9\u6309\u3000\u6682\u505c / \u7ee7\u7eed\n\u4e0a\u6ed1\u3000\u624b\u673a\u4f20\u7167\u7247\u3000\u3000\u4e0b\u6ed1\u3000\u4fdd\u5b58\u5230\u624b\u673a\n\u957f\u6309\u3000\u64ad\u653e\u8bbe\u7f6e";
        boolean hintShown = PrefsKt.getPrefs(this).getBoolean("player_hint_shown", false);
        AppUtils.showResumeOverlay(
                this,
                hintText, hintShown,
                new HintCallback(3, this)
        );

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the player immediately without reaching super.
                finish();
                return true;
            // Up, down and center only start tracking on the first press and reset their handled
            // flag; the action runs in onKeyUp unless onKeyLongPress fired first and set the flag,
            // so a long press never also runs the short-press action.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event != null && event.getRepeatCount() == 0) {
                    downKeyHandled = false;
                    event.startTracking();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Repeats from a held key are swallowed, so holding left or right moves exactly
                // one item.
                if (event != null && event.getRepeatCount() > 0) return true;
                moveBy(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (event != null && event.getRepeatCount() > 0) return true;
                moveBy(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event != null && event.getRepeatCount() == 0) {
                    upKeyHandled = false;
                    event.startTracking();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (event != null && event.getRepeatCount() == 0) {
                    centerKeyHandled = false;
                    event.startTracking();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                showMenu();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (event != null && event.getRepeatCount() > 0) return true;
                togglePause();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The flag is set before acting so the matching onKeyUp skips its short-press
                // action; a long press on down moves to the next album, on up to the previous one.
                downKeyHandled = true;
                switchAlbum(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                upKeyHandled = true;
                switchAlbum(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                centerKeyHandled = true;
                togglePause();
                return true;
            default:
                return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Short presses: down opens the transfer screen in "current" mode, up in "upload"
                // mode, and center toggles the favourite mark.
                if (!downKeyHandled) openTransfer("current");
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!upKeyHandled) openTransfer("upload");
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (!centerKeyHandled) toggleFavorite();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ExoPlayer exo = player;
        if (exo != null) {
            // Only an existing player is updated here; a newly built one picks up the mute setting
            // in playWithExoPlayer.
            exo.setVolume(PrefsKt.isVideoMuted(this) ? 0.0f : 1.0f);
        }
        updateWatermark();
        if (pendingRestart) {
            pendingRestart = false;
            boolean rebuild = pendingReloadAll;
            pendingReloadAll = false;
            // A requested reload replaces the normal resume handling.
            openPlaylist(true, rebuild);
            return;
        }
        // onStop released the player and removed the advance task, so a video is rebuilt through
        // showCurrent, an item never rendered is rendered now, and a photo already on screen only
        // needs its timer again.
        if (!playlist.isEmpty() && index < playlist.size()) {
            if (!itemShown) {
                showCurrent();
            } else if (((MediaItem) playlist.get(index)).isVideo) {
                showCurrent();
            } else if (!paused) {
                scheduleAdvance(PrefsKt.getPhotoIntervalSec(this) * 1000L);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public final void onStop() {
        started = false;
        super.onStop();

        // Stopping cancels the photo timer and the download wait, so nothing advances while the
        // activity is not visible.
        handler.removeCallbacks(advanceTask);
        hideLoading();
        ExoPlayer exo = player;

        if (exo != null) {
            // Records which video was playing and how far it got, so the next showCurrent of the
            // same uri resumes there; if reading the position throws, the values stay as they
            // were.
            if (!playlist.isEmpty() && index < playlist.size() && ((MediaItem) playlist.get(index)).isVideo) {
                try {
                    pendingUri = ((MediaItem) playlist.get(index)).uri;
                    pendingPositionMs = exo.getCurrentPosition();
                } catch (Exception ignore) {
                }
            }
            // The field is cleared after release so the next video builds a new player instead of
            // touching a released one.
            exo.stop();
            // 释放播放器
            exo.release();
        }
        player = null;
        PcmAudioTrackPlayer stream = this.mjpegStream;
        if (stream != null && !playlist.isEmpty() && index < playlist.size() && ((MediaItem) playlist.get(index)).isVideo) {
            pendingUri = ((MediaItem) playlist.get(index)).uri;
            pendingPositionMs = RangesKt.coerceIn(stream.renderedUs, 0L, stream.durationMs);
        }

        releaseMjpeg();
    }

    /**
     * Wraps in both directions: with 5 items, index 4 plus 1 gives 0, and index 0 minus 1 gives 4;
     * an empty playlist does nothing.
     */
    public final void moveBy(int delta) {
        if (playlist.isEmpty()) return;
        // Bumping the counter here gives every move a new request number, which showCurrent and
        // playMedia also advance before handing ids to their async work.
        requestCounter++;
        int newIndex = index + delta;
        if (newIndex >= playlist.size()) {
            // Reshuffling happens only on wrapping forward past the end, and only for shuffled
            // lists longer than one item.
            boolean shuffle = shufflePlaylist;
            newIndex = 0;
            if (shuffle && playlist.size() > 1) {
                // 播完一轮重新洗牌，尽量不让刚播完的排在第一个
                MediaItem last = (MediaItem) playlist.get(index);
                boolean resume = PrefsKt.isResumePlay(this);
                long seed;
                // With resume play on, a fresh seed is saved under play_seed and a seeded Random
                // built from it orders the list; otherwise the default Random is used and nothing
                // is saved.
                if (resume) {
                    seed = Random.Default.nextLong();
                    PrefsKt.getPrefs(this).edit().putLong("play_seed", seed).apply();
                } else {
                    seed = 0L;
                }
                Random random = resume ? RandomKt.Random(seed) : Random.Default;
                ArrayList reshuffled = (ArrayList) CollectionsKt.toMutableList(playlist);
                int attempts = 0;
                // Reshuffles up to 10 times while the just-finished item lands first; with 3 items
                // each try has a 1 in 3 chance of that, so after 10 tries it can still happen.
                do {
                    CollectionsKt.shuffle(reshuffled, random);
                    attempts++;
                } while (Objects.equals(reshuffled.get(0), last) && attempts < 10);
                playlist = reshuffled;
            }
        } else if (newIndex < 0) {
            newIndex = playlist.size() - 1;
        }
        index = newIndex;
        showCurrent();
    }

    /**
     * Renders playlist[index]: video items pause background music and photo prefetching and go to
     * a playback path, while photo items stop the player and load into the spare photo view. Both
     * branches then queue up to two upcoming shared-drive .mov downloads.
     */
    public final void showCurrent() {
        if (playlist.isEmpty()) return;
        itemShown = true;
        handler.removeCallbacks(advanceTask);
        hideLoading();
        // Reset here on every item; playWithExoPlayer and playMedia set it to true again for smb
        // sources.
        DownloadCache.cancelRequested = false;
        MediaItem item = (MediaItem) playlist.get(index);
        AppUtils.lastUri = item.uri;
        AppUtils.lastSource = item.name;
        AppUtils.lastIsVideo = item.isVideo;
        // The cursor is saved only when resume play is on.
        if (PrefsKt.isResumePlay(this)) {
            int cursor = index;
            PrefsKt.getPrefs(this).edit().putInt("play_cursor", cursor).apply();
        }

        // Cancelling the running fade first keeps an old animation from hiding the new text; for
        // index 2 of 10 items the text starts with "3 / 10".
        overlayView.animate().cancel();
        if (!PrefsKt.getPrefs(this).getBoolean("show_filename", true)) {
            overlayView.setVisibility(View.GONE);
        } else {
            overlayView.setText(index + 1 + " / " + playlist.size() + " \u00b7 " + item.name);
            overlayView.setAlpha(1.0f);
            overlayView.setVisibility(View.VISIBLE);
            // Stays fully visible for 3 s, then fades out over 0.8 s.
            overlayView.animate().alpha(0.0f).setStartDelay(3000L).setDuration(800L)
                    .withEndAction(new PlaybackRunnable(this, 0)).start();
        }

        if (item.isVideo) {
            photoViewA.animate().cancel();
            photoViewB.animate().cancel();
            photoViewA.setVisibility(View.GONE);
            photoViewB.setVisibility(View.GONE);
            currentPhotoView = null;
            // Background music playing during a video is paused and flagged through
            // BackgroundPlayer.paused, so the photo branch knows to restart it later.
            if (BackgroundPlayer.isPlaying()) {
                BackgroundPlayer.paused = true;
                try {
                    MediaPlayer mediaPlayer = BackgroundPlayer.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception ignore) {}
            }
            BitmapLoader.prefetchPaused = true;

            releaseMjpeg();
            long startMs;
            // Resumes only when this is the same video recorded in onStop; any other item starts
            // at 0, and the saved values are used once.
            if (Objects.equals(pendingUri, item.uri)) {
                startMs = pendingPositionMs;
            } else {
                startMs = 0L;
            }
            pendingUri = null;
            pendingPositionMs = 0L;
            // Only .mov files on smb shares use the download cache; all other videos go to
            // playItem with mask 24, which skips the probe.
            if (Objects.equals(item.uri.getScheme(), "smb")) {
                String lc = item.name.toLowerCase(Locale.ROOT);
                if (StringsKt.endsWith(lc, ".mov", false)) {
                    String uriKey = item.uri.toString();
                    DownloadCache videoCache = DownloadCache.INSTANCE;
                    File completedFile = DownloadCache.getCompletedFile(this, uriKey);
                    // A completed download plays from the local file instead of the share.
                    if (completedFile != null) {
                        AppLogger.INSTANCE.logMessage(this,
                                "\u3010\u89c6\u9891\u9884\u4e0b\u8f7d\u3011\u547d\u4e2d\u7f13\u5b58\uff0c\u64ad\u672c\u5730\uff1a"
                                + item.name);
                        Uri localUri = Uri.fromFile(completedFile);
                        playItem(this, item, localUri, startMs, false, 24);
                    } else {
                        ConcurrentHashMap previewChecked = DownloadCache.previewChecked;
                        // previewChecked is three-state per uri: FALSE streams directly, TRUE
                        // enqueues a full download and waits for it, and no entry yet goes to
                        // playItem with the probe enabled.
                        if (Objects.equals((Boolean) previewChecked.get(uriKey), Boolean.FALSE)) {
                            playWithExoPlayer(item, item.uri, startMs);
                        } else if (Objects.equals((Boolean) previewChecked.get(uriKey), Boolean.TRUE)) {
                            videoCache.enqueue(this, uriKey, true);
                            waitForDownload(item, startMs);
                        } else {
                            playItem(this, item, item.uri, startMs, true, 16);
                        }
                    }
                } else {
                    playItem(this, item, item.uri, startMs, false, 24);
                }
            } else {
                playItem(this, item, item.uri, startMs, false, 24);
            }
        } else {
            // The player is stopped and emptied but not released, so the next video can reuse it.
            ExoPlayer exo = player;
            if (exo != null) {
                exo.stop();
            }
            // 清空播放器里的媒体项
            ExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.clearMediaItems();
            }
            playerView.setVisibility(View.GONE);
            releaseMjpeg();
            // Music is restarted only if the video branch paused it and background music is
            // enabled; if resuming the existing MediaPlayer throws, playback is started again from
            // scratch.
            if (BackgroundPlayer.paused) {
                BackgroundPlayer.paused = false;
                if (PrefsKt.isBgmEnabled(this)) {
                    try {
                        MediaPlayer mediaPlayer = BackgroundPlayer.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    } catch (Exception ignore) {
                        BackgroundPlayer.startPlayback(this);
                    }
                }
            }
            BitmapLoader.prefetchPaused = false;

            // 两个照片视图交替使用，新照片淡入
            ImageView target = currentPhotoView != photoViewA ? photoViewA : photoViewB;
            // Each photo load gets a fresh id from the shared counter, passed to PhotoLoadCallback
            // with the target view.
            int requestId = requestCounter + 1;
            requestCounter = requestId;
            target.animate().cancel();
            // The target is reset to no transform and full transparency, and made visible, before
            // loading, so leftovers from an earlier transition do not show.
            target.setTranslationX(0.0f);
            target.setTranslationY(0.0f);
            target.setRotation(0.0f);
            target.setRotationY(0.0f);
            target.setScaleX(1.0f);
            target.setScaleY(1.0f);
            target.setAlpha(0.0f);
            target.setVisibility(View.VISIBLE);
            Uri uri = item.uri;
            ImageLoader imageLoader = Coil.imageLoader(target.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(target.getContext());
            request.data(uri);
            request.target(target);
            request.listener(new PhotoLoadCallback(requestId, this, target, requestId, target));
            imageLoader.enqueue(request.build());
            // The advance countdown starts when the load is enqueued, not when the image arrives.
            if (!paused) {
                scheduleAdvance(PrefsKt.getPhotoIntervalSec(this) * 1000L);
            }
        }

        // 预下载后面最多两个共享盘上的 .mov 视频
        if (!playlist.isEmpty()) {
            int size = playlist.size();
            int preloaded = 0;
            // Walks forward with wraparound, stopping after two downloads are queued or after one
            // full lap; with 5 items at index 3 it checks indices 4, 0, 1 and 2.
            for (int step = 1; step < size && preloaded < 2; step++) {
                List list = playlist;
                MediaItem preItem = (MediaItem) list.get((index + step) % list.size());
                if (preItem.isVideo) {
                    Uri preUri = preItem.uri;
                    if (Objects.equals(preUri.getScheme(), "smb")) {
                        String preLc = preItem.name.toLowerCase(Locale.ROOT);
                        if (StringsKt.endsWith(preLc, ".mov", false)) {
                            DownloadCache preCache = DownloadCache.INSTANCE;
                            String preKey = preUri.toString();
                            // Only uris already marked TRUE in previewChecked are enqueued, with
                            // false as the third argument, whereas the current item uses true.
                            if (Objects.equals((Boolean) DownloadCache.previewChecked.get(preKey), Boolean.TRUE)) {
                                String enqueueKey = preUri.toString();
                                preCache.enqueue(this, enqueueKey, false);
                                preloaded++;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void playWithExoPlayer(MediaItem item, Uri uri, long startMs) {
        playerView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        // True only for smb sources and false for all others, which replaces the value showCurrent
        // reset.
        DownloadCache.cancelRequested = Objects.equals(uri.getScheme(), "smb");
        CallbackAdapter factory = new CallbackAdapter(1, this);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(factory);
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Buffers at least 30 s and at most 120 s of media, starts after 2.5 s are buffered, or 5
        // s after a rebuffer, within the given byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(30000, 120000, 2500, 5000).setTargetBufferBytes(201326592).build();
        ExoPlayer exo = player;
        // The player and its listeners are created only once; later calls reuse it, so a factory
        // or load control built on a later call is not applied.
        if (exo == null) {
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, mediaSourceFactory);
            playerBuilder.setLoadControl(loadControl);
            exo = playerBuilder.build();
            player = exo;
            playerView.setPlayer(exo);
            PlayerEventListener eventListener = new PlayerEventListener(this, exo, item);
            exo.addListener(eventListener);
            StallDiagnosticsListener stallListener = new StallDiagnosticsListener(this);
            AnalyticsCollector analytics = exo.getAnalyticsCollector();
            analytics.getClass();
            analytics.addListener(stallListener);
        }
        exo.setVolume(PrefsKt.isVideoMuted(this) ? 0.0f : 1.0f);

        // 用地址生成单个媒体项并设为播放列表
        exo.setMediaItem(androidx.media3.common.MediaItem.fromUri(uri));
        // A nonzero start position is applied through a listener added before prepare.
        if (startMs > 0L) {
            SeekOnReadyListener seekOnReady = new SeekOnReadyListener(exo, startMs);
            exo.addListener(seekOnReady);
        }
        exo.prepare();
        // Honours the paused state, so a video opened while paused is prepared but does not start.
        exo.setPlayWhenReady(!paused);
    }

    public final void switchAlbum(int delta) {
        ArrayList albums = AppUtils.loadAlbums(this);
        // With one album or none, a toast is shown and nothing changes.
        if (albums.size() <= 1) {
            Toast.makeText(this,
                    "\u53ea\u6709\u4e00\u4e2a\u76f8\u518c\n\u53ef\u5728\u300c\u8bbe\u7f6e \u2192 \u66f4\u591a\u529f\u80fd \u2192 \u591a\u76f8\u518c\u7ba1\u7406\u300d\u4e2d\u6dfb\u52a0",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int target = AppUtils.getCurrentAlbumIndex(this) + delta;
        // Adding the size before the modulo keeps a negative target in range: with 3 albums and
        // current index 0, delta -1 gives (3 - 1) % 3 = 2.
        int wrapped = (albums.size() + target) % albums.size();
        AppUtils.setCurrentAlbumIndex(this, wrapped);
        Toast.makeText(this, "\u76f8\u518c\uff1a" + ((Album) albums.get(wrapped)).name, Toast.LENGTH_SHORT).show();
        openPlaylistDefault(this, false, 3);
    }

    public final void toggleFavorite() {
        // getOrNull returns null for an empty playlist or an out-of-range index, which ends the
        // call quietly.
        MediaItem item = (MediaItem) CollectionsKt.getOrNull(playlist, index);
        if (item == null) {
            return;
        }
        // Only photos can be marked; videos just show a toast.
        if (item.isVideo) {
            Toast.makeText(this,
                    "\u89c6\u9891\u4e0d\u80fd\u8bbe\u4e3a\u7cbe\u9009\uff0c\u5207\u5230\u7167\u7247\u518d\u6309", 0)
                    .show();
            return;
        }
        String key = item.uri.toString();
        int result = PrefsKt.toggleFavorite(this, key);
        // PrefsKt.toggleFavorite returns 0 when the mark was removed, 1 when it was added, and
        // anything else when the list is full, each with its own toast.
        if (result != 0) {
            if (result != 1) {
                Toast.makeText(this,
                        "\u7cbe\u9009\u7167\u7247\u5df2\u6ee1 200 \u5f20\n\u8bf7\u5148\u5230\u300c\u7167\u7247\u5899 \u2192 \u7cbe\u9009\u7167\u7247\u7ba1\u7406\u300d\u6e05\u7406",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this,
                        "\u2665 \u5df2\u8bbe\u4e3a\u7cbe\u9009\uff08\u7167\u7247\u5899 \u00b7 \u7559\u9a7b\u65f6\u5149\uff09",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "\u5df2\u53d6\u6d88\u7cbe\u9009", Toast.LENGTH_SHORT).show();
        }
    }

    public final void togglePause() {
        paused = !paused;
        if (paused) {
            // Pausing cancels the pending photo advance and stops the player from playing, while
            // keeping its position.
            handler.removeCallbacks(advanceTask);
            ExoPlayer exo = player;
            if (exo != null) {
                exo.setPlayWhenReady(false);
            }
            PcmAudioTrackPlayer stream = mjpegStream;
            if (stream != null) {
                stream.running = true;
            }
            Toast.makeText(this, "\u5df2\u6682\u505c", Toast.LENGTH_SHORT).show();
        } else {
            // 0 is View.VISIBLE; resume goes to whichever surface is showing, and a photo gets a
            // full new interval rather than the time that was left.
            if (playerView.getVisibility() == 0) {
                ExoPlayer exo = player;
                if (exo != null) {
                    exo.setPlayWhenReady(true);
                }
            } else if (mjpegView.getVisibility() == 0) {
                PcmAudioTrackPlayer stream = mjpegStream;
                if (stream != null) {
                    stream.running = false;
                }
            } else {
                scheduleAdvance(PrefsKt.getPhotoIntervalSec(this) * 1000L);
            }
            Toast.makeText(this, "\u7ee7\u7eed\u64ad\u653e", Toast.LENGTH_SHORT).show();
        }
    }

    /** A single tap on the phone gesture layer pauses or resumes. */
    public final void handleSingleTap() {
        togglePause();
    }

    /** The back control closes the player. */
    public final void onControlClick() {
        finish();
    }

    /**
     * Shows the loading spinner and text, records the uri and start position of the awaited
     * download with the start time, and arms the 500 ms timeout task, replacing any earlier one.
     */
    public final void waitForDownload(MediaItem item, long startMs) {
        pendingSmbUri = item.uri;
        pendingStartMs = startMs;
        loadStartTime = SystemClock.elapsedRealtime();
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("\u6b63\u5728\u4ece\u5171\u4eab\u76d8\u63a5\u6536\u89c6\u9891\u2026");
        handler.removeCallbacks(loadingTimeoutTask);
        handler.postDelayed(loadingTimeoutTask, 500L);
        AppLogger.INSTANCE.logMessage(this,
                "\u3010\u89c6\u9891\u9884\u4e0b\u8f7d\u3011\u7b49\u5f85\u4e0b\u8f7d\uff1a" + item.name);
    }

    /**
     * Clearing pendingSmbUri and removing the timeout task stop any wait that is still pending;
     * the text view is null-checked because this method also runs from onStop and showCurrent.
     */
    public final void hideLoading() {
        pendingSmbUri = null;
        handler.removeCallbacks(loadingTimeoutTask);
        TextView text = loadingText;
        if (text != null) {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * With no current album, a UsbSwitchTask runs on a background thread instead. Otherwise the
     * cached listing is read on the calling thread and a PlaylistLoader thread builds the
     * playlist.
     */
    public final void openPlaylist(boolean fromResume, boolean keepExisting) {
        Album album = AppUtils.getCurrentAlbum(this);
        if (album == null) {
            loadingView.setVisibility(View.VISIBLE);
            // Kotlin's thread helper: started at once, not a daemon, default class loader and
            // name, priority left unchanged.
            ThreadsKt.thread(true, false, null, null, -1, new UsbSwitchTask(this, fromResume));
            return;
        }
        // For a local album whose path equals the external storage root, a long toast is shown but
        // loading still continues.
        if (!album.isSmb() && !album.isSaf) {
            String absolutePath;
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null) {
                    absolutePath = externalStorageDirectory.getAbsolutePath();
                } else {
                    absolutePath = null;
                }
            } catch (Exception ignore) {
                absolutePath = null;
            }
            if (Objects.equals(album.path, absolutePath)) {
                Toast.makeText(this,
                        "\u5f53\u524d\u76f8\u518c\u662f\u672c\u673a\u5185\u90e8\u5b58\u50a8\uff0c\u4f1a\u64ad\u5230\u7cfb\u7edf\u56fe\u7247\n\u8bf7\u56de\u9996\u9875\u91cd\u65b0\u9009\u62e9U\u76d8\u91cc\u7684\u76f8\u518c\u6587\u4ef6\u5939",
                        Toast.LENGTH_LONG).show();
            }
        }
        Set knownUris;
        // When keeping existing items, the uris of the current playlist are collected into a set
        // and passed to the loader; otherwise an empty set is passed.
        if (keepExisting) {
            List items = playlist;
            ArrayList uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (MediaItem mediaItem : (Iterable<MediaItem>) items) {
                uris.add(mediaItem.uri);
            }
            knownUris = CollectionsKt.toSet(uris);
        } else {
            knownUris = SetsKt.emptySet();
        }
        loadingView.setVisibility(View.VISIBLE);
        ArrayList cached = null;
        try {
            // A failed read is treated as having no cache, so only the PlaylistLoader thread runs.
            cached = AppUtils.readCachedListing(this, album);
        } catch (Exception ignore) {}
        if (cached != null) {
            // The MultiJob thread runs only when a cached listing exists.
            ThreadsKt.thread(true, false, null, null, -1, new MultiJob(this, 5, album));
        }
        ThreadsKt.thread(true, false, null, null, -1, new PlaylistLoader(this, album, cached, fromResume, keepExisting, knownUris));
    }

    public final void showMenu() {
        AppUtils.showPlaybackSettings(this, false, null, false, null, null, false, null, null, null, new ActionFunction(2, this));
    }

    public final void openTransfer(String mode) {
        // The free version may not use "current" mode; "upload" is allowed for every version.
        if (!AppUtils.isFullVersion(this) && mode.equals("current")) {
            Toast.makeText(this,
                    "\u4e0b\u8f7d\u7167\u7247\u5230\u624b\u673a\u662f\u6c38\u4e45\u7248\u529f\u80fd\n\uff08\u514d\u8d39\u7248\u6bcf\u5929\u53ef\u626b\u7801\u4e0a\u4f20 1 \u5f20\uff0c\u6309\u4e0a\u952e\uff09",
                    1).show();
            return;
        }
        startActivity(new Intent(this, TransferActivity.class).putExtra("mode", mode));
    }

    /**
     * .mov files show the loading spinner, take a new request id and run ShareProbeTask on a
     * background thread; every other file goes straight to playWithExoPlayer.
     */
    public final void playMedia(MediaItem item, Uri uri, long startMs, boolean probeCache, int attempt) {
        String lc = item.name.toLowerCase(Locale.ROOT);
        if (StringsKt.endsWith(lc, ".mov", false)) {
            loadingView.setVisibility(View.VISIBLE);
            boolean isSmb = Objects.equals(uri.getScheme(), "smb");
            if (isSmb) {
                DownloadCache.cancelRequested = true;
            }
            int requestId = ++requestCounter;
            ThreadsKt.thread(true, false, null, null, -1, new ShareProbeTask(this, item, uri, requestId, isSmb, startMs, probeCache, attempt));
            return;
        }
        playWithExoPlayer(item, uri, startMs);
    }

    /**
     * Each teardown step has its own try, so a failing pause or flush still lets release and the
     * demuxer close run; the view is then hidden and its image dropped.
     */
    public final void releaseMjpeg() {
        PcmAudioTrackPlayer stream = mjpegStream;

        if (stream != null) {
            stream.inputEnded = true;
            stream.running = false;
            try {
                AudioTrack t = stream.audioTrack;
                if (t != null) t.pause();
            } catch (Throwable ignore) {}
            try {
                AudioTrack t = stream.audioTrack;
                if (t != null) t.flush();
            } catch (Throwable ignore) {}
            try {
                AudioTrack t = stream.audioTrack;
                if (t != null) t.release();
            } catch (Throwable ignore) {}
            stream.audioTrack = null;
            try { stream.demuxer.close(); } catch (Throwable ignore) {}
        }
        mjpegStream = null;

        if (mjpegView != null) {
            mjpegView.setVisibility(View.GONE);
            mjpegView.setImageDrawable(null);
        }
    }

    public final void updateWatermark() {
        TextView view = watermarkView;
        int cached = SignatureDigest.cachedIndex;
        int visibility = 0;
        int verified;
        // A negative cachedIndex means the signature has not been checked yet; the check then runs
        // once, and 1 for a match or 0 otherwise is cached, with a thrown error counting as 0.
        if (cached >= 0) {
            verified = SignatureDigest.cachedIndex == 1 ? 1 : 0;
        } else {
            verified = 0;
            try {
                verified = Objects.equals(SignatureDigest.getSigningDigest(this), SignatureDigest.encodedKey) ? 1 : 0;
            } catch (Exception ignore) {}
            SignatureDigest.cachedIndex = verified;
        }
        // The watermark is hidden (8 is View.GONE) only when the signature matched, the activated
        // type is nonzero and watermark_off is set; in every other case it is visible.
        if (verified != 0 && PrefsKt.getActivatedType(this) != 0) {
            if (PrefsKt.getPrefs(this).getBoolean("watermark_off", false)) {
                visibility = 8;
            }
        }
        view.setVisibility(visibility);
        // Phones get larger and fainter watermark text.
        if (AppUtils.isPhone(this)) {
            watermarkView.setTextSize(19.0F);
            watermarkView.setAlpha(0.35F);
        }
    }
}
