package com.telvidex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.Album;
import app.media.MediaFormats;
import app.media.PrefsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Album list, add, delete, clear uploads and export to USB (AlbumsActivity), on a fake USB root the test makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AlbumsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File usb;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("storage_root", tmp.getRoot().getPath());
        usb = new File(tmp.getRoot(), "storage/USB1");
        assertTrue(usb.mkdirs());
        PrefsKt.getPrefs(app).edit().putBoolean("albums_hint_shown", true).commit();
    }

    @After
    public void tearDown() {
        System.clearProperty("storage_root");
    }

    // ---------------------------------------------------------------- helpers

    /** Main album = folder_path USB1/Photos; extra album "Trip" = USB1/Trip; each folder holds a photo. */
    private File mainAndExtraAlbum() throws Exception {
        File photos = new File(usb, "Photos");
        File trip = new File(usb, "Trip");
        write(new File(photos, "a.jpg"), 10);
        write(new File(trip, "b.jpg"), 10);
        PrefsKt.setFolderPath(app, photos.getPath());
        PrefsKt.getPrefs(app).edit().putString("extra_albums", new JSONArray()
                .put(new JSONObject().put("name", "Trip").put("path", trip.getPath()).put("saf", false)).toString()).commit();
        return photos;
    }

    /** Phone uploads kept on the TV for an album (where the LAN upload puts them). */
    private File[] uploads(String albumName, String... names) throws Exception {
        File dir = MediaFormats.resolveAlbumDir(app, new Album(albumName, "", false));
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = write(new File(dir, names[i]), 100 + i);
        }
        return files;
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static String row(AlbumsActivity activity, int i) {
        ListAdapter adapter = activity.listView.getAdapter();
        return i < adapter.getCount() ? String.valueOf(adapter.getItem(i)) : "";
    }

    private static AlbumsActivity start() {
        return Robolectric.buildActivity(AlbumsActivity.class).setup().get();
    }

    /** Starts the screen and waits for the upload counts of the latest load. */
    private static AlbumsActivity startCounted() throws InterruptedException {
        AlbumsActivity activity = start();
        waitFor(() -> !activity.uploadCounts.contains(-1));
        return activity;
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- 1. album list

    @Test
    public void listShowsAlbumsCountsAndRowClickMakesCurrent() throws Exception {
        mainAndExtraAlbum();
        uploads("Photos", "up1.jpg", "up2.mp4");
        AlbumsActivity activity = startCounted();

        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("▶ Photos（主相册） · 含手机上传 2 张", row(activity, 0));
        assertEquals("　Trip", row(activity, 1));

        activity.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前相册：Trip", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsKt.getCurrentAlbum(activity));
        assertTrue(row(activity, 1).startsWith("▶ Trip"));
        assertTrue(PlayerActivity.pendingRestart);
    }

    @Test
    public void countsOfAnOlderLoadAreDropped() throws Exception {
        mainAndExtraAlbum();
        uploads("Photos", "up1.jpg");
        AlbumsActivity activity = startCounted();
        uploads("Photos", "up2.jpg");
        new app.media.BackgroundJob(activity.albums, activity, activity.loadGeneration - 1, 0).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(activity, 0).endsWith("含手机上传 1 张"));
        new app.media.BackgroundJob(activity.albums, activity, activity.loadGeneration, 0).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(activity, 0).endsWith("含手机上传 2 张"));
    }

    @Test
    public void noAlbumShowsEmptyRowAndDisablesButtons() {
        AlbumsActivity activity = start();
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertTrue(row(activity, 0).contains("还没有相册"));
        assertFalse(activity.listView.isEnabled());
        assertFalse(activity.btnDelete.isEnabled());
        assertFalse(activity.btnClearInbox.isEnabled());
        assertFalse(activity.btnExport.isEnabled());
    }

    @Test
    public void dpadSelectionEnablesTheButtonsOfTheSelectedAlbum() throws Exception {
        mainAndExtraAlbum();
        uploads("Photos", "up1.jpg");
        AlbumsActivity activity = startCounted();
        assertTrue(activity.btnClearInbox.isEnabled());

        activity.listView.requestFocus();
        activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.listView.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.selectedIndex);
        assertTrue(activity.btnDelete.isEnabled());
        assertFalse(activity.btnClearInbox.isEnabled());
        assertFalse(activity.btnExport.isEnabled());

        activity.listView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.selectedIndex);
        // the main album can be deleted (after confirmation) as on opening the screen
        assertTrue(activity.btnDelete.isEnabled());
        assertTrue(activity.btnClearInbox.isEnabled());
        assertTrue(activity.btnExport.isEnabled());
    }

    // ---------------------------------------------------------------- 2. add an album

    @Test
    public void addBySystemPickerTakesPermissionAndNamesAlbumFromTreeUri() throws Exception {
        mainAndExtraAlbum();
        AlbumsActivity activity = start();
        activity.findViewById(R.id.btnAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3ADCIM%2FHoliday");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.albums.size());
        assertTrue(row(activity, 2).contains("Holiday"));
        JSONObject stored = new JSONArray(PrefsKt.getExtraAlbums(activity)).getJSONObject(1);
        assertEquals("Holiday", stored.getString("name"));
        assertEquals(tree.toString(), stored.getString("path"));
        assertTrue(stored.getBoolean("saf"));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void pickerWithoutChoiceOffersBuiltInBrowserWhoseFolderBecomesAnAlbum() throws Exception {
        AlbumsActivity activity = start();
        activity.findViewById(R.id.btnAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).contains("内置浏览器"));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = latestDialog();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderPickerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("pick_only", browser.getStringExtra("mode"));

        File folder = new File(usb, "Kids");
        shadowOf(activity).receiveResult(browser, Activity.RESULT_OK, new Intent().putExtra("path", folder.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.albums.size());
        assertEquals("Kids", ((Album) activity.albums.get(0)).name);
        assertEquals(folder.getPath(), ((Album) activity.albums.get(0)).path);

        // the same folder again is not listed twice; a cancelled browser adds nothing
        shadowOf(activity).receiveResult(browser, Activity.RESULT_OK, new Intent().putExtra("path", folder.getPath()));
        shadowOf(activity).receiveResult(browser, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.albums.size());
    }

    @Test
    public void missingSystemPickerOrHuaweiGoesStraightToBuiltInBrowser() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AlbumsActivity activity = start();
        activity.findViewById(R.id.btnAdd).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderPickerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("pick_only", browser.getStringExtra("mode"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowBuild.setManufacturer("HUAWEI");
        activity.findViewById(R.id.btnAdd).performClick();
        browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderPickerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("pick_only", browser.getStringExtra("mode"));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-xhdpi")
    public void unlicensedPhoneGetsToastAndActivationPage() {
        AlbumsActivity activity = start();
        activity.findViewById(R.id.btnAdd).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("永久版"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- 3. delete

    @Test
    public void deleteMainAlbumAfterConfirmationAndExtraAlbumDirectly() throws Exception {
        mainAndExtraAlbum();
        PrefsKt.getPrefs(app).edit().putString("extra_albums", new JSONArray()
                .put(new JSONObject().put("name", "Trip").put("path", new File(usb, "Trip").getPath()).put("saf", false))
                .put(new JSONObject().put("name", "Zoo").put("path", new File(usb, "Zoo").getPath()).put("saf", false))
                .toString()).commit();
        PrefsKt.setCurrentAlbum(app, 2);
        AlbumsActivity activity = start();

        activity.btnDelete.performClick();
        AlertDialog dialog = latestDialog();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, activity.albums.size());
        activity.btnDelete.performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(PrefsKt.getFolderPath(activity));
        assertEquals(2, activity.albums.size());
        assertEquals(1, PrefsKt.getCurrentAlbum(activity));
        assertTrue(row(activity, 1).startsWith("▶ Zoo"));

        // row 0 is now an extra album: it goes without asking; the current one moves down with the list
        activity.btnDelete.performClick();
        assertEquals(1, activity.albums.size());
        assertEquals("Zoo", ((Album) activity.albums.get(0)).name);
        assertEquals(0, PrefsKt.getCurrentAlbum(activity));
        assertEquals(1, new JSONArray(PrefsKt.getExtraAlbums(activity)).length());
    }

    // ---------------------------------------------------------------- 4. clear uploads

    @Test
    public void clearUploadsConfirmsDeletesAndToastsTheNumber() throws Exception {
        File photos = mainAndExtraAlbum();
        File[] files = uploads("Photos", "up1.jpg", "up2.mp4", "notes.txt");
        AlbumsActivity activity = startCounted();

        activity.btnClearInbox.performClick();
        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).contains("有 2 张"));
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals("已清除 2 张上传照片", ShadowToast.getTextOfLatestToast());
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
        assertTrue(new File(photos, "a.jpg").exists());
        waitFor(() -> !activity.uploadCounts.contains(-1));
        assertEquals("▶ Photos（主相册）", row(activity, 0));
        assertFalse(activity.btnClearInbox.isEnabled());
    }

    // ---------------------------------------------------------------- 5. export to USB

    @Test
    public void exportCopiesUploadsToUsbDeletesTvCopiesAndShowsResult() throws Exception {
        File photos = mainAndExtraAlbum();
        File[] files = uploads("Photos", "up1.jpg", "up2.mp4");
        write(new File(photos, "手机上传/up1.jpg"), 100);
        AlbumsActivity activity = startCounted();

        activity.btnExport.performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(message(confirm).contains("2 张"));
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.btnExport.isEnabled());
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);

        String text = message(latestDialog());
        assertTrue(text, text.startsWith("已导出 1 张到：\n" + new File(photos, "手机上传").getAbsolutePath()));
        assertTrue(text, text.contains("U盘已有 1 张，自动跳过"));
        assertTrue(text, text.contains("电视副本已删除 2 张"));
        assertArrayEquals(new byte[101], java.nio.file.Files.readAllBytes(new File(photos, "手机上传/up2.mp4").toPath()));
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        assertEquals(activity.getString(R.string.playlist_export), activity.btnExport.getText().toString());
    }

    @Test
    public void exportOfAnotherSourceGoesToAlbumFolderOnUsbAndWithoutUsbFails() throws Exception {
        File phoneFolder = new File(tmp.getRoot(), "phone/DCIM");
        write(new File(phoneFolder, "x.jpg"), 10);
        PrefsKt.setFolderPath(app, phoneFolder.getPath());
        uploads("DCIM", "up1.jpg");
        File removedUsb = new File(tmp.getRoot(), "gone");
        assertTrue(usb.renameTo(removedUsb));
        AlbumsActivity activity = startCounted();

        activity.btnExport.performClick();
        AlertDialog confirm = latestDialog();
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertTrue(message(latestDialog()).contains("没有检测到可写入的U盘"));
        assertTrue(activity.btnExport.getText().length() > 0);

        assertTrue(removedUsb.renameTo(usb));
        waitFor(() -> activity.btnExport.isEnabled());
        activity.btnExport.performClick();
        AlertDialog confirm2 = latestDialog();
        press(confirm2, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm2);
        assertTrue(message(latestDialog()).contains("已导出 1 张"));
        assertTrue(new File(usb, "电视画册/DCIM/up1.jpg").isFile());
    }
}
