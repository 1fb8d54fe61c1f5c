package com.telvidex.app;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.AppLogger;
import app.media.PrefsKt;

import fi.iki.elonen.NanoHTTPD;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check, dialog, download and install, against the stand-in update server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class UpdateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger versionRequests = new AtomicInteger();
    private volatile long apkReadDelayMs;
    private File served;
    private NanoHTTPD server;
    private int port;

    @Before
    public void setUp() throws Exception {
        AppLogger.initialized = false;
        AppLogger.lastTimestamp = 0L;
        served = tmp.newFolder("update-server");
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        PrefsKt.getPrefs(app).edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true)
                .putBoolean("bgm_enabled", false).putString("update_server", "http://127.0.0.1:" + port).commit();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The stand-in server's answers, counting version requests; the APK may be sent slowly (a slow line). */
    private void startServer() throws IOException {
        UpdateServer standIn = new UpdateServer(served, port);
        server = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith("version.json")) versionRequests.incrementAndGet();
                if (apkReadDelayMs > 0 && session.getUri().endsWith(".apk")) {
                    File f = new File(served, session.getUri());
                    try {
                        InputStream slow = new FilterInputStream(new FileInputStream(f)) {
                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                try {
                                    Thread.sleep(apkReadDelayMs);
                                } catch (InterruptedException e) {
                                    throw new IOException(e);
                                }
                                return super.read(b, off, Math.min(len, 4096));
                            }
                        };
                        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", slow, f.length());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                return standIn.serve(session);
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    private void publish(int versionCode, byte[] apk) throws IOException {
        publish(versionCode, apk, "app.apk");
    }

    private void publish(int versionCode, byte[] apk, String url) throws IOException {
        Files.write(new File(served, "version.json").toPath(), ("{\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionCode + ".0\",\"url\":\"" + url + "\",\"notes\":\"Faster start\"}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(served, "app.apk").toPath(), apk);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the check's request, then for its answer to reach the main thread. */
    private void waitForCheck(int requests) throws InterruptedException {
        waitFor(() -> versionRequests.get() >= requests);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static ProgressBar progressBar(View v) {
        if (v instanceof ProgressBar) return (ProgressBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ProgressBar p = progressBar(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    private MainActivity openMainAndWaitForDialog() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownDialog() != null && texts(shownDialog().getWindow().getDecorView()).contains("新版本"));
        return main;
    }

    /** Gives the installed app and the downloaded package the package name and signatures of a real update. */
    private void signedPackage(String packageName, String signature) {
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[] {new Signature(signature)};
        shadowOf(pm).setPackageArchiveInfo(new File(app.getCacheDir(), "update.apk").getPath(), archive);
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        publish(2, new byte[] {1, 2, 3});
        startServer();
        openMainAndWaitForDialog();
        String shown = texts(shownDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本 v2.0"));
        assertTrue(shown, shown.contains("Faster start"));
        assertEquals(1, versionRequests.get());
    }

    @Test
    public void sameOrDismissedVersionShowsNoDialog() throws Exception {
        publish(1, new byte[] {1});
        startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForCheck(1);
        assertNull(shownDialog());

        publish(2, new byte[] {1});
        PrefsKt.getPrefs(app).edit().putInt("update_dismissed", 2).commit();
        AppLogger.initialized = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForCheck(2);
        assertNull(shownDialog());
    }

    @Test
    public void checkRunsAtMostEveryThirtyMinutesAndRetriesAfterFailure() throws Exception {
        publish(1, new byte[] {1});
        // no server yet: the check fails and is retried 30 s later while the screen is in front
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !AppLogger.initialized);
        startServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitForCheck(1);
        // back in front within 30 minutes: no new check; after 30 minutes: a new one
        controller.pause().stop().restart().resume();
        waitForCheck(1);
        assertEquals(1, versionRequests.get());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        controller.resume();
        waitForCheck(2);
        assertEquals(2, versionRequests.get());
    }

    @Test
    public void laterStoresDismissedVersion() throws Exception {
        publish(3, new byte[] {1});
        startServer();
        openMainAndWaitForDialog();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());
        assertEquals(3, PrefsKt.getPrefs(app).getInt("update_dismissed", 0));
    }

    @Test
    public void updateNowDownloadsWithProgressAndInstallsThroughFileProvider() throws Exception {
        byte[] apk = new byte[300_000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        publish(2, apk, "https://127.0.0.1:" + port + "/app.apk"); // the server speaks http only: falls back
        startServer();
        signedPackage(app.getPackageName(), "0a0b0c0d");
        MainActivity main = openMainAndWaitForDialog();
        shadowOf(main).clearNextStartedActivities();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("正在下载 v2.0"));
        ProgressBar bar = progressBar(progress.getWindow().getDecorView());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath()));
    }

    @Test
    public void packageOrSignatureOtherThanInstalledIsRefusedAndDeleted() throws Exception {
        publish(2, new byte[] {9, 9, 9});
        startServer();
        for (String[] other : new String[][] {{"com.other.app", "0a0b0c0d"}, {app.getPackageName(), "0e0f"}}) {
            signedPackage(other[0], other[1]);
            AppLogger.initialized = false;
            MainActivity main = openMainAndWaitForDialog();
            shadowOf(main).clearNextStartedActivities();
            ShadowToast.reset();
            ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("更新下载失败"));
            assertFalse(new File(app.getCacheDir(), "update.apk").exists());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(shownDialog());
        }
    }

    @Test
    public void cancelStopsDownloadAndDeletesFile() throws Exception {
        publish(2, new byte[400_000]);
        apkReadDelayMs = 30;
        startServer();
        signedPackage(app.getPackageName(), "0a0b0c0d");
        MainActivity main = openMainAndWaitForDialog();
        shadowOf(main).clearNextStartedActivities();
        ShadowToast.reset();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File file = new File(app.getCacheDir(), "update.apk");
        waitFor(() -> file.length() > 0);
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !file.exists());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.length() + " " + shadowOf(main).peekNextStartedActivity(), file.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
