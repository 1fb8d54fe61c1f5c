package com.telvidex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.media.DownloadCache;
import app.media.PrefsKt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the player tests: an album folder of small images, waiting for the app's threads. */
final class PlayerTestSupport {
    private PlayerTestSupport() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Past the first start, no help overlay, album = dir, name order, no statics left from another test. */
    static void useAlbum(File dir) {
        PlayerActivity.pendingRestart = false;
        PlayerActivity.pendingReloadAll = false;
        DownloadCache.previewChecked.clear();
        PrefsKt.getPrefs(ctx()).edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true)
                .putBoolean("player_hint_shown", true).putString("folder_path", dir.getAbsolutePath())
                .putInt("sort_mode", 0).commit();
    }

    static void image(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static byte[] jpegBytes(int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Idles the main looper (and lets the app's threads run) until cond holds. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void press(PlayerActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(PlayerActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0));
        a.dispatchKeyEvent(new KeyEvent(0, 500, KeyEvent.ACTION_DOWN, keyCode, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        a.dispatchKeyEvent(new KeyEvent(0, 600, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
