package com.telvidex.app;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import coil.Coil;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.media.AppLogger;
import app.media.AppUtils;
import app.media.CrashHandler;
import app.media.PrefsKt;
import app.media.SmbFetcherFactory;

import kotlin.Pair;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvidex.app.MainScreenTest.pastFirstStart;
import static com.telvidex.app.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TvAlbumApp, ActivityTracker, the crash log, the last-run trail, the main-thread watchdog and clearing the records. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    private static TvAlbumApp app() {
        return (TvAlbumApp) RuntimeEnvironment.getApplication();
    }

    private static File logs() {
        return new File(app().getFilesDir(), "logs");
    }

    private static String read(File file) throws Exception {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void appStartOpensTheLastRunLogAndGivesCoilTheSmbFetcher() throws Exception {
        String lastRun = read(new File(logs(), "lastrun.txt"));
        assertTrue(lastRun, lastRun.startsWith("启动："));
        assertTrue(lastRun, lastRun.contains("轨迹：应用启动中"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(TvAlbumApp.coldStart);
        boolean smb = false;
        for (Object factory : Coil.imageLoader(app()).getComponents().getFetcherFactories()) {
            smb |= ((Pair<?, ?>) factory).getFirst() instanceof SmbFetcherFactory;
        }
        assertTrue(smb);
    }

    @Test
    public void anUpgradeIsNoticedOnceAndTheVersionStored() throws Exception {
        TvAlbumApp app = app();
        assertFalse(TvAlbumApp.upgradedInThisRun); // a first install is no upgrade
        assertEquals(1, PrefsKt.getPrefs(app).getInt("last_version_code", 0));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
        app.onCreate();
        assertTrue(TvAlbumApp.upgradedInThisRun);
        assertEquals(2, PrefsKt.getPrefs(app).getInt("last_version_code", 0));
        app.onCreate();
        assertFalse(TvAlbumApp.upgradedInThisRun);
    }

    @Test
    public void theTrackerRecordsScreensAndClosesTheLogWhenMainFinishes() throws Exception {
        pastFirstStart();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        File lastRun = new File(logs(), "lastrun.txt");
        assertTrue(read(lastRun).contains("轨迹：应用启动中→MainActivity"));
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(read(lastRun).contains("MainActivity→"));
        assertTrue(read(lastRun).contains("SettingsActivity"));
        main.pause().stop().destroy(); // not finishing (e.g. recreated): the session goes on
        assertTrue(lastRun.isFile());
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        again.get().finish();
        again.pause().stop().destroy();
        assertFalse(lastRun.exists());
    }

    @Test
    public void aPendingSettingsBackupIsWrittenWhenTheLastScreenStops() throws Exception {
        pastFirstStart();
        PrefsKt.getPrefs(app()).edit().putInt("photo_interval_sec", 30).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppUtils.writePending = true;
        main.pause().stop();
        waitFor(() -> !AppUtils.writePending);
        String backup = read(new File(app.media.MediaFormats.getAlbumRoot(app()), ".backup/settings.json"));
        assertTrue(backup, backup.contains("\"photo_interval_sec\":{\"t\":\"i\",\"v\":30}"));
    }

    @Test
    public void anUncaughtExceptionLeavesItsLineInTheCrashLogAndTheTrailStays() throws Exception {
        pastFirstStart();
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "album-worker");
        worker.start();
        worker.join(5000);
        String crash = read(new File(logs(), "crash.log"));
        assertTrue(crash, crash.contains("线程：album-worker"));
        assertTrue(crash, crash.contains("java.lang.IllegalStateException: boom in worker"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IllegalStateException"));
        // the next start keeps the unfinished session's trail for the crash records
        AppLogger.INSTANCE.startSession(app(), "1.0", 1);
        String previous = read(new File(logs(), "lastrun_prev.txt"));
        assertTrue(previous, previous.startsWith("（上次会话未正常结束"));
        assertTrue(previous, previous.contains("MainActivity"));
    }

    @Test
    public void theWatchdogRecordsABlockedMainThread() throws Exception {
        TvAlbumApp app = app();
        File lastRun = new File(logs(), "lastrun.txt");
        // a main thread that beats is left alone (a hang seen while the test started does not count)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppLogger.INSTANCE.editLastRun(app, map -> {
            map.remove("主线程卡死");
            return Unit.INSTANCE;
        });
        Thread.sleep(3500);
        assertFalse(read(lastRun).contains("主线程卡死"));
        // the test holds the main thread from here on; its last beat is set back by the 6 s it would take
        app.heartbeat.set(System.currentTimeMillis() - 6000);
        long end = System.currentTimeMillis() + 5000;
        while (!read(lastRun).contains("主线程卡死") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(read(lastRun), read(lastRun).contains("主线程卡死："));
    }

    @Test
    public void clearRecordsDeletesTheCrashLogAndThePreviousTrail() throws Exception {
        pastFirstStart();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("album-worker"), new IllegalStateException("boom"));
        AppLogger.INSTANCE.startSession(app(), "1.0", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_btn_close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("===== 上次会话足迹 ====="));
        assertTrue(message, message.contains("boom"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(logs(), "crash.log").exists());
        assertFalse(new File(logs(), "lastrun_prev.txt").exists());
        assertTrue(new File(logs(), "lastrun.txt").isFile());
    }
}
