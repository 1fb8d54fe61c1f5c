package com.telvidex.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.media.AppUtils;
import app.media.PrefsKt;
import app.media.TransferServer;
import standin.LicenceServer;

import static com.telvidex.app.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LAN transfer server, its service and screen, over HTTP on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File albumDir;
    private ServiceController<TransferService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsKt.getPrefs(app).edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
        albumDir = tmp.newFolder("Family");
        PrefsKt.setFolderPath(app, albumDir.getAbsolutePath());
        service = Robolectric.buildService(TransferService.class).create();
        assertNotNull("server did not start on 8765", TransferService.server);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    // ------------------------------------------------------------------ helpers

    private static String base() {
        return "http://127.0.0.1:" + TransferService.server.getListeningPort();
    }

    private static String token() {
        return TransferService.server.token;
    }

    private static final class Reply {
        int status;
        String type;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JSONObject json() throws Exception {
            return new JSONObject(text());
        }
    }

    private static Reply send(String method, String pathAndQuery, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(20000);
        // one connection a request: a body the server leaves unread would start the next request on a kept-alive one
        c.setRequestProperty("Connection", "close");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        Reply r = new Reply();
        r.status = c.getResponseCode();
        r.type = c.getContentType();
        try (InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(b);
            }
            r.body = b.toByteArray();
        }
        c.disconnect();
        return r;
    }

    private static Reply get(String pathAndQuery) throws Exception {
        return send("GET", pathAndQuery, null, null);
    }

    /** POST /upload as the page does: query filename/seq/batch, multipart field "file". */
    private static Reply upload(String name, byte[] data, int seq, int batch) throws Exception {
        String boundary = "----b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send("POST", "/upload?token=" + token() + "&filename=" + URLEncoder.encode(name, "UTF-8")
                + "&seq=" + seq + "&batch=" + batch, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /** The free daily upload is used up; the next day starts a new count. */
    private void nextDay() {
        PrefsKt.getPrefs(app).edit().putString("upload_free_date", "2000-01-01").commit();
    }

    private static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void serviceServesThePageOnlyWithTheTokenAndStopsItsServer() throws Exception {
        assertEquals(8765, TransferService.server.getListeningPort());
        assertEquals(403, get("/?token=wrong").status);
        assertEquals(403, get("/status").status);
        Reply page = get("/?token=" + token());
        assertEquals(200, page.status);
        String html = page.text();
        assertTrue(html.contains("\"" + token() + "\""));
        assertTrue(html.contains("Family"));
        assertFalse(html.contains("{{"));
        assertTrue(html.contains("/upload?token=") && html.contains("\"file\"") && html.contains("/activate?token="));
        JSONObject status = get("/status?token=" + token()).json();
        assertFalse(status.getBoolean("activated"));
        assertEquals("免费版", status.getString("typeLabel"));
        assertEquals(AppUtils.getMachineCode(app), status.getString("machineCode"));

        TransferServer running = TransferService.server;
        service.destroy();
        assertNull(TransferService.server);
        assertFalse(running.isAlive());
        service = Robolectric.buildService(TransferService.class).create();
    }

    @Test
    public void idleServerStopsTheServiceAndOpeningTheScreenStartsIt() {
        TransferService.server.lastAccessTime = System.currentTimeMillis() - TransferService.IDLE_MS - 1;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TransferService.CHECK_MS));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        Robolectric.buildActivity(TransferActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TransferService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screenShowsAddressQrCodeAndTheLastSixLogLines() throws Exception {
        org.robolectric.android.controller.ActivityController<TransferActivity> screen =
                Robolectric.buildActivity(TransferActivity.class).setup();
        TransferActivity act = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        String ip = TransferActivity.localAddress();
        if (ip != null) {
            assertEquals("http://" + ip + ":8765/?token=" + token(), act.urlView.getText().toString());
            assertNotNull(act.qrView.getDrawable());
            assertTrue(((BitmapDrawable) act.qrView.getDrawable()).getBitmap().getWidth() >= 400);
        } else {
            assertEquals("电视还没有联网：请先把电视连上WiFi", act.urlView.getText().toString());
        }
        // Each upload and each refused request adds a line; only the last 6 stay
        for (int i = 0; i < 7; i++) {
            get("/x" + i + "?token=bad");
        }
        waitFor(() -> act.logView.getText().toString().split("\n").length == 6
                && act.logView.getText().toString().contains("/x6 "));
        assertFalse(act.logView.getText().toString().contains("/x0 "));

        // Closing the screen detaches it from the server
        screen.pause().stop().destroy();
        assertNull(TransferService.server.logListener);
    }

    @Test
    public void currentModeNeedsTheFullVersion() {
        Intent intent = new Intent(app, TransferActivity.class).putExtra("mode", "current");
        TransferActivity act = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        assertTrue(act.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载照片到手机是永久版功能"));
    }

    @Test
    public void uploadsLandInTheAlbumFolderAndTheBatchEndRestartsThePlayer() throws Exception {
        byte[] first = jpeg(40, 30);
        byte[] second = "fake video bytes".getBytes(StandardCharsets.UTF_8);
        PlayerActivity.pendingRestart = false;
        JSONObject r1 = upload("a.jpg", first, 1, 2).json();
        assertTrue(r1.toString(), r1.getBoolean("ok"));
        assertFalse(r1.getBoolean("inbox"));
        assertArrayEquals(first, Files.readAllBytes(new File(albumDir, "a.jpg").toPath()));
        // Not the end of the batch: the player is only flagged
        assertTrue(PlayerActivity.pendingRestart);
        assertNull(shadowOf(app).getNextStartedActivity());

        nextDay();
        JSONObject r2 = upload("../a.jpg", second, 2, 2).json();
        assertTrue(r2.getBoolean("ok"));
        // The name is kept without its path and doesn't overwrite the first file
        assertArrayEquals(second, Files.readAllBytes(new File(albumDir, "a (1).jpg").toPath()));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void secondFreeUploadOfTheDayAnswersQuota() throws Exception {
        assertTrue(upload("one.jpg", jpeg(8, 8), 1, 1).json().getBoolean("ok"));
        JSONObject r = upload("two.jpg", jpeg(8, 8), 1, 1).json();
        assertFalse(r.getBoolean("ok"));
        assertTrue(r.getBoolean("quota"));
        assertFalse(new File(albumDir, "two.jpg").exists());
    }

    @Test
    public void uploadWithoutFileContentIsRefused() throws Exception {
        Reply r = send("POST", "/upload?token=" + token() + "&filename=x.jpg", "application/x-www-form-urlencoded", "a=b".getBytes());
        assertFalse(r.json().getBoolean("ok"));
        assertEquals(0, albumDir.list().length);
        assertEquals(0, PrefsKt.getUploadFreeCount(app));
    }

    @Test
    public void listThumbViewAndDownloadAnswerByIndex() throws Exception {
        byte[] photo = jpeg(600, 400);
        Files.write(new File(albumDir, "p.jpg").toPath(), photo);
        JSONArray list = new JSONArray(get("/list?token=" + token()).text());
        assertEquals(1, list.length());
        assertEquals("p.jpg", list.getJSONObject(0).getString("name"));
        assertFalse(list.getJSONObject(0).getBoolean("video"));

        Reply thumb = get("/thumb?token=" + token() + "&i=0");
        assertEquals(200, thumb.status);
        assertEquals("image/jpeg", thumb.type);
        assertTrue(thumb.body.length > 0);
        assertArrayEquals(photo, get("/view?token=" + token() + "&i=0").body);
        Reply dl = get("/download?token=" + token() + "&i=0");
        assertArrayEquals(photo, dl.body);

        assertEquals(404, get("/thumb?token=" + token() + "&i=1").status);
        assertEquals(400, get("/view?token=" + token() + "&i=x").status);
    }

    @Test
    public void currentEndpointsServeTheItemOnScreen() throws Exception {
        AppUtils.lastUri = null;
        AppUtils.lastSource = null;
        assertEquals(404, get("/current?token=" + token()).status);
        byte[] photo = jpeg(300, 200);
        File f = new File(albumDir, "now.jpg");
        Files.write(f.toPath(), photo);
        AppUtils.lastUri = android.net.Uri.fromFile(f);
        AppUtils.lastSource = "now.jpg";
        AppUtils.lastIsVideo = false;
        try {
            String page = get("/current?token=" + token()).text();
            assertTrue(page.contains("/dl-current?token=" + token()) && page.contains("now.jpg"));
            assertEquals("image/jpeg", get("/current-thumb?token=" + token()).type);
            assertArrayEquals(photo, get("/current-full?token=" + token()).body);
            assertArrayEquals(photo, get("/dl-current?token=" + token()).body);
        } finally {
            AppUtils.lastUri = null;
            AppUtils.lastSource = null;
        }
    }

    @Test
    public void activationCodeIsRefusedByTheLicenceServer() throws Exception {
        LicenceServer licence = new LicenceServer(0);
        licence.start();
        try {
            PrefsKt.getPrefs(app).edit().putString("activation_server", "http://127.0.0.1:" + licence.getListeningPort()).commit();
            TransferActivity act = Robolectric.buildActivity(TransferActivity.class).setup().get();
            ShadowToast.reset();
            JSONObject r = send("POST", "/activate?token=" + token() + "&code=abcd2345", "text/plain", new byte[0]).json();
            assertFalse(r.getBoolean("ok"));
            assertTrue(r.getString("msg").contains("激活码无效"));
            JSONObject shortCode = send("POST", "/activate?token=" + token() + "&code=abc", "text/plain", new byte[0]).json();
            assertEquals("激活码应为 8 位", shortCode.getString("msg"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());
            assertFalse(AppUtils.isActivated(act));
            assertEquals(0, PrefsKt.getActivatedType(act));
        } finally {
            licence.stop();
        }
    }
}
