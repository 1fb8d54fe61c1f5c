package com.telvidex.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.media.Album;
import app.media.AppUtils;
import app.media.MediaItem;
import app.media.PrefsKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.telvidex.app.PlayerTestSupport.ctx;
import static com.telvidex.app.PlayerTestSupport.idleFor;
import static com.telvidex.app.PlayerTestSupport.image;
import static com.telvidex.app.PlayerTestSupport.longPress;
import static com.telvidex.app.PlayerTestSupport.press;
import static com.telvidex.app.PlayerTestSupport.useAlbum;
import static com.telvidex.app.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo slideshow of PlayerActivity on an album folder of small images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerSlideshowTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("album");
        useAlbum(dir);
    }

    private void photos(String... names) throws Exception {
        for (String name : names) {
            image(new File(dir, name), 64, 48);
        }
    }

    private static PlayerActivity open() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        waitFor(() -> !player.playlist.isEmpty() || player.isFinishing());
        return player;
    }

    private static String name(PlayerActivity p) {
        return ((MediaItem) p.playlist.get(p.index)).name;
    }

    private static String overlay(PlayerActivity p) {
        return p.overlayView.getText().toString();
    }

    @Test
    public void openShowsPhotosInNameOrderScaledWithOverlayAndAdvances() throws Exception {
        photos("b.png", "a.jpg", "c.png");
        PlayerActivity p = open();
        assertEquals(3, p.playlist.size());
        waitFor(() -> p.photoViewA.getDrawable() != null && p.currentPhotoView == p.photoViewA);
        assertEquals("1 / 3 \u00b7 a.jpg", overlay(p));
        // 4:3 landscape is narrower than 16:9: fills the screen
        assertEquals(ImageView.ScaleType.CENTER_CROP, p.photoViewA.getScaleType());
        idleFor(10_000);
        assertEquals("2 / 3 \u00b7 b.png", overlay(p));
        waitFor(() -> p.currentPhotoView == p.photoViewB);
        assertEquals(View.GONE, p.photoViewA.getVisibility());
    }

    @Test
    public void sortAndContentModesLoadTheAlbum() throws Exception {
        photos("b.png", "a.jpg", "c.png");
        // only videos wanted, none there: all are played with a toast
        PrefsKt.getPrefs(ctx()).edit().putInt("play_content_mode", 2).putInt("sort_mode", 1).commit();
        PlayerActivity byDate = open();
        assertEquals(3, byDate.playlist.size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u672c\u76f8\u518c\u6ca1\u6709\u89c6\u9891"));
        // shuffle with resume: the same order on the next opening
        PrefsKt.getPrefs(ctx()).edit().putInt("play_content_mode", 0).putInt("sort_mode", 2).commit();
        List<Object> first = new ArrayList<>(open().playlist);
        assertEquals(first, new ArrayList<>(open().playlist));
    }

    @Test
    public void resumeStartsAtTheSavedCursor() throws Exception {
        photos("a.png", "b.png", "c.png");
        PlayerActivity first = open();
        press(first, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, PrefsKt.getPrefs(ctx()).getInt("play_cursor", -1));
        PlayerActivity second = open();
        assertEquals(1, second.index);
        assertEquals("2 / 3 \u00b7 b.png", overlay(second));
    }

    @Test
    public void emptyAlbumAndNoAlbumCloseWithAToast() throws Exception {
        PlayerActivity empty = open();
        assertTrue(empty.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u6ca1\u6709\u627e\u5230\u53ef\u64ad\u653e"));
        PrefsKt.getPrefs(ctx()).edit().remove("folder_path").commit();
        PlayerActivity none = open();
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u672a\u9009\u62e9\u76f8\u518c\u6587\u4ef6\u5939"));
    }

    @Test
    public void keysMoveFavouritePauseAndOpenTransfer() throws Exception {
        photos("a.png", "b.png", "c.png");
        PlayerActivity p = open();
        press(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("c.png", name(p));
        press(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("a.png", name(p));
        press(p, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("b.png", name(p));
        press(p, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("a.png", name(p));

        press(p, KeyEvent.KEYCODE_DPAD_CENTER);
        String key = ((MediaItem) p.playlist.get(0)).uri.toString();
        assertTrue(PrefsKt.getFavoritePhotos(ctx()).contains(key));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u5df2\u8bbe\u4e3a\u7cbe\u9009"));
        press(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(PrefsKt.getFavoritePhotos(ctx()).contains(key));
        assertEquals("\u5df2\u53d6\u6d88\u7cbe\u9009", ShadowToast.getTextOfLatestToast());

        longPress(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.paused);
        assertFalse(PrefsKt.getFavoritePhotos(ctx()).contains(key));
        idleFor(30_000);
        assertEquals("a.png", name(p));
        press(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(p.paused);
        assertEquals("\u7ee7\u7eed\u64ad\u653e", ShadowToast.getTextOfLatestToast());

        press(p, KeyEvent.KEYCODE_DPAD_UP);
        Intent transfer = shadowOf(p).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("upload", transfer.getStringExtra("mode"));
        // saving to the phone is for the full version: unlicensed here
        press(p, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(null, shadowOf(p).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u6c38\u4e45\u7248"));

        press(p, KeyEvent.KEYCODE_BACK);
        assertTrue(p.isFinishing());
    }

    @Test
    public void longUpDownSwitchesAlbum() throws Exception {
        photos("a.png");
        PlayerActivity p = open();
        longPress(p, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u53ea\u6709\u4e00\u4e2a\u76f8\u518c"));
        File other = tmp.newFolder("trip");
        image(new File(other, "x.png"), 64, 48);
        image(new File(other, "y.png"), 64, 48);
        AppUtils.addAlbumEntry(ctx(), new Album("trip", other.getAbsolutePath(), false));
        longPress(p, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("\u76f8\u518c\uff1atrip", ShadowToast.getTextOfLatestToast());
        waitFor(() -> p.playlist.size() == 2);
        assertEquals("x.png", name(p));
        longPress(p, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> p.playlist.size() == 1);
        assertEquals(0, AppUtils.getCurrentAlbumIndex(ctx()));
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void menuSettingsApplyWhenClosed() throws Exception {
        photos("b.png", "a.png");
        PlayerActivity p = open();
        press(p, KeyEvent.KEYCODE_MENU);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        button(root, p.getString(R.string.opt_sort_name)).performClick();
        button(root, p.getString(R.string.opt_overlay_filename_on)).performClick();
        assertEquals(1, PrefsKt.getPrefs(p).getInt("sort_mode", -1));
        assertFalse(PrefsKt.getPrefs(p).getBoolean("show_filename", true));
        p.playlist = new ArrayList<>();
        button(root, "\u5b8c\u6210").performClick();
        waitFor(() -> !p.playlist.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(2, p.playlist.size());
        assertEquals(View.GONE, p.overlayView.getVisibility());
    }

    @Test
    public void watermarkShowsWhileUnlicensed() throws Exception {
        photos("a.png");
        PrefsKt.getPrefs(ctx()).edit().putBoolean("watermark_off", true).commit();
        PlayerActivity p = open();
        assertEquals(View.VISIBLE, p.watermarkView.getVisibility());
    }

    @Test
    public void returningFromTransferPlaysNewPhotosFirst() throws Exception {
        photos("a.png", "b.png");
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity p = c.get();
        waitFor(() -> p.playlist.size() == 2);
        c.pause().stop();
        image(new File(dir, "new.png"), 64, 48);
        PlayerActivity.pendingRestart = true;
        PlayerActivity.pendingReloadAll = true;
        c.restart().resume();
        waitFor(() -> p.playlist.size() == 3);
        assertEquals("new.png", name(p));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u65b0\u7167\u7247"));
        assertFalse(PlayerActivity.pendingRestart);
    }

    @Test
    public void transitionEndsOnTheNewPhotoAndWidePhotosFit() throws Exception {
        image(new File(dir, "a.png"), 64, 48);
        image(new File(dir, "b.png"), 160, 48);
        PrefsKt.getPrefs(ctx()).edit().putInt("transition_mode", 1).commit();
        PlayerActivity p = open();
        waitFor(() -> p.currentPhotoView == p.photoViewA);
        idleFor(1000);
        assertTrue(p.photoViewB.getWidth() > 0);
        press(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> p.photoViewB.getDrawable() != null && p.currentPhotoView == p.photoViewB);
        idleFor(1000);
        assertEquals(p.photoViewB, p.currentPhotoView);
        assertEquals(0f, p.photoViewB.getTranslationX(), 0f);
        assertEquals(View.GONE, p.photoViewA.getVisibility());
        assertEquals(ImageView.ScaleType.FIT_CENTER, p.photoViewB.getScaleType());
    }

    private static void touch(View v, int action, long down, long at, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-xhdpi")
    public void phoneGesturesFlingTapDoubleTapAndBackControl() throws Exception {
        photos("a.png", "b.png");
        PlayerActivity p = open();
        ViewGroup frame = (ViewGroup) p.photoViewA.getParent();
        View layer = frame.getChildAt(frame.indexOfChild(p.findViewById(R.id.btnBack)) - 1);
        long t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 600, 400);
        touch(layer, MotionEvent.ACTION_MOVE, t, t + 10, 400, 400);
        touch(layer, MotionEvent.ACTION_UP, t, t + 20, 200, 400);
        assertEquals("b.png", name(p));

        idleFor(1000);
        t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 300, 300);
        touch(layer, MotionEvent.ACTION_UP, t, t + 30, 300, 300);
        idleFor(500);
        assertTrue(p.paused);

        t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 300, 300);
        touch(layer, MotionEvent.ACTION_UP, t, t + 30, 300, 300);
        touch(layer, MotionEvent.ACTION_DOWN, t + 100, t + 100, 300, 300);
        touch(layer, MotionEvent.ACTION_UP, t + 100, t + 130, 300, 300);
        idleFor(500);
        assertTrue(PrefsKt.getFavoritePhotos(ctx()).contains(((MediaItem) p.playlist.get(1)).uri.toString()));

        p.findViewById(R.id.btnBack).performClick();
        assertTrue(p.isFinishing());
    }
}
