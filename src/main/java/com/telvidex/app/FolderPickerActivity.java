/*
 * Lets the user browse storage devices and their subfolders on a TV and pick one folder. onCreate
 * binds the views and wires the use button. It then either asks for READ_EXTERNAL_STORAGE or scans
 * right away, and the permission callback scans whatever the outcome. scanStorageRoots gathers
 * candidate device roots from several places, dedupes them by name, picks a default folder and
 * calls refreshBrowser. refreshBrowser redraws the path text, the button, the thumbnail strip and
 * the folder list from currentDir and currentEntries. onKeyDown moves currentDir up one level at a
 * time, until it reaches null, which means the device list.
 */
package com.telvidex.app;


import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.media.ClickHandler;
import app.media.FileSortComparator;
import app.media.ThumbnailLoader;
import app.media.AppUtils;
import app.media.AppLogger;
import app.media.ItemClickHandler;
import app.media.MediaFormats;
import app.media.TextFormatter;





import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;



import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;



/**
 * 文件夹浏览器：列出存储设备和子文件夹，选择当前文件夹作为相册。
 *
 * 操作逻辑：
 *   - 列表项是文件夹，点击进入
 *   - 返回键：返回上一层；在存储设备根目录时回到存储设备列表；已经是存储设备列表就退出本界面
 *   - "选择当前文件夹"按钮：选择正在看的这个文件夹
 *   - 进入文件夹后显示本层的照片/视频数量和缩略图
 */
public final class FolderPickerActivity extends AppCompatActivity {

    /**
     * View references are assigned only in onCreate; any read of a null one below raises an
     * uninitialized-property exception instead of a NullPointerException.
     */
    public TextView pathView;
    public android.widget.ListView listView;
    public Button useButton;
    public android.widget.HorizontalScrollView thumbScroll;
    public android.widget.LinearLayout thumbRow;
    public TextView emptyView;

    // null 表示当前显示的是"存储设备列表"
    public File currentDir = null;
    /**
     * Bumped on each refreshBrowser that shows a folder, and its value at that moment is handed to
     * ThumbnailLoader; volatile so the background loader thread sees the latest value.
     */
    public volatile int loadId = 0;
    /**
     * Deduplicated roots from the last scan; shown as the list when currentDir is null, and
     * matched by absolute path in onKeyDown to decide when Back leaves a device.
     */
    public List storageRoots = CollectionsKt.emptyList();
    /**
     * Holds storageRoots itself while the device list is shown; labels are built in the same
     * order, so list row i corresponds to entry i.
     */
    public List currentEntries = CollectionsKt.emptyList(); // 当前层可进入的子文件夹列表

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        AppUtils.applyTvDensity(this, true);

        setContentView(R.layout.activity_folder_picker);

        // Each lookup is null-checked before the cast, so a missing id in the layout fails here in
        // onCreate rather than at first use.
        View foundPath = findViewById(R.id.pathText);
        Intrinsics.checkNotNullExpressionValue(foundPath, "findViewById(...)");
        this.pathView = (TextView) foundPath;
        View foundList = findViewById(R.id.dirList);
        Intrinsics.checkNotNullExpressionValue(foundList, "findViewById(...)");
        this.listView = (ListView) foundList;
        View foundUse = findViewById(R.id.btnUse);
        Intrinsics.checkNotNullExpressionValue(foundUse, "findViewById(...)");
        this.useButton = (Button) foundUse;
        View foundThumbScroll = findViewById(R.id.thumbScroll);
        Intrinsics.checkNotNullExpressionValue(foundThumbScroll, "findViewById(...)");
        this.thumbScroll = (HorizontalScrollView) foundThumbScroll;
        View foundThumbRow = findViewById(R.id.thumbRow);
        Intrinsics.checkNotNullExpressionValue(foundThumbRow, "findViewById(...)");
        this.thumbRow = (LinearLayout) foundThumbRow;
        View foundEmpty = findViewById(R.id.emptyView);
        Intrinsics.checkNotNullExpressionValue(foundEmpty, "findViewById(...)");
        this.emptyView = (TextView) foundEmpty;

