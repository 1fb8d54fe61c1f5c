package com.telvidex.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.PrefsKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings screen (tab 3): help text, music toggle, album counts, diagnostics, crash records, the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void pastFirstStart() {
        app.media.MediaFormats.lastScanStats = null; // a scan by an earlier test class in this JVM
        PrefsKt.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
    }

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void musicButtonTogglesSettingAndLabel() {
        SettingsActivity activity = open();
        Button bgm = activity.findViewById(R.id.settings_btn_bgm);
        assertEquals(activity.getString(R.string.settings_btn_bgm_on), bgm.getText().toString());
        bgm.performClick();
        assertFalse(PrefsKt.isBgmEnabled(activity));
        assertEquals(activity.getString(R.string.settings_bgm_off), bgm.getText().toString());
        bgm.performClick();
        assertTrue(PrefsKt.isBgmEnabled(activity));
        assertEquals(activity.getString(R.string.settings_bgm_on), bgm.getText().toString());
    }

    @Test
    public void helpTextAndDiagnosticsReportToggle() {
        SettingsActivity activity = open();
        assertTrue(((TextView) activity.findViewById(R.id.settings_hint)).getText().toString().contains("按菜单键"));
        TextView status = activity.findViewById(R.id.settings_status);
        assertEquals(View.GONE, status.getVisibility());
        activity.findViewById(R.id.settings_btn_check_bind).performClick();
        assertEquals(View.VISIBLE, status.getVisibility());
        String report = status.getText().toString();
        assertTrue(report, report.contains("安卓版本") && report.contains("电视/盒子") && report.contains("存储权限"));
        assertTrue(report, report.contains("备份状态") && report.contains("还没有扫描记录"));
        activity.findViewById(R.id.settings_btn_check_bind).performClick();
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-xhdpi")
    public void phoneShowsTouchHelpAndNoEditionButton() {
        SettingsActivity activity = open();
        assertTrue(((TextView) activity.findViewById(R.id.settings_hint)).getText().toString().contains("长按屏幕"));
        assertEquals(View.GONE, activity.findViewById(R.id.settings_btn_extra).getVisibility());
    }

    @Test
    public void buttonsOpenShareAlbumsAndActivationScreens() {
        SettingsActivity activity = open();
        Button edition = activity.findViewById(R.id.settings_btn_extra);
        assertEquals(View.VISIBLE, edition.getVisibility());
        assertEquals(activity.getString(R.string.settings_btn_edition), edition.getText().toString());
        int[] buttons = {R.id.settings_btn_clean, R.id.settings_btn_book, R.id.settings_btn_extra};
        Class<?>[] screens = {SmbActivity.class, AlbumsActivity.class, ActivationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void albumStyleWithoutAlbumsToasts() {
        SettingsActivity activity = open();
        Button style = activity.findViewById(R.id.settings_btn_album_style);
        style.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("还没有相册"));
        assertTrue(style.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void albumStyleCountsPhotosAndVideosPerAlbum() throws Exception {
        File main = tmp.newFolder("Family");
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", "notes.txt"}) {
            Files.write(new File(main, name).toPath(), new byte[]{1, 2, 3});
        }
        File trip = tmp.newFolder("Trip");
        Files.write(new File(trip, "d.jpg").toPath(), new byte[]{1});
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), main.getAbsolutePath());
        PrefsKt.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("extra_albums",
                "[{\"name\":\"Trip\",\"path\":\"" + trip.getAbsolutePath() + "\",\"saf\":false}]").commit();
        SettingsActivity activity = open();
        Button style = activity.findViewById(R.id.settings_btn_album_style);
        String label = style.getText().toString();
        style.performClick();
        assertFalse(style.isEnabled());
        waitUntil(style::isEnabled);
        assertEquals(label, style.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String text = message(dialog);
        assertTrue(text, text.contains("Family：2 张照片，1 个视频"));
        assertTrue(text, text.contains("Trip：1 张照片，0 个视频"));

        // "count again" counts anew and gives the button its own label back (not the busy label it shows meanwhile)
        Files.write(new File(trip, "e.mp4").toPath(), new byte[]{1});
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && style.isEnabled());
        assertEquals(label, style.getText().toString());
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("Trip：1 张照片，1 个视频"));
    }

    @Test
    public void crashRecordsDialogShowsAndClearsRecords() throws Exception {
        SettingsActivity activity = open();
        File logs = new File(activity.getFilesDir(), "logs");
        logs.mkdirs();
        File crash = new File(logs, "crash.log");
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.settings_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).contains("boom"));
        Button clear = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("清除记录", clear.getText().toString());
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crash.exists());
        assertFalse(new File(logs, "lastrun_prev.txt").exists());
        assertEquals("已清除崩溃记录", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.settings_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(empty).contains("没有崩溃记录"));
        Button none = empty.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(none == null || none.getVisibility() != View.VISIBLE);
    }
}
