package com.telvidex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.media.MediaItem;
import app.media.PrefsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo walls: the wall menu, the wall player's sources and modes, the viewer, the favourites manager, free time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class WallTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private File album;

    @Before
    public void setUp() throws Exception {
        // No background music (no tracks here); ticks every second; the one-time hint is seen
        PrefsKt.getPrefs(app).edit().putBoolean("bgm_enabled", false).putInt("wall_interval_sec", 1)
                .putInt("bumper_interval_sec", 1).putBoolean("wall_hint_shown", true).commit();
        album = temp.newFolder("album");
        // Frames come every 16 ms of the clock (the walls animate without end)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Photos in the album folder: portrait ones first, then landscape ones. */
    private List<File> addPhotos(int portrait, int landscape) throws Exception {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < portrait + landscape; i++) {
            boolean p = i < portrait;
            BufferedImage image = new BufferedImage(p ? 30 : 40, p ? 40 : 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(1, 1, 0x102030 + i);
            File file = new File(album, "photo" + files.size() + "_" + i + ".png");
            ImageIO.write(image, "png", file);
            files.add(file);
        }
        PrefsKt.setFolderPath(app, album.getAbsolutePath());
        return files;
    }

    private static String key(File file) {
        return android.net.Uri.fromFile(file).toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle(50);
        }
    }

    private ActivityController<WallPlayerActivity> startWall(String mode, String source) {
        Intent intent = new Intent(app, WallPlayerActivity.class).putExtra("mode", mode).putExtra("source", source);
        return Robolectric.buildActivity(WallPlayerActivity.class, intent).setup();
    }

    private static boolean hasTiles(WallPlayerActivity wall) {
        return wall.tileItems.size() >= 4;
    }

    @Test
    public void menuCountsFavouritesAndOpensBothWalls() throws Exception {
        List<File> photos = addPhotos(2, 2);
        PrefsKt.toggleFavorite(app, key(photos.get(0)));
        PrefsKt.toggleFavorite(app, key(photos.get(3)));
        PrefsKt.toggleFavorite(app, "file:///gone/photo.jpg");
        WallActivity menu = Robolectric.buildActivity(WallActivity.class).setup().get();
        List<TextView> texts = new ArrayList<>();
        collectTexts(menu.getWindow().getDecorView(), texts);
        waitFor("favourites count", () -> textOf(texts).contains("精选照片 · 精选 2 张"));

        TextView shineTitle = find(texts, "精选照片墙");
        ((View) shineTitle.getParent().getParent()).performClick();
        Intent shine = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallPlayerActivity.class.getName(), shine.getComponent().getClassName());
        assertEquals("shine", shine.getStringExtra("mode"));
        assertEquals("shine", shine.getStringExtra("source"));
        ((View) find(texts, "经典照片墙").getParent().getParent()).performClick();
        Intent classic = shadowOf(menu).getNextStartedActivity();
        assertEquals("classic", classic.getStringExtra("mode"));
        assertEquals("all", classic.getStringExtra("source"));
    }

    @Test
    public void eachModeBuildsItsTilesFromTheAlbumAndATickChangesOne() throws Exception {
        addPhotos(8, 8);
        PrefsKt.getPrefs(app).edit().putInt("shine_source", 1).commit();
        for (String mode : new String[]{"grid", "collage", "classic", "shine", "bumper", "tunnel"}) {
            ActivityController<WallPlayerActivity> controller = startWall(mode, "all");
            WallPlayerActivity wall = controller.get();
            waitFor(mode + " tiles", () -> hasTiles(wall));
            assertEquals(mode, 16, wall.allItems.size());
            // A tick puts a new photo on the wall (the favourites wall: a new page)
            HashSet<MediaItem> before = new HashSet<>(wall.tileItems.values());
            waitFor(mode + " tick", () -> !before.equals(new HashSet<>(wall.tileItems.values())));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void sourcesPastAndShineFallBackAsTold() throws Exception {
        List<File> photos = addPhotos(3, 3);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        for (int i = 0; i < photos.size(); i++) {
            long time = yearAgo.getTimeInMillis() - (i < 2 ? 0L : 60L * 24 * 3600 * 1000);
            assertTrue(photos.get(i).setLastModified(time));
        }
        ActivityController<WallPlayerActivity> past = startWall("grid", "past");
        waitFor("on this day", () -> hasTiles(past.get()));
        assertEquals(2, past.get().allItems.size());
        past.pause().stop().destroy();

        // No favourites: the favourites wall plays random photos of the album and says so
        ActivityController<WallPlayerActivity> shine = startWall("shine", "shine");
        waitFor("random photos", () -> shine.get().selectTiles.size() >= 4);
        assertEquals(6, shine.get().allItems.size());
        assertTrue(shine.get().running);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("还没有精选照片，本次随机抽取播放"));
        shine.pause().stop().destroy();

        // Nothing from this day in earlier years: the wall says so
        for (File photo : photos) {
            assertTrue(photo.setLastModified(System.currentTimeMillis() - 100L * 24 * 3600 * 1000));
        }
        ActivityController<WallPlayerActivity> none = startWall("grid", "past");
        waitFor("empty hint", () -> none.get().hint.getText().toString().startsWith("没有找到往年今天的照片"));
        assertEquals(View.VISIBLE, none.get().hint.getVisibility());
        none.pause().stop().destroy();
    }

    @Test
    public void classicWallKeepsTickingAfterItsSpeedIsChanged() throws Exception {
        addPhotos(4, 8);
        ActivityController<WallPlayerActivity> controller = startWall("classic", "all");
        WallPlayerActivity wall = controller.get();
        waitFor("classic tiles", () -> wall.browseTiles.size() == 6);
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(100);
        Dialog settings = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        collectTexts(settings.getWindow().getDecorView(), texts);
        TextView speed = texts.get(1);
        speed.performClick();
        assertEquals(30, PrefsKt.getPrefs(wall).getInt("wall_interval_sec", 0));
        find(texts, "完成").performClick();
        idle(100);
        Map<ImageView, MediaItem> before = new HashMap<>(wall.tileItems);
        for (int i = 0; i < 320; i++) {
            idle(100);
        }
        int changed = 0;
        for (Map.Entry<ImageView, MediaItem> e : wall.tileItems.entrySet()) {
            if (before.containsKey(e.getKey()) && before.get(e.getKey()) != e.getValue()) {
                changed++;
            }
        }
        assertEquals(1, changed);
        controller.pause().stop().destroy();
    }

    @Test
    public void classicWallFillsLandscapeFramesWithPortraitPhotosWhenLandscapeRunOut() throws Exception {
        addPhotos(4, 1);
        ActivityController<WallPlayerActivity> controller = startWall("classic", "all");
        WallPlayerActivity wall = controller.get();
        waitFor("classic tiles", () -> !wall.browseTiles.isEmpty());
        // Six frames, five of them landscape: every photo of the album gets one, each once
        assertEquals(5, wall.browseTiles.size());
        assertEquals(5, new HashSet<>(wall.tileItems.values()).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void viewerStepsTogglesAFavouriteAndCloses() throws Exception {
        addPhotos(4, 8);
        ActivityController<WallPlayerActivity> controller = startWall("classic", "all");
        WallPlayerActivity wall = controller.get();
        waitFor("classic tiles", () -> wall.browseTiles.size() == 6);
        wall.browseTiles.get(0).performClick();
        idle(500);
        assertNotNull(wall.overlayLayout);
        assertFalse(wall.favoritesOnly);
        int first = wall.currentIndex;
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals((first + 1) % wall.photos.size(), wall.currentIndex);
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        String key = ((MediaItem) wall.photos.get(wall.currentIndex)).uri.toString();
        assertTrue(PrefsKt.getFavoritePhotos(wall).contains(key));
        assertEquals("已设为精选", ShadowToast.getTextOfLatestToast());
        // OK again does not undo it here
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(PrefsKt.getFavoritePhotos(wall).contains(key));
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertNull(wall.overlayLayout);
        assertFalse(wall.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void favouritesViewRemovesTheFavouriteOnOk() throws Exception {
        List<File> photos = addPhotos(3, 3);
        for (File photo : photos) {
            PrefsKt.toggleFavorite(app, key(photo));
        }
        ActivityController<WallPlayerActivity> controller = startWall("shine", "shine");
        WallPlayerActivity wall = controller.get();
        waitFor("favourites wall", () -> wall.selectTiles.size() >= 4);
        wall.selectTiles.get(0).performClick();
        idle(500);
        assertTrue(wall.favoritesOnly);
        String key = ((MediaItem) wall.photos.get(wall.currentIndex)).uri.toString();
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(PrefsKt.getFavoritePhotos(wall).contains(key));
        assertEquals(5, wall.photos.size());
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Closing reloads the wall without it
        waitFor("reload", () -> wall.allItems.size() == 5);
        controller.pause().stop().destroy();
    }

    @Test
    public void managerDeletesOneClearsAllAndTheWallReloads() throws Exception {
        List<File> photos = addPhotos(3, 3);
        for (File photo : photos) {
            PrefsKt.toggleFavorite(app, key(photo));
        }
        ActivityController<WallPlayerActivity> controller = startWall("shine", "shine");
        WallPlayerActivity wall = controller.get();
        waitFor("favourites wall", () -> wall.selectTiles.size() >= 4);
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(100);
        Dialog settings = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        collectTexts(settings.getWindow().getDecorView(), texts);
        find(texts, "精选照片管理").performClick();
        idle(100);
        AlertDialog manager = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(manager.getWindow().getDecorView());
        waitFor("title", () -> titleOf(manager).contains("共 6 张"));
        String first = (String) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        assertFalse(PrefsKt.getFavoritePhotos(wall).contains(first));
        assertEquals(5, PrefsKt.getFavoritePhotos(wall).size());
        waitFor("title after delete", () -> titleOf(manager).contains("共 5 张"));
        manager.dismiss();
        waitFor("reload", () -> wall.allItems.size() == 5);

        // Clear all empties the favourites; the wall falls back to random photos
        find(texts, "精选照片管理").performClick();
        idle(100);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertTrue(PrefsKt.getFavoritePhotos(wall).isEmpty());
        waitFor("random reload", () -> wall.running && wall.allItems.size() == 6);
        controller.pause().stop().destroy();
    }

    @Test
    public void unlicensedPhoneStopsAtTheDailyFreeTime() throws Exception {
        addPhotos(2, 2);
        PrefsKt.setWallFreeSeconds(58, app, false);
        ActivityController<WallPlayerActivity> controller = startWall("grid", "all");
        WallPlayerActivity wall = controller.get();
        waitFor("free time used", () -> PrefsKt.getWallFreeSeconds(wall, false) == 60);
        idle(3000);
        assertEquals(60, PrefsKt.getWallFreeSeconds(wall, false));
        Dialog donate = ShadowDialog.getLatestDialog();
        assertNotNull(donate);
        assertTrue(donate.isShowing());
        List<TextView> texts = new ArrayList<>();
        collectTexts(donate.getWindow().getDecorView(), texts);
        find(texts, "今日免费体验已用完");
        // The favourites wall counts its own time
        assertEquals(0, PrefsKt.getWallFreeSeconds(wall, true));
        find(texts, "退出").performClick();
        idle(100);
        assertTrue(wall.isFinishing());
        controller.pause().stop().destroy();

        // Used up: the next wall shows the dialog at once and loads nothing
        ActivityController<WallPlayerActivity> next = startWall("classic", "all");
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(next.get().allItems.isEmpty());
        next.pause().stop().destroy();
    }

    private static String titleOf(AlertDialog dialog) {
        List<TextView> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return textOf(texts);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String textOf(List<TextView> texts) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : texts) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    private static TextView find(List<TextView> texts, String text) {
        for (TextView t : texts) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no text " + text + " in " + textOf(texts));
    }
}
