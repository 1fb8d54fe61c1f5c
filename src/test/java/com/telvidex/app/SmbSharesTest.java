package com.telvidex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.datasource.DataSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.media.Album;
import app.media.AppUtils;
import app.media.LanHost;
import app.media.MediaFormats;
import app.media.MediaItem;
import app.media.PrefsKt;
import app.media.RandomAccessSource;
import app.media.ServerConfig;
import app.media.SmbOrDefaultDataSource;
import app.media.SmbFileSource;
import app.media.SmbShareManager;
import coil.Coil;
import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import jcifs.CIFSContext;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** SMB shares against the local samba server (//127.0.0.1/photos, album / album123). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SmbSharesTest {
    private static final String SHARE = "smb://127.0.0.1/photos/";

    private Context ctx;
    private CIFSContext cifs;
    /** This test's own folder on the share: smb://127.0.0.1/photos/tNNN/ */
    private String folderName;
    private String folder;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        PrefsKt.getPrefs(ctx).edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
        Properties p = new Properties();
        p.setProperty("jcifs.smb.client.minVersion", "SMB202");
        BaseContext base = new BaseContext(new PropertyConfiguration(p));
        cifs = base.withCredentials(new NtlmPasswordAuthentication(base, null, "album", "album123"));
        folderName = "t" + System.nanoTime();
        folder = SHARE + folderName + "/";
        try (SmbFile dir = new SmbFile(folder, cifs)) {
            dir.mkdir();
        }
        SmbShareManager.INSTANCE.reset();
        Coil.reset(); // else Coil keeps the loader an earlier test's Application made
    }

    @After
    public void tearDown() throws Exception {
        try (SmbFile dir = new SmbFile(folder, cifs)) {
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private void put(String relative, byte[] bytes) throws Exception {
        try (SmbFile f = new SmbFile(folder + relative, cifs); OutputStream out = f.getOutputStream()) {
            out.write(bytes);
        }
    }

    private void mkdir(String relative) throws Exception {
        try (SmbFile f = new SmbFile(folder + relative, cifs)) {
            f.mkdir();
        }
    }

    private static byte[] jpeg(int w, int h) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private void saveConfig(String share) {
        SmbShareManager.INSTANCE.saveConfig(ctx, new ServerConfig("127.0.0.1", "album", "album123"), share);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds (the app's worker threads post back to it). */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private static Button button(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, Button.class, all);
        for (View v : all) {
            if (((Button) v).getText().toString().equals(text)) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static String texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, TextView.class, all);
        StringBuilder sb = new StringBuilder();
        for (View v : all) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        return sb.toString();
    }

    private static AlertDialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return (AlertDialog) d;
    }

    /** Waits until a dialog other than before is the latest and showing. */
    private static AlertDialog nextDialog(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return latest();
    }

    private static void pickItem(AlertDialog dialog, String startsWith) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(startsWith)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + startsWith);
    }

    private SmbActivity start() {
        SmbActivity act = Robolectric.buildActivity(SmbActivity.class).setup().get();
        idle();
        return act;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void manualConnectListsSharesAndSavesThePickedOne() throws Exception {
        SmbActivity act = start();
        button(act.getWindow().getDecorView(), "手动输入设备地址").performClick();
        AlertDialog connect = latest();
        List<View> inputs = new ArrayList<>();
        collect(connect.getWindow().getDecorView(), EditText.class, inputs);
        ((EditText) inputs.get(0)).setText("127.0.0.1");
        ((EditText) inputs.get(1)).setText("album");
        ((EditText) inputs.get(2)).setText("album123");
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog shares = nextDialog(connect);
        waitFor(() -> latest().getListView() != null && latest().getListView().getAdapter() != null);
        shares = latest();
        pickItem(shares, "photos");

        assertEquals("smb://127.0.0.1/photos/", SmbShareManager.buildShareUrl(act));
        assertEquals("album", SmbShareManager.findKnownHost(act, "127.0.0.1").user);
        assertTrue(act.browsing);
        waitFor(() -> act.browseLoading.getVisibility() != View.VISIBLE);
        act.onBackPressed();
        assertTrue(texts(act.getWindow().getDecorView()).contains("当前共享盘：smb://127.0.0.1/photos/"));
    }

    @Test
    public void connectWithoutAddressToastsAndWrongPasswordOffersRetry() throws Exception {
        SmbActivity act = start();
        button(act.getWindow().getDecorView(), "手动输入设备地址").performClick();
        AlertDialog connect = latest();
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请输入设备地址", ShadowToast.getTextOfLatestToast());

        act.connectDevice(new ServerConfig("127.0.0.1", "album", "wrong"));
        Dialog wait = latest();
        waitFor(() -> !wait.isShowing());
        AlertDialog failed = latest();
        assertTrue(texts(failed.getWindow().getDecorView()).contains("账号或密码不对"));
        assertNull(SmbShareManager.buildShareUrl(act));
        // Retry asks for the account of the same device again (ChoiceClickListener 2)
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(texts(latest().getWindow().getDecorView()).contains("连接 127.0.0.1"));
    }

    @Test
    public void testConnectionToastsSuccessAndExplainsAFailure() throws Exception {
        saveConfig("photos");
        SmbActivity act = start();
        ShadowToast.reset();
        button(act.getWindow().getDecorView(), "测试连接").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());

        SmbShareManager.INSTANCE.saveConfig(ctx, new ServerConfig("127.0.0.1", "album", "nope"), "photos");
        SmbActivity again = start();
        button(again.getWindow().getDecorView(), "测试连接").performClick();
        Dialog wait = latest();
        waitFor(() -> !wait.isShowing());
        assertTrue(texts(latest().getWindow().getDecorView()).contains("账号或密码不对"));
    }

    @Test
    public void browseEntersFoldersGoesBackAndSavesTheFolderAsAlbum() throws Exception {
        mkdir("trip/");
        mkdir("trip/day1/");
        mkdir(".hidden/");
        saveConfig("photos");
        SmbActivity act = start();
        button(act.getWindow().getDecorView(), "浏览共享文件夹").performClick();
        assertTrue(act.browsing);
        waitFor(() -> act.browseLoading.getVisibility() != View.VISIBLE);
        // Enter this test's folder, then trip
        int mine = -1;
        for (int i = 0; i < act.savedShares.size(); i++) {
            if (folderName.equals(act.savedShares.get(i).getFirst())) {
                mine = i;
            }
        }
        assertTrue(act.savedShares + " " + act.currentPath, mine >= 0);
        act.browseList.performItemClick(null, mine, mine);
        waitFor(() -> folder.equals(act.currentPath) && act.browseLoading.getVisibility() != View.VISIBLE);
        assertEquals(1, act.savedShares.size());
        assertEquals("trip", act.savedShares.get(0).getFirst());
        act.browseList.performItemClick(null, 0, 0);
        waitFor(() -> (folder + "trip/").equals(act.currentPath) && act.browseLoading.getVisibility() != View.VISIBLE);
        assertEquals("day1", act.savedShares.get(0).getFirst());

        button(act.getWindow().getDecorView(), "把当前文件夹添加为相册").performClick();
        Album added = (Album) AppUtils.loadAlbums(act).get(AppUtils.loadAlbums(act).size() - 1);
        assertEquals(folder + "trip/", added.path);
        assertEquals("trip", added.name);
        assertTrue(added.isSmb());
        button(act.getWindow().getDecorView(), "把当前文件夹添加为相册").performClick();
        assertEquals("这个文件夹已经是相册了", ShadowToast.getTextOfLatestToast());

        // Back goes up one folder, and above the share root to the home view
        act.onBackPressed();
        waitFor(() -> folder.equals(act.currentPath) && act.browseLoading.getVisibility() != View.VISIBLE);
        act.onBackPressed();
        act.onBackPressed();
        assertTrue(!act.browsing);
    }

    @Test
    public void clearingTheConfigurationRemovesTheShareAlbums() throws Exception {
        saveConfig("photos");
        AppUtils.addAlbumEntry(ctx, new Album("trip", folder, false));
        SmbActivity act = start();
        button(act.getWindow().getDecorView(), "清除共享盘配置").performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(SmbShareManager.loadSavedHost(act));
        for (Object a : AppUtils.loadAlbums(act)) {
            assertTrue(!((Album) a).isSmb());
        }
        assertTrue(texts(act.getWindow().getDecorView()).contains("扫描局域网设备"));
    }

    @Test
    public void lanScanOnTheLoopbackSettingFindsTheLocalServer() throws Exception {
        PrefsKt.getPrefs(ctx).edit().putString("scan_networks", "127.0.0.1").commit();
        SmbShareManager.INSTANCE.saveConfig(ctx, new ServerConfig("127.0.0.1", "album", "album123"), null);
        SmbActivity act = start();
        button(act.getWindow().getDecorView(), "扫描局域网设备").performClick();
        Dialog wait = latest();
        waitFor(() -> !wait.isShowing());
        AlertDialog found = latest();
        waitFor(() -> found.getListView() != null && found.getListView().getAdapter() != null);
        assertEquals(1, found.getListView().getAdapter().getCount());
        String label = String.valueOf(found.getListView().getAdapter().getItem(0));
        assertTrue(label, label.startsWith("127.0.0.1") && label.endsWith("（已存密码，选中即连）"));
        // A device with a saved password connects at once and lists its shares
        pickItem(found, "127.0.0.1");
        AlertDialog shares = nextDialog(found);
        waitFor(() -> latest().getListView() != null && latest().getListView().getAdapter() != null
                && latest().getListView().getAdapter().getCount() > 0);
        assertEquals("photos", String.valueOf(latest().getListView().getAdapter().getItem(0)));
    }

    @Test
    public void scanWalksOnlyTheConfiguredNetworks() {
        // A single address of the setting: only it is probed, whatever the interfaces are
        app.media.PortProbe.configure("127.0.0.1");
        List hosts = SmbShareManager.discoverHosts(null);
        assertEquals(1, hosts.size());
        assertEquals("127.0.0.1", ((LanHost) hosts.get(0)).ip);
        // A setting with nothing usable scans nothing
        app.media.PortProbe.configure("10.0.0.0/8");
        assertTrue(SmbShareManager.discoverHosts(null).isEmpty());
        app.media.PortProbe.configure(null);
    }

    @Test
    public void shareAlbumListsMediaLoadsPhotosThroughCoilAndReadsVideoBytes() throws Exception {
        byte[] photo = jpeg(64, 48);
        put("a.jpg", photo);
        byte[] video = new byte[200_000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        put("b.mp4", video);
        put("notes.txt", "x".getBytes());
        saveConfig("photos");
        Album album = new Album(folderName, folder, false);

        List<MediaItem> items = MediaFormats.listMedia(ctx, album);
        assertEquals(2, items.size());
        MediaItem jpg = items.get(0).name.equals("a.jpg") ? items.get(0) : items.get(1);
        MediaItem mp4 = jpg == items.get(0) ? items.get(1) : items.get(0);
        assertTrue(mp4.isVideo);
        assertEquals(folder + "a.jpg", jpg.uri.toString());

        // Photo through the app's Coil loader (TvAlbumApp registers SmbFetcherFactory)
        // (on a worker thread: Coil hands parts of the request to the main looper, idled here)
        java.util.concurrent.FutureTask<ImageResult> load = new java.util.concurrent.FutureTask<>(() ->
                ImageLoaders.executeBlocking(Coil.imageLoader(ctx), new ImageRequest.Builder(ctx).data(jpg.uri).build()));
        new Thread(load).start();
        waitFor(load::isDone);
        ImageResult result = load.get();
        assertTrue(String.valueOf(result), result instanceof SuccessResult);
        Bitmap bmp = ((BitmapDrawable) ((SuccessResult) result).getDrawable()).getBitmap();
        assertEquals(64, bmp.getWidth());

        // Video through the player's data source, from an offset
        SmbOrDefaultDataSource source = new SmbOrDefaultDataSource(ctx);
        long left = source.open(new DataSpec.Builder().setUri(mp4.uri).setPosition(1000).build());
        assertEquals(video.length - 1000, left);
        byte[] buf = new byte[500];
        int n = 0;
        while (n < buf.length) {
            n += source.read(buf, n, buf.length - n);
        }
        source.close();
        assertArrayEquals(java.util.Arrays.copyOfRange(video, 1000, 1500), buf);

        // And through the random-access source the demuxer reads
        RandomAccessSource ras = AppUtils.openMediaSource(ctx, mp4.uri);
        assertEquals(video.length, ras.length());
        byte[] tail = new byte[10];
        assertEquals(10, ras.read(video.length - 10, tail, 0, 10));
        // the connection drops and the reading thread is interrupted while it waits to reconnect: it stops
        // with the interrupt kept, instead of reconnecting as if nothing had happened
        SmbFileSource smb = (SmbFileSource) ras;
        smb.file.close();
        smb.file = null;
        Thread.currentThread().interrupt();
        try {
            smb.read(0, new byte[10], 0, 10);
            fail("read on after the interrupt");
        } catch (IOException expected) {
            assertTrue(Thread.interrupted());
        }
        ras.close();
        assertArrayEquals(java.util.Arrays.copyOfRange(video, video.length - 10, video.length), tail);
    }
}
