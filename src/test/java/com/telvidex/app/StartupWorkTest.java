package com.telvidex.app;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;

import app.media.AppUtils;
import app.media.MediaFormats;
import app.media.PrefsKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvidex.app.MainScreenTest.makeFile;
import static com.telvidex.app.MainScreenTest.pastFirstStart;
import static com.telvidex.app.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's start-up work (StartupTask kinds 0, 1 and the default). */
@RunWith(RobolectricTestRunner.class)
public class StartupWorkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearStorageRoot() {
        System.clearProperty("storage_root");
    }

    private static MainActivity startMainAndRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cold start: the status is read 5 s after the screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    @Test
    public void settingsComeBackFromTheBackupAfterAReinstallWhileTheLicenceChecksStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        PrefsKt.getPrefs(app).edit().putInt("photo_interval_sec", 30).putBoolean("video_muted", true)
                .putInt("activated_type", 2).putString("activated_code", "AB12CD34").commit();
        AppUtils.backupSettings(app);
        AppUtils.writeLicenseFiles(app);
        // cleared data: the new user passes the gate and the welcome page again
        PrefsKt.getPrefs(app).edit().clear().commit();
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsKt.getPrefs(main).getInt("photo_interval_sec", 0) == 30);
        assertTrue(PrefsKt.getPrefs(main).getBoolean("video_muted", false));
        // the licence backup is only a claim the activation server must confirm (none answers here),
        // and the signature check stays in force
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PrefsKt.getActivatedType(main));
        assertFalse(MainActivity.accessVerified);
        assertEquals(View.GONE, main.findViewById(R.id.license_badge).getVisibility());
    }

    @Test
    public void settingsInUseAreNotOverwrittenByTheBackup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsKt.getPrefs(app).edit().putInt("photo_interval_sec", 30).commit();
        AppUtils.backupSettings(app);
        PrefsKt.getPrefs(app).edit().putInt("photo_interval_sec", 10).commit();
        pastFirstStart();
        File album = tmp.newFolder("album");
        makeFile(album, "a.jpg");
        PrefsKt.setFolderPath(app, album.getAbsolutePath());
        MainActivity main = startMainAndRefresh();
        waitFor(() -> main.statusView.getText().toString().startsWith("相册已就绪"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, PrefsKt.getPrefs(app).getInt("photo_interval_sec", 0));
    }

    @Test
    public void legacyInboxPhotosMoveIntoTheAlbumFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File legacy = makeFile(new File(app.getFilesDir(), "inbox"), "old.jpg");
        pastFirstStart();
        Robolectric.buildActivity(MainActivity.class).setup();
        File moved = new File(new File(MediaFormats.getAlbumRoot(app), "未分类"), "old.jpg");
        waitFor(moved::isFile);
        assertFalse(legacy.exists());
    }

    @Test
    public void aSingleUsbAlbumIsChosenOnItsOwn() throws Exception {
        File root = tmp.newFolder("root");
        System.setProperty("storage_root", root.getAbsolutePath());
        File usbAlbum = new File(root, "storage/1A2B-3C4D/电视画册");
        makeFile(usbAlbum, "a.jpg");
        makeFile(usbAlbum, "b.mp4");
        pastFirstStart();
        MainActivity main = startMainAndRefresh();
        waitFor(() -> main.statusView.getText().toString().startsWith("相册已就绪"));
        assertEquals(usbAlbum.getAbsolutePath(), PrefsKt.getFolderPath(main));
        assertEquals("已自动识别相册U盘", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.status_counts, 1, 1), main.statusView.getText().toString());
    }

    @Test
    public void severalUsbAlbumsOfferAChoice() throws Exception {
        File root = tmp.newFolder("root");
        System.setProperty("storage_root", root.getAbsolutePath());
        makeFile(new File(root, "storage/AAAA-1111/电视相册"), "a.jpg");
        File second = new File(root, "storage/BBBB-2222/留驻");
        makeFile(second, "b.jpg");
        makeFile(second, "c.jpg");
        pastFirstStart();
        MainActivity main = startMainAndRefresh();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        int pick = -1;
        for (int i = 0; i < 2; i++) {
            if (list.getAdapter().getItem(i).toString().contains("BBBB-2222")) {
                pick = i;
            }
        }
        assertTrue(pick >= 0);
        assertEquals(null, PrefsKt.getFolderPath(main));
        shadowOf(list).performItemClick(pick);
        assertEquals(second.getAbsolutePath(), PrefsKt.getFolderPath(main));
        waitFor(() -> main.statusView.getText().toString().equals(main.getString(R.string.status_counts, 2, 0)));
    }

    @Test
    public void withoutAnyUsbAlbumTheStatusAsksForOne() throws Exception {
        System.setProperty("storage_root", tmp.newFolder("root").getAbsolutePath());
        pastFirstStart();
        MainActivity main = startMainAndRefresh();
        waitFor(() -> main.statusView.getText().toString().equals(main.getString(R.string.status_waiting_phone)));
        assertEquals(null, PrefsKt.getFolderPath(main));
    }
}
