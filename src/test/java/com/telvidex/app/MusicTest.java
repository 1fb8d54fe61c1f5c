package com.telvidex.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import app.media.AppLogger;
import app.media.BackgroundPlayer;
import app.media.PrefsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background music: start after the first screen, track after track, pause/resume, toggle, silence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MusicTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File album;

    @Before
    public void reset() throws Exception {
        BackgroundPlayer.player = null;
        BackgroundPlayer.playlist = new java.util.ArrayList();
        BackgroundPlayer.index = 0;
        BackgroundPlayer.paused = false;
        BackgroundPlayer.resumePending = false;
        BackgroundPlayer.failedInRow = 0;
        AppLogger.initialized = true; // no update check in these tests
        AppLogger.lastTimestamp = 0L;
        album = tmp.newFolder("photos", "album");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(album, "a.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PrefsKt.getPrefs(app).edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true)
                .putString("folder_path", album.getAbsolutePath()).putInt("sort_mode", 0).commit();
    }

    @After
    public void release() {
        if (BackgroundPlayer.player != null) BackgroundPlayer.player.release();
        BackgroundPlayer.player = null;
        BackgroundPlayer.playlist = new java.util.ArrayList();
    }

    /** Writes tracks into the "音乐" folder beside the album; each plays for 5 s unless it is listed as broken. */
    private Set<DataSource> music(File dir, boolean broken, String... names) throws IOException {
        dir.mkdirs();
        Set<DataSource> sources = new HashSet<>();
        for (String name : names) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            }
            Uri uri = Uri.fromFile(f);
            sources.add(DataSource.toDataSource(app, uri));
            if (broken) {
                ShadowMediaPlayer.addException(DataSource.toDataSource(app, uri), new IOException("bad file"));
            } else {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
            }
        }
        return sources;
    }

    private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource playing() {
        MediaPlayer p = BackgroundPlayer.player;
        assertNotNull("no music player", p);
        assertTrue(p.isPlaying());
        return shadowOf(p).getDataSource();
    }

    @Test
    public void startsAfterFirstScreenAndPlaysTrackAfterTrack() throws Exception {
        Set<DataSource> tracks = music(new File(album.getParentFile(), "音乐"), false, "one.mp3", "two.ogg");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(BackgroundPlayer.player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> BackgroundPlayer.player != null);
        assertEquals(2, BackgroundPlayer.playlist.size());
        DataSource first = playing();
        assertTrue(tracks.contains(first));
        MediaPlayer firstPlayer = BackgroundPlayer.player;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNotSame(firstPlayer, BackgroundPlayer.player);
        DataSource second = playing();
        assertTrue(tracks.contains(second));
        assertFalse(first.equals(second));
    }

    @Test
    public void pausesInBackgroundAndForVideosAndResumes() throws Exception {
        music(new File(album, "音乐"), false, "one.mp3");
        new FileOutputStream(new File(album, "b.mp4")).close();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity player = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> BackgroundPlayer.isPlaying());
        playing();
        // The app goes to the background and returns
        controller.pause().stop();
        assertFalse(BackgroundPlayer.isPlaying());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing();
        // A video pauses the music, the next photo resumes it
        waitFor(() -> player.playlist.size() == 2);
        player.moveBy(1);
        assertTrue(BackgroundPlayer.paused);
        assertFalse(BackgroundPlayer.isPlaying());
        player.moveBy(1);
        assertFalse(BackgroundPlayer.paused);
        playing();
    }

    @Test
    public void settingsToggleStopsAndRestartsMusic() throws Exception {
        music(new File(album, "音乐"), false, "one.mp3");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> BackgroundPlayer.isPlaying());
        MediaPlayer before = BackgroundPlayer.player;
        Button bgm = settings.findViewById(R.id.settings_btn_bgm);
        bgm.performClick();
        assertFalse(PrefsKt.isBgmEnabled(settings));
        assertNull(BackgroundPlayer.player);
        assertTrue(BackgroundPlayer.playlist.isEmpty());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        bgm.performClick();
        assertTrue(PrefsKt.isBgmEnabled(settings));
        waitFor(() -> BackgroundPlayer.isPlaying());
        playing();
    }

    @Test
    public void musicOffNothingStarts() throws Exception {
        music(new File(album, "音乐"), false, "one.mp3");
        PrefsKt.getPrefs(app).edit().putBoolean("bgm_enabled", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BackgroundPlayer.player);
        assertTrue(BackgroundPlayer.playlist.isEmpty());
    }

    @Test
    public void noMusicScansOnceAndStaysSilent() throws Exception {
        java.util.List before = BackgroundPlayer.playlist;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> BackgroundPlayer.playlist != before);
        java.util.List scanned = BackgroundPlayer.playlist; // each scan hands over a new list
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanned.isEmpty());
        assertTrue("the scan started again", BackgroundPlayer.playlist == scanned);
        assertNull(BackgroundPlayer.player);
    }

    @Test
    public void everyTrackFailingLeavesPlayerSilent() throws Exception {
        music(new File(album, "音乐"), true, "bad1.mp3", "bad2.mp3", "bad3.mp3");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !BackgroundPlayer.playlist.isEmpty());
        assertEquals(3, BackgroundPlayer.playlist.size());
        assertNull(BackgroundPlayer.player);
        assertEquals(0, BackgroundPlayer.failedInRow);
    }
}