        View view = this.useButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnUse");
            throw null;
        }
        view.setOnClickListener(new ClickHandler(0, this));

        // Runtime permissions exist only from API 23; from API 33 this branch is skipped and the
        // scan starts at once. With request code 1, the scan instead happens in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        } else {
            scanStorageRoots();
        }
    }

    /**
     * 扫描可能的存储设备：/storage/、/mnt/media_rw/、/mnt/ 下的 USB 类目录以及 /proc/mounts，
     * 按名称去重后选定默认打开的设备。
     */
    public final void scanStorageRoots() {
        // Keyed by path string, so the same path found by two steps is stored once; LinkedHashMap
        // keeps the order in which steps found entries.
        Map rootsMap = new LinkedHashMap();

        // 1. /storage/：所有可读目录，排除 emulated 和 self
        File storage = new File("/storage");
        storage = MediaFormats.storagePath(storage);
        // listFiles returns null when the path is not a readable directory, so each step is
        // skipped quietly on such devices.
        File[] storageChildren = storage.listFiles();
        if (storageChildren != null) {
            for (File child : storageChildren) {
                if (child.isDirectory() && child.canRead()) {
                    // emulated and self are Android's aliases for internal storage, so they are
                    // left out of the device list.
                    if (Intrinsics.areEqual(child.getName(), "emulated") || Intrinsics.areEqual(child.getName(), "self")) {
                        continue;
                    }
                    String path = child.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                    rootsMap.put(path, child);
                }
            }
        }

        // 2. /mnt/media_rw/：所有可读目录
        File mediaRw = new File("/mnt/media_rw");
        mediaRw = MediaFormats.storagePath(mediaRw);
        File[] mrwChildren = mediaRw.listFiles();
        if (mrwChildren != null) {
            for (File child : mrwChildren) {
                if (child.isDirectory() && child.canRead()) {
                    String path = child.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                    rootsMap.put(path, child);
                }
            }
        }

        // 3. /mnt/：名称以 usb、udisk、sda、sdb、otg、disk 开头的目录
        File mnt = new File("/mnt");
        mnt = MediaFormats.storagePath(mnt);
        File[] mntChildren = mnt.listFiles();
        if (mntChildren != null) {
            for (File child : mntChildren) {
                String name = child.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                String lower = name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");

                // Lowercased with Locale.ROOT before the prefix test, so "USB0" matches "usb" and
                // "sda1" matches "sda", while "sdcard" matches none of the prefixes.
                boolean isLikelyMountPoint = StringsKt.startsWith(lower, "usb", false) || StringsKt.startsWith(lower, "udisk", false) || StringsKt.startsWith(lower, "sda", false)
                                || StringsKt.startsWith(lower, "sdb", false) || StringsKt.startsWith(lower, "otg", false) || StringsKt.startsWith(lower, "disk", false);

                if (!isLikelyMountPoint) continue;
                if (!child.isDirectory()) continue;

                // Each /mnt child has its own try, so an exception on one mount point does not
                // stop the loop over the rest.
                try {
                    // 可读且非空时加入本目录
                    if (child.canRead()) {
                        File[] grandchildren = child.listFiles();
                        // The mount point itself is added only when it lists at least one entry.
                        // An empty /mnt/usb stays out, yet its readable subdirectories such as
                        // /mnt/usb/sda1 are still added by the loop below.
                        if (grandchildren != null && !(grandchildren.length == 0)) {
                            String path = child.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                            rootsMap.put(path, child);
                        }
                    }
                    // 再把可读的下一级子目录也加入
                    File[] grandchildren = child.listFiles();
                    if (grandchildren != null) {
                        for (File gc : grandchildren) {
                            if (gc.isDirectory() && gc.canRead()) {
                                String gp = gc.getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(gp, "getAbsolutePath(...)");
                                rootsMap.put(gp, gc);
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // 4. /proc/mounts：/storage/ 或 /mnt/ 下常见外部存储文件系统的挂载点
        try {
            Set fsTypes = SetsKt.setOf(new String[]{"vfat", "exfat", "ntfs", "sdfat", "fuseblk", "fuse", "esdfs", "sdcardfs"});
            // Any failure reading or parsing /proc/mounts abandons the whole of step 4 through the
            // catch below; roots from steps 1 to 3 remain.
            List<String> mountLines = (List<String>) FilesKt.readLines(MediaFormats.storagePath(new File("/proc/mounts")), Charsets.UTF_8);
            for (String line : mountLines) {
                // Lines are "device mountpoint fstype options …", so field 1 is the mount point
                // and field 2 the type; "/dev/sda1 /mnt/usb vfat rw 0 0" gives /mnt/usb and vfat.
                List parts = StringsKt.split(line, new String[]{" "}, false, 0);
                if (parts.size() < 3) continue;
                String mountPoint = (String) parts.get(1);
                String fsType = ((String) parts.get(2)).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(fsType, "toLowerCase(...)");

                if (!fsTypes.contains(fsType)) continue;
                if (!StringsKt.startsWith(mountPoint, "/storage/", false) && !StringsKt.startsWith(mountPoint, "/mnt/", false)) continue;

                // These are substring tests, so a path containing the text anywhere is dropped,
                // e.g. "/mnt/user/0/…" because it contains "/user".
                if (StringsKt.contains(mountPoint, "/emulated", false) || StringsKt.contains(mountPoint, "/self", false) || StringsKt.contains(mountPoint, "/runtime", false)
                                || StringsKt.contains(mountPoint, "/expand", false) || StringsKt.contains(mountPoint, "/asec", false) || StringsKt.contains(mountPoint, "/appfuse", false)
                                || StringsKt.contains(mountPoint, "/user", false)) continue;

                File f = new File(mountPoint);
                f = MediaFormats.storagePath(f);
                if (f.isDirectory() && f.canRead()) {
                    // The key here is the raw mount-point string, not getAbsolutePath, unlike the
                    // other steps.
                    rootsMap.put(mountPoint, f);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // 去重：按名称（不是路径）去重，排序后同名的只保留第一个
        Map nameToRoot = new LinkedHashMap();
        Collection values = rootsMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        Iterable sortedRoots = CollectionsKt.sortedWith(values, new FileSortComparator(0));
        for (Object value : sortedRoots) {
            File dir = (File) value;
            if (!nameToRoot.containsKey(dir.getName())) {
                String dirName = dir.getName();
                Intrinsics.checkNotNullExpressionValue(dirName, "getName(...)");
                nameToRoot.put(dirName, dir);
            }
        }

        // 5. 都没扫到东西：最后兜底，至少显示外部存储的根目录
        if (nameToRoot.isEmpty()) {
            try {
                File ext = Environment.getExternalStorageDirectory();
                if (ext != null && ext.canRead()) {
                    String extPath = ext.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(extPath, "getAbsolutePath(...)");
                    nameToRoot.put(extPath, ext);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        Collection valuesOfRoot = nameToRoot.values();
        Intrinsics.checkNotNullExpressionValue(valuesOfRoot, "<get-values>(...)");
        // A snapshot of the name map in its insertion order, which is the sorted order from the
        // dedup loop.
        this.storageRoots = CollectionsKt.toList(valuesOfRoot);

        // 把扫描到的存储设备名称写进日志
        AppLogger logger = AppLogger.INSTANCE;
        int size = this.storageRoots.size();
        // Joined with "，" and no element limit, each root rendered by TextFormatter.FILE_PATH; an
        // empty list gives an empty string, which is logged as "（空）".
        String names = CollectionsKt.joinToString(this.storageRoots, "，", "", "", -1, "...", (Function1) TextFormatter.FILE_PATH);
        logger.logMessage(this, "内置浏览器扫描到 " + size + " 个存储: " + (names.length() == 0 ? "（空）" : names));

        // Only a warning: the method still continues and refreshBrowser shows the empty state.
        if (this.storageRoots.isEmpty()) {
            Toast.makeText(this, "没有找到可用的存储设备，请插入U盘", Toast.LENGTH_LONG).show();
        }

        // 默认打开最可能是U盘的那个存储设备：排除内部存储后只剩一个时打开它，
        // 否则只有一个存储设备时直接打开
        String internalPath = null;
        try {
            File ext = Environment.getExternalStorageDirectory();
            if (ext != null) {
                internalPath = ext.getAbsolutePath();
            }
        } catch (Exception e) {
            internalPath = null;
        }
        Iterable roots = this.storageRoots;
        ArrayList usbCandidates = new ArrayList();
        for (Object root : roots) {
            File f = (File) root;
            if (!Intrinsics.areEqual(f.getAbsolutePath(), internalPath)) {
                usbCandidates.add(root);
            }
        }
        // Examples: roots [internal, /storage/ABCD] give one candidate, so ABCD opens; roots
        // [/storage/A, /storage/B] give two candidates and size 2, so the device list is shown;
        // only the internal root gives zero candidates but size 1, so internal storage opens.
        if (usbCandidates.size() == 1) {
            currentDir = (File) usbCandidates.get(0);
        } else if (this.storageRoots.size() == 1) {
            currentDir = (File) this.storageRoots.get(0);
        } else {
            currentDir = null;
        }
        // Always runs at the end of a scan, including when no roots were found, so the views
        // reflect the new storageRoots.
        refreshBrowser();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 不管授不授权，都尝试扫描
        scanStorageRoots();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            File cur = currentDir;
            if (cur != null) {
                File parent = cur.getParentFile();
                boolean isStorageRoot = false;
                for (File root : (List<File>) this.storageRoots) {
                    if (Intrinsics.areEqual(root.getAbsolutePath(), cur.getAbsolutePath())) {
                        isStorageRoot = true;
                        break;
                    }
                }
                if (isStorageRoot) {
                    // 已经到存储设备根目录，再返回就回到存储设备列表
                    currentDir = null;
                } else {
                    // getParentFile returns null for a filesystem root, which also sends the view
                    // back to the device list.
                    currentDir = parent;
                }
                refreshBrowser();
                // Returning true consumes Back, so the activity is not finished while a folder is
                // open.
                return true;
            }
            // 已经在存储设备列表：放行，退出本界面
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 重新列出当前层的内容：子文件夹列表 + 本层照片/视频数量 + 缩略图 */
    public final void refreshBrowser() {
        // Stays empty when listing fails, so the folder list is then hidden and the empty view is
        // shown.
        List dirs = CollectionsKt.emptyList();
        File dir = currentDir;
        if (dir == null) {
            TextView textView = this.pathView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pathView");
                throw null;
            }
            textView.setText("选择存储设备（U盘通常显示为一串字母数字，或 sda1、usb 等）");
            currentEntries = this.storageRoots;

            View view = this.useButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnUse");
                throw null;
            }
            // No folder is open in the device list, so there is nothing to select.
            view.setEnabled(false);
            TextView useText = this.useButton;
            if (useText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnUse");
                throw null;
            }
            useText.setText("进入文件夹后可选择");
            View thumbs = this.thumbScroll;
            if (thumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("thumbScroll");
                throw null;
            }
            thumbs.setVisibility(View.GONE);
        } else {
            TextView pathText = this.pathView;
            if (pathText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pathView");
                throw null;
            }
            String currentPath = dir.getAbsolutePath();
            // Only direct files are counted, and dot-prefixed names are skipped. A name accepted
            // by both checks counts as a photo only, because the image test runs first.
            int directPhotos = 0;
            int directVideos = 0;
            try {
                // The folder is listed three times (counts, subfolders, thumbnails), each inside
                // its own try, so a failure in one pass leaves the others' results intact.
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File f : children) {
                        if (!f.isFile()) continue;
                        String name = f.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        if (StringsKt.startsWith(name, ".", false)) continue;
                        String imageName = f.getName();
                        Intrinsics.checkNotNullExpressionValue(imageName, "getName(...)");
                        if (MediaFormats.isImageFile(imageName, null)) {
                            directPhotos++;
                        } else {
                            String videoName = f.getName();
                            Intrinsics.checkNotNullExpressionValue(videoName, "getName(...)");
                            if (MediaFormats.isVideoFile(videoName, null)) {
                                directVideos++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            // Example: 3 images and 1 video give "本文件夹：照片 3 张 · 视频 1 段…"; subfolder media is not
            // counted here.
            String subInfo = "本文件夹：照片 " + directPhotos + " 张 · 视频 " + directVideos + " 段（子文件夹内容也会一并播放）";
            pathText.setText("当前：" + currentPath + "\n" + subInfo);

            try {
                File[] children = dir.listFiles();
                if (children != null) {
                    ArrayList list = new ArrayList();
                    for (File f : children) {
                        if (f.isDirectory()) {
                            String name = f.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            // Hidden and unreadable subfolders are left out, so the user can only
                            // enter folders that can be listed.
                            if (!StringsKt.startsWith(name, ".", false) && f.canRead()) {
                                list.add(f);
                            }
                        }
                    }
                    dirs = CollectionsKt.sortedWith(list, new FileSortComparator(2));
                }
            } catch (Exception e) {
                // ignore
            }
            currentEntries = dirs;

            View view = this.useButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnUse");
                throw null;
            }
            view.setEnabled(true);
            TextView useText = this.useButton;
            if (useText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnUse");
                throw null;
            }
            useText.setText("✓ 选择当前文件夹");

            // 加载本层的照片和视频缩略图（最多 8 个）
            this.loadId++;
            int myLoadId = this.loadId;
            List mediaFiles = null;
            try {
                File[] children = dir.listFiles();
                if (children != null) {
                    ArrayList list = new ArrayList();
                    for (File f : children) {
                        if (f.isFile()) {
                            String name = f.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            if (!StringsKt.startsWith(name, ".", false)) {
                                String imageName = f.getName();
                                Intrinsics.checkNotNullExpressionValue(imageName, "getName(...)");
                                if (!MediaFormats.isImageFile(imageName, null)) {
                                    String videoName = f.getName();
                                    Intrinsics.checkNotNullExpressionValue(videoName, "getName(...)");
                                    if (!MediaFormats.isVideoFile(videoName, null)) {
                                        continue;
                                    }
                                }
                                list.add(f);
                            }
                        }
                    }
                    // Media files are sorted by FileSortComparator(1) and only the first 8 are
                    // kept; a folder with 20 media files shows 8 thumbnails.
                    mediaFiles = CollectionsKt.take(CollectionsKt.sortedWith(list, new FileSortComparator(1)), 8);
                }
            } catch (Exception e) {
                // ignore
            }
            // Null when listFiles returned null or threw, and treated as having no media, so the
            // strip is hidden.
            if (mediaFiles == null) {
                mediaFiles = CollectionsKt.emptyList();
            }
            if (mediaFiles.isEmpty()) {
                View thumbs = this.thumbScroll;
                if (thumbs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("thumbScroll");
                    throw null;
                }
                thumbs.setVisibility(View.GONE);
            } else {
                View thumbs = this.thumbScroll;
                if (thumbs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("thumbScroll");
                    throw null;
                }
                thumbs.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = this.thumbRow;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("thumbRow");
                    throw null;
                }
                // Cleared on the UI thread before the loader starts, so thumbnails from the
                // previous folder never stay in the row.
                linearLayout.removeAllViews();
                // dp → px
                int px96 = (int) (96 * getResources().getDisplayMetrics().density);
                int gapPx = (int) (8 * getResources().getDisplayMetrics().density);
                // 在后台线程加载缩略图
                ThreadsKt.thread(true, false, null, null, -1, new ThumbnailLoader(mediaFiles, this, myLoadId, px96, gapPx));
            }
        }

        // 文件夹列表
        if (currentEntries.isEmpty()) {
            View dirListView = this.listView;
            if (dirListView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listView");
                throw null;
            }
            dirListView.setVisibility(View.GONE);
            View emptyText = this.emptyView;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                throw null;
            }
            emptyText.setVisibility(View.VISIBLE);
        } else {
            View dirListView = this.listView;
            if (dirListView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listView");
                throw null;
            }
            dirListView.setVisibility(View.VISIBLE);
            View emptyText = this.emptyView;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                throw null;
            }
            emptyText.setVisibility(View.GONE);

            android.widget.ListView listView = this.listView;
            if (listView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listView");
                throw null;
            }
            Iterable entries = this.currentEntries;
            // Sized to the entry count, with a floor of 10 when the size is unknown; rows are
            // added in entry order.
            ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (File f : (Iterable<File>) entries) {
                String label;
                if (this.currentDir == null) {
                    // 存储设备列表：给U盘打上显眼标记，防止误选内置存储
                    String internalPath = null;
                    try {
                        File ext = Environment.getExternalStorageDirectory();
                        if (ext != null) {
                            internalPath = ext.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        internalPath = null;
                    }
                    boolean isInternal = Intrinsics.areEqual(f.getAbsolutePath(), internalPath);
                    if (isInternal) {
                        label = "本机内部存储（不是U盘，勿选）";
                    } else {
                        String deviceName = f.getName();
                        label = "U盘 / 移动硬盘（" + deviceName + "）";
                    }
                    // 读不到内容的设备加个提醒
                    boolean unreadable = true;
                    try {
                        File[] kids = f.listFiles();
                        unreadable = kids == null || kids.length == 0;
                    } catch (Exception e) {
                        // ignore
                    }
                    if (unreadable) {
                        label = label + "　——读不到内容，请拔插一次或重启电视";
                    }
                } else {
                    // Inside a folder, rows show only the subfolder name, not the full path.
                    label = f.getName();
                }
                labels.add("📁  " + label);
            }
            
            // ArrayAdapter with only a layout id expects item_folder_row to be a single TextView,
            // which it fills from each label string.
            android.widget.ArrayAdapter adapter = new android.widget.ArrayAdapter(this, R.layout.item_folder_row, labels);
            listView.setAdapter(adapter);
        }

        // 点击列表项进入该文件夹
        android.widget.ListView entryList = this.listView;
        if (entryList != null) {
            entryList.setOnItemClickListener(new ItemClickHandler(1, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            throw null;
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
