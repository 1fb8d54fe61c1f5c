package com.telvidex.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.FocusedItemView;
import app.media.GalleryBitmap;
import app.media.MediaItem;
import app.media.PrefsKt;
import app.media.SeasonalParticleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery corridor (GalleryFlowActivity) on an album of photos the test makes, on a TV unless said otherwise. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GalleryFlowTest {
    private static final String PHONE = "w411dp-h891dp-port-xxhdpi";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Map<String, Integer> colours = new HashMap<>();
    private ActivityController<GalleryFlowActivity> controller;

    @Before
    public void pauseFrames() {
        // The corridor's frame callback posts itself every frame: frames run only as the test moves the clock
        ShadowChoreographer.setPostFrameCallbackDelay(16);
    }

    @After
    public void closeCorridor() {
        // Stops the corridor's loader threads
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static SharedPreferences prefs() {
        return PrefsKt.getPrefs(RuntimeEnvironment.getApplication());
    }

    /** Album folder of `landscape` wide then `portrait` tall photos, each one flat colour; set as the album. */
    private void makeAlbum(int landscape, int portrait) throws Exception {
        File dir = tmp.newFolder("album");
        for (int i = 0; i < landscape + portrait; i++) {
            boolean tall = i >= landscape;
            Bitmap b = Bitmap.createBitmap(tall ? 90 : 120, tall ? 120 : 90, Bitmap.Config.ARGB_8888);
            int colour = Color.rgb(30 + 45 * i, 200 - 30 * i, 60 + 20 * i);
            new Canvas(b).drawColor(colour);
            String name = "p" + i + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            colours.put(name, colour);
        }
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), dir.getAbsolutePath());
    }

    /** Lets `ms` of time pass frame by frame (idleFor alone would jump the clock and run a single frame). */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // a frame passes: the window's traversal runs, and the messages queued behind it
            idle(16);
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    private GalleryFlowActivity start() {
        controller = Robolectric.buildActivity(GalleryFlowActivity.class).setup();
        // the first frame lays the window out
        idle(100);
        return controller.get();
    }

    /** Starts the corridor and waits until the photos are listed, probed and the pages around the first rendered. */
    private GalleryFlowActivity startLoaded(int photos) throws InterruptedException {
        GalleryFlowActivity a = start();
        waitFor("the photos", () -> a.items.size() == photos);
        waitFor("the orientation probe", () -> a.preloadDone);
        waitFor("the framed pages", () -> a.imageCache.size() == photos);
        idle(20);
        return a;
    }

    private static void key(GalleryFlowActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void longPressCentre(GalleryFlowActivity a) {
        long t = SystemClock.uptimeMillis();
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        a.dispatchKeyEvent(new KeyEvent(t, t + 600, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0, -1, 0,
                KeyEvent.FLAG_LONG_PRESS));
        a.dispatchKeyEvent(new KeyEvent(t, t + 700, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
    }

    private static <T extends View> T find(View root, Class<T> type, String textStart) {
        if (type.isInstance(root) && (textStart == null
                || (root instanceof TextView && ((TextView) root).getText().toString().startsWith(textStart)))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button dialogButton(String textStart) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button button = find(dialog.getWindow().getDecorView(), Button.class, textStart);
        assertNotNull(textStart, button);
        return button;
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    // ---------------------------------------------------------------- job 2: the corridor

    @Test
    public void loadsEveryPhotoAndDrawsTheCurrentOneFramedInTheMiddle() throws Exception {
        makeAlbum(3, 2);
        GalleryFlowActivity a = startLoaded(5);
        HashSet<String> names = new HashSet<>();
        for (MediaItem item : a.items) {
            names.add(new File(item.uri.getPath()).getName());
        }
        assertEquals(colours.keySet(), names);
        for (int i = 0; i < 5; i++) {
            boolean tall = a.items.get(i).uri.getPath().matches(".*p[34]\\.jpg");
            assertEquals(tall, a.isPortrait(i));
            GalleryBitmap page = a.imageCache.get(i);
            assertEquals(tall ? (int) (a.selectedWidth * 1.2f) : a.itemWidth, page.width);
            assertEquals(page.width, page.frame.getWidth());
            // the photo shows through the transparent window of the frame
            assertEquals(0, Color.alpha(page.frame.getPixel(page.width / 2, page.height / 2)));
        }

        waitFor("the corridor to rest between page turns", () -> !a.animating);
        int current = Math.floorMod(a.targetIndex, 5);
        Bitmap screen = Bitmap.createBitmap(a.flow.getWidth(), a.flow.getHeight(), Bitmap.Config.ARGB_8888);
        a.flow.draw(new Canvas(screen));
        int expected = colours.get(new File(a.items.get(current).uri.getPath()).getName());
        int middle = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), near(expected, middle));
        // the frame around it: the mat just inside the frame's edge
        GalleryBitmap page = a.imageCache.get(current);
        int matX = screen.getWidth() / 2 - page.width / 2 + page.insetX - 2;
        assertFalse(near(expected, screen.getPixel(matX, screen.getHeight() / 2)));
    }

    @Test
    public void anAlbumWithoutPhotosToastsAndCloses() throws Exception {
        File dir = tmp.newFolder("empty");
        new File(dir, "notes.txt").createNewFile();
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), dir.getAbsolutePath());
        GalleryFlowActivity a = start();
        waitFor("the corridor to close", a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有可播放的照片"));
    }

    @Test
    public void noAlbumChosenToastsAndCloses() throws Exception {
        GalleryFlowActivity a = start();
        waitFor("the corridor to close", a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有可播放的照片"));
    }

    @Test
    public void loadingStartsWhenTheWindowWasStoppedBeforeItsFirstLayout() throws Exception {
        makeAlbum(2, 0);
        // started, then at once covered (home key, screen off) before the first layout
        controller = Robolectric.buildActivity(GalleryFlowActivity.class).setup().pause().stop();
        GalleryFlowActivity a = controller.get();
        idle(200);
        controller.restart().start().resume();
        waitFor("the photos", () -> a.items.size() == 2);
    }

    @Test
    public void turnsAPageAfterIdlingAndALongPressPausesIt() throws Exception {
        makeAlbum(3, 0);
        GalleryFlowActivity a = startLoaded(3);
        waitFor("the corridor to rest after a page turn", () -> !a.animating && a.downMs < 100);
        int page = a.targetIndex;
        assertEquals(page, a.progress, 0f);
        idle(2400);
        assertFalse(a.animating);
        idle(300);
        assertTrue(a.animating);
        idle(1400);
        assertEquals(page + 1, a.progress, 0f);
        assertEquals(page + 1, a.targetIndex);

        longPressCentre(a);
        assertTrue(a.longPressed);
        assertNull("a long press does not enlarge", a.overlay);
        idle(6000);
        assertEquals(page + 1, a.progress, 0f);
        longPressCentre(a);
        idle(2700 + 1400);
        assertEquals(page + 2, a.progress, 0f);
    }

    @Test
    public void keysPageEnlargeAndLeave() throws Exception {
        makeAlbum(2, 1);
        GalleryFlowActivity a = startLoaded(3);
        int page = a.targetIndex;
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(1400);
        assertEquals(page + 1, a.progress, 0f);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        idle(1400);
        assertEquals(page - 1, a.progress, 0f);

        // centre enlarges the current photo once it is loaded
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        FocusedItemView overlay = a.overlay;
        assertNotNull(overlay);
        assertEquals(Math.floorMod(page - 1, 3), overlay.position);
        waitFor("the enlarged photo", () -> overlay.image != null);
        assertEquals(a.isPortrait(overlay.position), overlay.selected);
        // the arrows do not page while a photo is enlarged
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(page - 1, a.targetIndex);

        key(a, KeyEvent.KEYCODE_BACK);
        assertNull(a.overlay);
        assertFalse(a.isFinishing());
        key(a, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void phoneFlingTapAndLongPressAndTheGearButton() throws Exception {
        makeAlbum(3, 0);
        GalleryFlowActivity a = startLoaded(3);
        int page = a.targetIndex;
        long t = SystemClock.uptimeMillis();
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 900, 0));
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 600, 900, 0));
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 900, 0));
        assertEquals(page + 1, a.targetIndex);
        idle(1400);
        assertEquals(page + 1, a.progress, 0f);

        t = SystemClock.uptimeMillis();
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 900, 0));
        idle(400);
        assertNotNull("a tap enlarges", a.overlay);
        t = SystemClock.uptimeMillis();
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 900, 0));
        idle(400);
        assertNull("a second tap closes", a.overlay);

        t = SystemClock.uptimeMillis();
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        idle(800);
        a.root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 900, 0));
        assertTrue("a long press pauses", a.longPressed);
        assertNull(a.overlay);

        ImageView gear = null;
        for (int i = 0; i < a.root.getChildCount(); i++) {
            View child = a.root.getChildAt(i);
            if (child instanceof ImageView && child.isClickable()) {
                gear = (ImageView) child;
            }
        }
        assertEquals(R.drawable.ic_settings, shadowOf(gear.getDrawable()).getCreatedFromResId());
        gear.performClick();
        assertNotNull(dialogButton("相框风格："));
    }

    // ---------------------------------------------------------------- job 3: the settings dialog

    @Test
    public void frameStyleChangeRedrawsThePages() throws Exception {
        makeAlbum(2, 0);
        GalleryFlowActivity a = startLoaded(2);
        Bitmap goldFrame = a.imageCache.get(0).frame;
        key(a, KeyEvent.KEYCODE_MENU);
        Button style = dialogButton("相框风格：");
        assertTrue(style.getText().toString().contains("欧式鎏金"));
        style.performClick();
        dialogButton("● 欧式鎏金");
        dialogButton("中式木纹").performClick();
        assertEquals(0, prefs().getInt("frame_group_idx", -1));
        dialogButton("● 中式木纹");
        // the evicted pages are queued again as the screen redraws the corridor (Robolectric draws no window
        // by itself, so the test draws it as the display would)
        Canvas display = new Canvas(Bitmap.createBitmap(a.flow.getWidth(), a.flow.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor("the pages in the new frame", () -> {
            a.flow.draw(display);
            return a.imageCache.size() == 2 && a.imageCache.get(0).frame != goldFrame;
        });
        assertFalse(goldFrame.sameAs(a.imageCache.get(0).frame));
    }

    @Test
    public void backgroundChoiceReplacesTheCorridorBackground() throws Exception {
        makeAlbum(2, 0);
        GalleryFlowActivity a = startLoaded(2);
        assertTrue(a.backgroundViews.get(0) instanceof ImageView);
        key(a, KeyEvent.KEYCODE_MENU);
        Button label = dialogButton("长廊背景：");
        assertTrue(label.getText().toString().contains("默认背景图"));
        label.performClick();
        dialogButton("背景颜色：").performClick();
        assertEquals("fx:1:2", prefs().getString("scene_bg_gallery", null));
        assertEquals(1, a.backgroundViews.size());
        assertTrue(a.backgroundViews.get(0) instanceof SeasonalParticleView);
        assertEquals(0, a.root.indexOfChild(a.backgroundViews.get(0)));
        assertFalse(label.getText().toString().contains("默认背景图"));

        dialogButton("使用默认背景图").performClick();
        assertEquals("img", prefs().getString("scene_bg_gallery", null));
        assertTrue(a.backgroundViews.get(0) instanceof ImageView);
        assertEquals(2, a.backgroundViews.size());
        assertEquals(a.flow, a.root.getChildAt(2));
    }

    // ---------------------------------------------------------------- job 4: the daily free minute

    @Test
    @Config(qualifiers = PHONE)
    public void unlicensedPhoneCountsItsFreeMinuteThenAsksToDonateAndCloses() throws Exception {
        makeAlbum(2, 0);
        prefs().edit().putString("wall_free_date", PrefsKt.getTodayDate(RuntimeEnvironment.getApplication()))
                .putLong("wall_free_ts", System.currentTimeMillis()).putInt("wall_free_gallery_sec", 57).commit();
        GalleryFlowActivity a = start();
        idle(2000);
        assertEquals(59, prefs().getInt("wall_free_gallery_sec", 0));
        assertFalse(a.isFinishing());
        idle(1000);
        assertEquals(60, prefs().getInt("wall_free_gallery_sec", 0));
        dialogButton("退出").performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void aUsedUpMinuteShowsTheDonateDialogAtOnceUntilANewDay() throws Exception {
        makeAlbum(2, 0);
        String today = PrefsKt.getTodayDate(RuntimeEnvironment.getApplication());
        prefs().edit().putString("wall_free_date", today).putLong("wall_free_ts", System.currentTimeMillis())
                .putInt("wall_free_gallery_sec", 60).commit();
        GalleryFlowActivity a = start();
        assertNull("the corridor is not set up", a.hint);
        dialogButton("退出").performClick();
        idle(0);
        assertTrue(a.isFinishing());
        controller.destroy();

        prefs().edit().putString("wall_free_date", "2000-01-01").commit();
        GalleryFlowActivity next = start();
        assertNotNull(next.hint);
        idle(1100);
        assertEquals(1, prefs().getInt("wall_free_gallery_sec", 0));
    }

    @Test
    public void aTelevisionHasNoTimeLimit() throws Exception {
        makeAlbum(2, 0);
        prefs().edit().putInt("wall_free_gallery_sec", 60).commit();
        GalleryFlowActivity a = start();
        idle(3000);
        assertFalse(a.isFinishing());
        assertEquals(60, prefs().getInt("wall_free_gallery_sec", 0));
    }
}
