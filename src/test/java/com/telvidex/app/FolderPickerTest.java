package com.telvidex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.Album;
import app.media.MediaFormats;
import app.media.PrefsKt;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The built-in folder browser (FolderPickerActivity) on fake storage roots the test makes (system property storage_root). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FolderPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = tmp.getRoot();
        System.setProperty("storage_root", root.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("storage_root");
    }

    private File dir(String path) {
        File f = new File(root, path);
        assertTrue(f.mkdirs() || f.isDirectory());
        return f;
    }

    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        return f;
    }

    private static void png(File dir, String name) throws Exception {
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
    }

    /** USB1 under /storage: 9 photos and a video at its root, folders DCIM and Trips, a hidden folder. */
    private File usbWithMedia() throws Exception {
        File usb = dir("storage/USB1");
        for (int i = 1; i <= 9; i++) {
            png(usb, "p0" + i + ".png");
        }
        file(usb, "a.mp4");
        file(usb, "notes.txt");
        file(usb, ".hidden.jpg");
        dir("storage/USB1/Trips");
        dir("storage/USB1/DCIM");
        dir("storage/USB1/.thumbs");
        return usb;
    }

    private static FolderPickerActivity start(Intent intent) {
        return Robolectric.buildActivity(FolderPickerActivity.class, intent).setup().get();
    }

    private static List<String> rows(FolderPickerActivity activity) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = activity.listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsUsbRootsFromStorageMediaRwMntAndMounts() throws Exception {
        file(dir("storage/USB1"), "a.jpg");
        dir("storage/emulated/0");
        dir("storage/self/primary");
        dir("mnt/media_rw/ABCD-1234/DCIM");
        dir("mnt/media_rw/USB1/DCIM");
        dir("mnt/usb_storage/sda1/DCIM");
        dir("mnt/udisk_empty");
        dir("mnt/secure/asec");
        dir("mnt/extsd");
        dir("mnt/ext4disk/x");
        dir("proc");
        Files.write(new File(root, "proc/mounts").toPath(), (
                "/dev/block/vold/public:8,1 /mnt/extsd vfat rw,relatime 0 0\n"
                        + "/dev/fuse /storage/emulated fuse rw 0 0\n"
                        + "/dev/block/sdb1 /mnt/secure/asec vfat rw 0 0\n"
                        + "/dev/block/sdc1 /mnt/ext4disk ext4 rw 0 0\n").getBytes(StandardCharsets.UTF_8));

        FolderPickerActivity activity = start(new Intent(app, FolderPickerActivity.class));

        assertNull(activity.currentDir);
        assertTrue(activity.pathView.getText().toString().startsWith("选择存储设备"));
        assertFalse(activity.useButton.isEnabled());
        assertEquals(View.GONE, activity.thumbScroll.getVisibility());
        assertEquals(Arrays.asList(
                "📁  U盘 / 移动硬盘（USB1）",
                "📁  U盘 / 移动硬盘（ABCD-1234）",
                "📁  U盘 / 移动硬盘（usb_storage）",
                "📁  U盘 / 移动硬盘（sda1）",
                "📁  U盘 / 移动硬盘（extsd）　——读不到内容，请拔插一次或重启电视"), rows(activity));
        assertEquals(new File(root, "storage/USB1"), activity.storageRoots.get(0));

        activity.listView.performItemClick(null, 3, 3);
        assertEquals(new File(root, "mnt/usb_storage/sda1"), activity.currentDir);
        assertEquals(Arrays.asList("📁  DCIM"), rows(activity));
    }

    @Test
    public void singleUsbOpensWithCountsThumbnailsAndBackWalksUpToTheDeviceList() throws Exception {
        File usb = usbWithMedia();
        FolderPickerActivity activity = start(new Intent(app, FolderPickerActivity.class));

        assertEquals(usb, activity.currentDir);
        assertEquals("当前：" + usb.getAbsolutePath() + "\n本文件夹：照片 9 张 · 视频 1 段（子文件夹内容也会一并播放）",
                activity.pathView.getText().toString());
        assertEquals(Arrays.asList("📁  DCIM", "📁  Trips"), rows(activity));
        assertTrue(activity.useButton.isEnabled());
        assertEquals(View.VISIBLE, activity.thumbScroll.getVisibility());
        long end = System.currentTimeMillis() + 10000;
        while (activity.thumbRow.getChildCount() < 8 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, activity.thumbRow.getChildCount());
        assertEquals("🎬", ((TextView) activity.thumbRow.getChildAt(0)).getText().toString());
        assertTrue(activity.thumbRow.getChildAt(1) instanceof ImageView);
        assertTrue(((ImageView) activity.thumbRow.getChildAt(1)).getDrawable() != null);

        activity.listView.performItemClick(null, 1, 1);
        assertEquals(new File(usb, "Trips"), activity.currentDir);
        assertTrue(activity.pathView.getText().toString().contains("照片 0 张 · 视频 0 段"));
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.thumbScroll.getVisibility());

        back(activity);
        assertEquals(usb, activity.currentDir);
        back(activity);
        assertNull(activity.currentDir);
        assertEquals(Arrays.asList("📁  U盘 / 移动硬盘（USB1）"), rows(activity));
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void useThisFolderStoresFolderPathAndOffersToClearOldUploads() throws Exception {
        File usb = usbWithMedia();
        PrefsKt.setTreeUri(app, "content://com.android.externalstorage.documents/tree/old");
        PrefsKt.setCurrentAlbum(app, 2);
        File upload = file(MediaFormats.resolveAlbumDir(app, new Album("DCIM", "", false)), "up.jpg");
        FolderPickerActivity activity = start(new Intent(app, FolderPickerActivity.class));
        activity.listView.performItemClick(null, 0, 0);

        activity.useButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(usb, "DCIM").getAbsolutePath(), PrefsKt.getFolderPath(app));
        assertNull(PrefsKt.getTreeUri(app));
        assertEquals(0, PrefsKt.getCurrentAlbum(app));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no clear-uploads question");
        }
        assertFalse(activity.isFinishing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upload.exists());
        assertEquals("已清除 1 张", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickOnlyReturnsThePathWithoutStoringIt() throws Exception {
        File usb = usbWithMedia();
        FolderPickerActivity activity = start(new Intent(app, FolderPickerActivity.class).putExtra("mode", "pick_only"));
        activity.listView.performItemClick(null, 1, 1);
        activity.useButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(usb, "Trips").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertNull(PrefsKt.getFolderPath(app));
    }
}
