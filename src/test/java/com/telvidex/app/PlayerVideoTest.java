package com.telvidex.app;

import android.graphics.Color;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.Player;

import app.media.AppUtils;
import app.media.DownloadCache;
import app.media.MediaFormats;
import app.media.MediaItem;
import app.media.Mp4Demuxer;
import app.media.PlayerEventListener;
import app.media.PrefsKt;
import app.media.ServerConfig;
import app.media.SmbShareManager;

import jcifs.CIFSContext;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static com.telvidex.app.PlayerTestSupport.ctx;
import static com.telvidex.app.PlayerTestSupport.image;
import static com.telvidex.app.PlayerTestSupport.jpegBytes;
import static com.telvidex.app.PlayerTestSupport.useAlbum;
import static com.telvidex.app.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos through ExoPlayer, the old-camera MJPEG .mov player and the SMB video pre-download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerVideoTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("album");
        useAlbum(dir);
    }

    // ------------------------------------------------------------ a QuickTime movie built box by box

    private static byte[] box(String type, byte[]... parts) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.size() + 8);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] ints(int... values) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        for (int v : values) {
            d.writeInt(v);
        }
        return out.toByteArray();
    }

    private static byte[] shorts(int... values) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        for (int v : values) {
            d.writeShort(v);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] trak(String handler, int timescale, int duration, byte[] sampleEntry, int count, int delta,
                               int fixedSize, int[] sizes, int chunkOffset) throws Exception {
        byte[] mdhd = box("mdhd", ints(0, 0, 0, timescale, duration), shorts(0, 0));
        byte[] hdlr = box("hdlr", ints(0), ascii("mhlr"), ascii(handler), ints(0, 0, 0), new byte[]{0});
        byte[] stsd = box("stsd", ints(0, 1), sampleEntry);
        byte[] stts = box("stts", ints(0, 1, count, delta));
        byte[] stsc = box("stsc", ints(0, 1, 1, count, 1));
        ByteArrayOutputStream sz = new ByteArrayOutputStream();
        sz.write(ints(0, fixedSize, count));
        if (sizes != null) {
            sz.write(ints(sizes));
        }
        byte[] stsz = box("stsz", sz.toByteArray());
        byte[] stco = box("stco", ints(0, 1, chunkOffset));
        byte[] stbl = box("stbl", stsd, stts, stsc, stsz, stco);
        return box("trak", box("mdia", mdhd, hdlr, box("minf", stbl)));
    }

    /** A .mov of three MJPEG frames (10 fps, codec videoCodec) and 0.3 s of 8 kHz mono 16-bit 'sowt' PCM. */
    static byte[] oldCameraMovie(String videoCodec) throws Exception {
        byte[][] frames = {jpegBytes(32, 24, Color.RED), jpegBytes(32, 24, Color.GREEN), jpegBytes(32, 24, Color.BLUE)};
        byte[] pcm = new byte[2400 * 2];
        byte[] ftyp = box("ftyp", ascii("qt  "), ints(0), ascii("qt  "));
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            media.write(frames[i]);
            sizes[i] = frames[i].length;
        }
        int videoAt = ftyp.length + 8;
        int audioAt = videoAt + media.size();
        media.write(pcm);
        byte[] mdat = box("mdat", media.toByteArray());
        byte[] videoEntry = box(videoCodec, new byte[6], shorts(1), shorts(0, 0), ascii("appl"), ints(0, 0),
                shorts(32, 24), ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(24, 0xffff));
        byte[] audioEntry = box("sowt", new byte[6], shorts(1), shorts(0, 0), ascii("appl"),
                shorts(1, 16, 0, 0), ints(8000 << 16));
        byte[] moov = box("moov",
                trak("vide", 10, 3, videoEntry, 3, 1, 0, sizes, videoAt),
                trak("soun", 8000, 2400, audioEntry, 2400, 1, 2, null, audioAt));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(ftyp);
        file.write(mdat);
        file.write(moov);
        return file.toByteArray();
    }

    private static PlayerActivity open() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        waitFor(() -> !player.playlist.isEmpty() || player.isFinishing());
        return player;
    }

    private static String name(PlayerActivity p) {
        return ((MediaItem) p.playlist.get(p.index)).name;
    }

    /** Like waitFor, but moves the clock on so the app's timed work (frames, polls) runs. */
    private static void waitAdvancing(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String log() throws Exception {
        File f = new File(ctx().getFilesDir(), "logs/crash.log");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    // ------------------------------------------------------------ tests

    @Test
    public void videoPlaysThroughExoPlayerWithItsUriAndTheEndMovesOn() throws Exception {
        Files.write(new File(dir, "a.mp4").toPath(), new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        image(new File(dir, "b.png"), 64, 48);
        PrefsKt.getPrefs(ctx()).edit().putBoolean("video_muted", true).commit();
        PlayerActivity p = open();
        // the real player soon fails on this file and moves on; back to it, checked before the player reports again
        // (the clock moves on: ExoPlayer's playback thread only looks at the failed load again on its timed work)
        waitAdvancing(() -> p.index == 1);
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(Uri.fromFile(new File(dir, "a.mp4")), p.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(View.VISIBLE, p.playerView.getVisibility());
        assertEquals(0f, p.player.getVolume(), 0f);
        // Robolectric decodes no video: the end is reported to the app's listener as the player would
        new PlayerEventListener(p, p.player, (MediaItem) p.playlist.get(0)).onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals("b.png", name(p));
        assertEquals(View.GONE, p.playerView.getVisibility());
    }

    @Test
    public void unreadableVideoLogsTheErrorCodeAndMovesOn() throws Exception {
        Files.write(new File(dir, "a.mp4").toPath(), new byte[4096]);
        image(new File(dir, "b.png"), 64, 48);
        PlayerActivity p = open();
        // as above: the playback thread reports the failed load only as the clock moves on
        waitAdvancing(() -> p.index == 1);
        assertEquals("b.png", name(p));
        assertTrue(log(), log().contains("ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"));
    }

    @Test
    public void oldCameraMovieIsParsedAndItsFramesReachTheImageView() throws Exception {
        File mov = new File(dir, "a.mov");
        Files.write(mov.toPath(), oldCameraMovie("jpeg"));
        image(new File(dir, "b.png"), 64, 48);
        Mp4Demuxer demuxer = AppUtils.openValidatedSource(AppUtils.openMediaSource(ctx(), Uri.fromFile(mov)));
        assertNotNull(demuxer);
        assertEquals(3, demuxer.videoTrack.sampleTotal);
        assertEquals("sowt", demuxer.audioTrack.trackName);
        assertEquals(8000, demuxer.audioTrack.channelCount);
        demuxer.close();

        PlayerActivity p = open();
        waitAdvancing(() -> p.mjpegStream != null && p.mjpegView.getDrawable() != null);
        assertEquals(View.VISIBLE, p.mjpegView.getVisibility());
        assertNotNull(p.mjpegStream.audioTrack);
        waitAdvancing(() -> p.index == 1);
        assertEquals("b.png", name(p));
        assertNull(p.mjpegStream);
        assertEquals(View.GONE, p.mjpegView.getVisibility());
    }

    @Test
    public void pauseWhileAnAudioChunkIsWrittenKeepsItsRestForTheResume() throws Exception {
        Files.write(new File(dir, "a.mov").toPath(), oldCameraMovie("jpeg"));
        image(new File(dir, "b.png"), 64, 48);
        // the movie's audio is one chunk of 4800 bytes, written 4096 bytes at a time; the pause lands after the first
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class);
        PlayerActivity p = controller.get();
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            if (written.getAndAdd(data.length) == 0) {
                p.mjpegStream.running = true;
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            controller.setup();
            waitFor(() -> written.get() > 0);
            long end = System.currentTimeMillis() + 5000;
            while (p.mjpegStream.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            p.mjpegStream.running = false;
            waitAdvancing(() -> p.index == 1);
            assertEquals(4800, written.get());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void videoDateInUtcFormIsReadAsUtcInAnyTimeZone() throws Exception {
        File video = new File(dir, "a.mp4");
        Files.write(video.toPath(), new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DATE, "20240101T120000.000Z");
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals(1704110400000L, MediaFormats.readMediaDate(null, null, video, true, 0L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void movieWithAnotherCodecGoesToExoPlayer() throws Exception {
        Files.write(new File(dir, "a.mov").toPath(), oldCameraMovie("avc1"));
        PlayerActivity p = open();
        waitFor(() -> p.player != null);
        assertNull(p.mjpegStream);
        assertEquals(View.GONE, p.mjpegView.getVisibility());
    }

    @Test
    public void shareMovieIsDownloadedToTheCacheAndPlayedFromIt() throws Exception {
        Properties props = new Properties();
        props.setProperty("jcifs.smb.client.minVersion", "SMB202");
        BaseContext base = new BaseContext(new PropertyConfiguration(props));
        CIFSContext cifs = base.withCredentials(new NtlmPasswordAuthentication(base, null, "album", "album123"));
        String folder = "smb://127.0.0.1/photos/v" + System.nanoTime() + "/";
        byte[] movie = oldCameraMovie("jpeg");
        try (SmbFile d = new SmbFile(folder, cifs)) {
            d.mkdir();
        }
        try (SmbFile f = new SmbFile(folder + "clip.mov", cifs); OutputStream out = f.getOutputStream()) {
            out.write(movie);
        }
        try {
            SmbShareManager.INSTANCE.reset();
            SmbShareManager.INSTANCE.saveConfig(ctx(), new ServerConfig("127.0.0.1", "album", "album123"), "photos");
            PrefsKt.getPrefs(ctx()).edit().putString("folder_path", folder).commit();
            String url = folder + "clip.mov";
            PlayerActivity p = open();
            assertEquals("clip.mov", name(p));
            // probed over the share as an old-camera movie, so it is pre-downloaded (urgent) and played from the cache
            waitAdvancing(() -> DownloadCache.getCompletedFile(ctx(), url) != null);
            assertArrayEquals(movie, Files.readAllBytes(DownloadCache.getCompletedFile(ctx(), url).toPath()));
            waitAdvancing(() -> p.mjpegView.getDrawable() != null);
            assertTrue(log().contains("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u64ad\u672c\u5730\uff1aclip.mov"));
        } finally {
            try (SmbFile d = new SmbFile(folder, cifs)) {
                if (d.exists()) {
                    d.delete();
                }
            }
        }
    }
}
