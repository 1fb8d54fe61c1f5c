/*
 * Finds, lists, counts, dates, moves and deletes photo and video files for albums whose source is
 * a SAF document tree, an SMB share, a MediaStore volume addressed by an
 * "ms:volume|relative/path/" key, or a plain directory. The walks classify entries through
 * isImageFile and isVideoFile (by extension, plus MIME prefix when one is given) and run
 * breadth-first on an ArrayDeque with fixed caps on directories, entries or items. The key finders
 * build "ms:" keys that listMedia splits back with parseMsPath. fillCaptureDates is applied to a
 * finished listing to replace each item's capture time. scanDirectory publishes its statistics
 * through the shared volatile lastScanStats.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import androidx.exifinterface.media.ExifInterface;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import jcifs.CIFSContext;
import jcifs.smb.SmbFile;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class MediaFormats {

    /**
     * Replaced by scanDirectory at the end of each scan whose root is a readable directory; the
     * early return for an unusable root leaves the previous report in place. Volatile, so a reader
     * on another thread sees the latest assigned report object.
     */
    public static volatile ScanReport lastScanStats;
    /**
     * Receiver for the two instance methods, findExternalMediaPath and findAlbumCandidates; every
     * other member is static.
     */
    public static final MediaFormats instance = new MediaFormats();
    /**
     * Entries are lowercase extensions without the dot, matched against the lowercased text after
     * a name's last '.'; the video and audio sets are used the same way.
     */
    public static final Set imageExtensions = SetsKt.setOf(new String[]{"jpg", "jpeg", "png", "webp", "bmp", "gif", "heic", "heif"});
    public static final Set videoExtensions = SetsKt.setOf(new String[]{"mp4", "mkv", "avi", "mov", "ts", "m2ts", "webm", "mpg", "mpeg", "3gp", "flv", "wmv", "rmvb", "rm", "vob"});
    /**
     * parseDate tries these in this order: the EXIF date-time form with colons, then the compact
     * form with milliseconds and a literal 'Z' (read as UTC), then the compact form without
     * fraction or zone letter.
     */
    public static final String[] dateFormats = {"yyyy:MM:dd HH:mm:ss", "yyyyMMdd'T'HHmmss.SSS'Z'", "yyyyMMdd'T'HHmmss"};
    /**
     * MediaStore media_type 1 is image and 3 is video, so this selection keeps only photos and
     * videos from the Files table.
     */
    public static final String imageVideoSelection = "(media_type=1 OR media_type=3)";
    public static final Set audioExtensions = SetsKt.setOf(new String[]{"mp3", "m4a", "aac", "wav", "flac", "ogg", "wma"});
    /**
     * Priority order: each lookup that uses this list tries the names in this sequence and stops
     * at the first hit. MediaStore lookups compare folder names case-insensitively, while
     * file-system lookups build a File with the exact name.
     */
    public static final List preferredFolderNames = CollectionsKt.listOf(new String[]{"电视画册", "电视相册", "留驻"});

    /**
     * Returns the folders whose media belong to the album: first resolveAlbumDir's folder under
     * the album root, then, for albums passing the check below, each folder under the album root
     * whose name also appears as a sub-folder somewhere in album.path. The LinkedHashSet keeps
     * that first-seen order and drops duplicates, so the album's own folder appears once even when
     * matched again. deleteAllMedia and countMediaLimited work on this list.
     */
    public static List collectFolders(Context context, Album album) {
        File albumRoot = getAlbumRoot(context);
        AbstractCollection folders = new LinkedHashSet<>();
        folders.add(resolveAlbumDir(context, album));
        // The extra matching runs only for a non-null album that is not SAF, not SMB and whose
        // isAccessible() returns false; otherwise the list holds just the album's own folder.
        if (album != null && !album.isSaf && !album.isAccessible() && !album.isSmb()) {
            Set names;
            try {
                File[] rootEntries = albumRoot.listFiles();
                if (rootEntries != null) {
                    ArrayList subDirs = new ArrayList<>();
                    for (File file : rootEntries) {
                        if (file.isDirectory()) {
                            subDirs.add(file);
                        }
                    }
                    ArrayList folderNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subDirs, 10));
                    for (File file : (ArrayList<File>) subDirs) {
                        folderNames.add(file.getName());
                    }
                    names = CollectionsKt.toSet(folderNames);
                } else {
                    names = null;
                }
            } catch (Exception unused) {
                names = null;
            }
            // A failed or null listing of the album root yields an empty name set, which skips the
            // walk below.
            if (names == null) {
                names = SetsKt.emptySet();
            }
            if (!names.isEmpty()) {
                // Look for sub-folders of the album's source whose names match existing album folders.
                ArrayDeque<Object> workQueue = new ArrayDeque<>();
                workQueue.add(new File(album.path));
                int dirCount = 0;
                // The walk stops after 200 dequeued directories, unreadable ones included, so a
                // deep source tree may be searched only in part.
                while (!workQueue.isEmpty() && dirCount < 200) {
                    File dir = (File) workQueue.removeFirstOrNull();
                    dirCount++;
                    File[] children = null;
                    try {
                        children = dir.listFiles();
                    } catch (Exception unused2) {
                    }
                    if (children == null) {
                        continue;
                    }
                    for (File child : children) {
                        if (child.isDirectory()) {
                            String name = child.getName();
                            // Hidden directories are neither matched nor descended into.
                            if (!StringsKt.startsWith(name, ".", false)) {
                                if (names.contains(child.getName())) {
                                    // The added folder is the same-named folder under the album
                                    // root, not the child found in album.path, and it is added
                                    // whether or not it holds media.
                                    folders.add(new File(albumRoot, child.getName()));
                                }
                                workQueue.add(child);
                            }
                        }
                    }
                }
            }
        }
        return CollectionsKt.toList(folders);
    }

    /**
     * Lists the album's photos and videos by dispatching on its source: SAF tree, SMB share, "ms:"
     * MediaStore key, or else a local path walked by scanDirectory. A null album, or an SMB URL
     * with no server configuration, gives an empty list. The SMB branch throws IOException when
     * the share cannot be listed or holds no media, and the MediaStore branch rethrows query
     * failures, so callers can tell an error from an empty album. SMB items carry 0 for both
     * dates.
     */
    public static List listMedia(Context ctx, Album album) throws Exception {
        List result = CollectionsKt.emptyList();
        if (album == null) {
            return result;
        }
        boolean isDocumentTree = album.isSaf;
        String path = album.path;
        if (isDocumentTree) {
            Uri treeUri = Uri.parse(path);
            DocumentFile treeRoot = DocumentFile.fromTreeUri(ctx, treeUri);
            ArrayList list = new ArrayList<>(256);
            result = list;
            ArrayDeque<Object> workQueue = new ArrayDeque<>();
            workQueue.add(treeRoot);
            int dirCount = 0;
            int entryCount = 0;
            // Caps the SAF walk at 20000 dequeued directories. The entry cap below ends only the
            // current directory's loop, so once it trips the remaining queued directories are
            // still listed but add nothing and queue nothing.
            while (!workQueue.isEmpty() && dirCount < 20000) {
                DocumentFile docFile = (DocumentFile) workQueue.removeFirstOrNull();
                dirCount++;
                DocumentFile[] children;
                try {
                    children = docFile.listFiles();
                } catch (Exception unused) {
                    continue;
                }
                for (DocumentFile child : children) {
                    // The counter is tested before it is raised, so entries numbered up to 60001
                    // are handled before the break.
                    if (entryCount > 60000) {
                        break;
                    }
                    entryCount++;
                    boolean isDirectory;
                    // A child whose type query throws is skipped instead of ending the walk.
                    try {
                        isDirectory = child.isDirectory();
                    } catch (Exception unused) {
                        continue;
                    }
                    Uri uri = child.getUri();
                    try {
                        if (isDirectory) {
                            String dirName = child.getName();
                            // A directory with no name is still descended; hidden folders and the
                            // names isSystemFolder lists are skipped.
                            if (dirName == null || !StringsKt.startsWith(dirName, ".", false) && !isSystemFolder(dirName)) {
                                workQueue.add(child);
                            }
                        } else {
                            String fileName = child.getName();
                            if (fileName != null && !StringsKt.startsWith(fileName, ".", false)) {
                                String mime = child.getType();
                                // The directory MIME type counts as unknown, leaving the extension
                                // to decide; any other type can classify the file through its
                                // image/ or video/ prefix even when the extension is not listed.
                                if ("vnd.android.document/directory".equals(mime)) {
                                    mime = null;
                                }
                                boolean isImageFile = isImageFile(fileName, mime);
                                boolean isVideoFile = isVideoFile(fileName, mime);
                                if (isImageFile || isVideoFile) {
                                    // The document's modification time fills both the modified and
                                    // the capture-time slots; fillCaptureDates can later replace
                                    // the second from the file's own metadata.
                                    long modified = child.lastModified();
                                    list.add(new MediaItem(uri, fileName, isVideoFile, modified, modified));
                                }
                            }
                        }
                    } catch (Exception unused2) {
                    }
                }
            }
        } else if (album.isSmb()) {
            SmbShareManager client = SmbShareManager.INSTANCE;
            ServerConfig config = SmbShareManager.getHostForUrl(ctx, path);
            if (config != null) {
                CIFSContext context = client.getContext(config);
                String ensureTrailingSlash = SmbShareManager.ensureTrailingSlash(path);
                ArrayList smbItems = new ArrayList<>(256);
                // Each queue entry holds a directory URL and its depth below the album folder.
                ArrayDeque<Object> smbQueue = new ArrayDeque<>();
                smbQueue.add(new Pair(ensureTrailingSlash, 1));
                int listedDirs = 0;
                // Stops once 10000 items are collected or 300 directories have been listed; with
                // the depth limit below this bounds the work done on a large or slow share.
                while (!smbQueue.isEmpty() && smbItems.size() < 10000 && listedDirs < 300) {
                    Pair pair = (Pair) smbQueue.removeFirst();
                    String dirUrl = (String) pair.getFirst();
                    int depth = ((Number) pair.getSecond()).intValue();
                    listedDirs++;
                    // Only the first listed directory, the album folder itself, turns listing
                    // failures into exceptions; a failure deeper down just skips that directory.
                    boolean isTopLevel = listedDirs == 1;
                    SmbFile smbFile = new SmbFile(dirUrl, context);
                    SmbFile[] smbFileArr = null;
                    try {
                        try {
                            smbFileArr = smbFile.listFiles();
                        } catch (Exception unused3) {
                        }
                        // A null or failed first listing gets one retry after an 800 ms pause.
                        if (smbFileArr == null) {
                            try {
                                Thread.sleep(800L);
                            } catch (Exception unused4) {
                            }
                            try {
                                smbFileArr = smbFile.listFiles();
                            } catch (Exception e) {
                                // Only a second failure on the album folder throws, carrying
                                // describeError's text and the original cause.
                                if (isTopLevel) {
                                    throw new IOException("列共享文件夹失败：" + SmbShareManager.describeError(e), e);
                                }
                            }
                        }
                        // An album folder that lists with zero entries is also thrown as an
                        // IOException instead of yielding an empty result.
                        if (smbFileArr != null && isTopLevel && smbFileArr.length == 0) {
                            throw new IOException("列共享文件夹失败：读到 0 个条目（文件夹可能是空的，或条目过多列取超时，可重试）");
                        }
                    } catch (Throwable th) {
                        AutoCloseableKt.closeFinally(smbFile, th);
                        throw th;
                    }
                    smbFile.close();
                    if (smbFileArr != null) {
                        List sorted;
                        try {
                            Comparator comparator = StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
                            // Entries are ordered with KeyComparator around the case-insensitive
                            // string order; if sorting throws, the entries are used in listing
                            // order.
                            sorted = ArraysKt.sortedWith(smbFileArr, new KeyComparator(2, comparator));
                        } catch (Exception unused5) {
                            int length = smbFileArr.length;
                            sorted = length != 0
                                    ? length != 1 ? ArraysKt.toMutableList(smbFileArr) : CollectionsKt.listOf(smbFileArr[0])
                                    : CollectionsKt.emptyList();
                        }
                        for (SmbFile entry : (List<SmbFile>) sorted) {
                            if (smbItems.size() >= 10000) {
                                break;
                            }
                            String name = entry.getName();
                            if (StringsKt.startsWith(name, ".", false)) {
                                continue;
                            }
                            // Names ending in '/' are directories; because dirUrl and such names
                            // both end in '/', plain concatenation gives the child URL. Depth
                            // starts at 1 for the album folder and children are queued only while
                            // depth < 3, so folders at depths 1, 2 and 3 are listed and deeper
                            // ones are dropped.
                            if (StringsKt.endsWith(name, "/", false)) {
                                if (depth < 3) {
                                    smbQueue.add(new Pair(dirUrl + name, depth + 1));
                                }
                                continue;
                            }
                            boolean isVideo;
                            // Only the name is known here, so classification is by extension
                            // alone, with video tested first.
                            if (isVideoFile(name, null)) {
                                isVideo = true;
                            } else {
                                if (!isImageFile(name, null)) {
                                    continue;
                                }
                                isVideo = false;
                            }
                            Uri itemUri = Uri.parse(dirUrl + name);
                            // No time is read from the share, so both dates stay 0 until
                            // fillCaptureDates fills the capture time.
                            smbItems.add(new MediaItem(itemUri, name, isVideo, 0L, 0L));
                        }
                    }
                }
                // An empty result after the walk is thrown as an error instead of returned.
                if (smbItems.isEmpty()) {
                    throw new IOException("文件夹（含三层子文件夹）里没有可读取的照片/视频（也可能是不支持的格式）");
                }
                result = smbItems;
            }
        } else if (isMsPath(path)) {
            // For example "ms:vol|DCIM/" gives volume "vol" and prefix "DCIM/".
            Pair parsed = parseMsPath(path);
            if (parsed == null) {
                return result;
            }
            String volume = (String) parsed.getFirst();
            String relPrefix = (String) parsed.getSecond();
            ArrayList storeItems = new ArrayList<>(256);
            // Below API 30 the query is skipped and this branch returns an empty list.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    Uri contentUri = MediaStore.Files.getContentUri(volume);
                    String selection = imageVideoSelection;
                    String[] selectionArgs;
                    // A non-empty prefix restricts rows with LIKE prefix%, so "DCIM/" also matches
                    // items in "DCIM/Camera/"; an empty prefix lists every photo and video on the
                    // volume.
                    if (relPrefix.length() > 0) {
                        selection = selection + " AND relative_path LIKE ?";
                        selectionArgs = new String[]{relPrefix.concat("%")};
                    } else {
                        selectionArgs = null;
                    }
                    Cursor query = ctx.getContentResolver().query(contentUri, new String[]{"_id", "_display_name", "media_type", "datetaken", "date_modified"}, selection, selectionArgs, null);
                    if (query != null) {
                        try {
                            int idColumn = query.getColumnIndex("_id");
                            int nameColumn = query.getColumnIndex("_display_name");
                            int typeColumn = query.getColumnIndex("media_type");
                            int takenColumn = query.getColumnIndex("datetaken");
                            int modifiedColumn = query.getColumnIndex("date_modified");
                            int rowCount = 0;
                            // At most 60000 rows are read; a row whose fields throw is skipped on
                            // its own.
                            while (query.moveToNext() && rowCount < 60000) {
                                rowCount++;
                                try {
                                    String displayName = query.getString(nameColumn);
                                    if (displayName != null && !StringsKt.startsWith(displayName, ".", false)) {
                                        // The selection limits rows to media_type 1 or 3, so
                                        // anything not 3 (video) is treated as a photo.
                                        boolean isVideo = query.getInt(typeColumn) == 3;
                                        // A missing column has index -1; such columns are treated
                                        // as 0 instead of being read.
                                        long taken = takenColumn >= 0 ? query.getLong(takenColumn) : 0L;
                                        // date_modified is stored in seconds.
                                        long modified = (modifiedColumn >= 0 ? query.getLong(modifiedColumn) : 0L) * 1000;
                                        Uri itemUri = ContentUris.withAppendedId(contentUri, query.getLong(idColumn));
                                        // datetaken is already in milliseconds and wins when
                                        // positive; otherwise the modified time, converted from
                                        // seconds (a stored 1000 becomes 1000000 ms), stands in as
                                        // the capture time.
                                        storeItems.add(new MediaItem(itemUri, displayName, isVideo, modified, taken > 0L ? taken : modified));
                                    }
                                } catch (Exception unused6) {
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(query, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(query, null);
                    }
                } catch (Exception error) {
                    // A failed query is an error, not an empty album.
                    throw error;
                }
            }
            result = storeItems;
        } else {
            // Any other path is treated as a local directory; scanDirectory also refreshes
            // lastScanStats.
            result = scanDirectory(path);
        }
        return result;
    }

    /**
     * Collects content URIs of audio files on secondary MediaStore volumes whose relative path
     * contains the folder named in the LIKE pattern, keeping only names isAudioFile accepts. Below
     * API 30 the list is empty. A volume whose query throws or returns null is skipped, and an
     * error while reading rows ends that volume while keeping the URIs already gathered.
     */
    public static ArrayList queryMusicUris(Context ctx) {
        ArrayList arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 30) {
            return arrayList;
        }
        for (String str : (List<String>) getSecondaryVolumeNames(ctx)) {
            Uri contentUri;
            Cursor query;
            try {
                contentUri = MediaStore.Files.getContentUri(str);
                // media_type 2 is audio; the leading and trailing % let the folder sit at any
                // depth of the relative path.
                query = ctx.getContentResolver().query(contentUri, new String[]{"_id", "_display_name"}, "media_type=2 AND relative_path LIKE ?", new String[]{"%音乐/%"}, null);
                if (query == null) {
                    continue;
                }
            } catch (Exception unused) {
                continue;
            }
            try {
                try {
                    int idColumn = query.getColumnIndex("_id");
                    int nameColumn = query.getColumnIndex("_display_name");
                    while (query.moveToNext()) {
                        String displayName = query.getString(nameColumn);
                        if (displayName == null || !isAudioFile(displayName)) {
                            continue;
                        }
                        arrayList.add(ContentUris.withAppendedId(contentUri, query.getLong(idColumn)));
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(query, th);
                    throw th;
                }
                CloseableKt.closeFinally(query, null);
            } catch (Exception unused2) {
            }
        }
        return arrayList;
    }

    /**
     * Walks a local directory tree breadth-first, returns its photos and videos, and stores a
     * ScanReport in lastScanStats. Caps are 20000 dequeued directories, about 300000 entries and
     * 60000 media items; tripping either of the last two sets capped and ends the scan. A root
     * that is not a readable directory returns an empty list without touching lastScanStats.
     */
    public static List scanDirectory(String path) {
        File root = new File(path);
        if (!root.isDirectory() || !root.canRead()) {
            return CollectionsKt.emptyList();
        }
        long startedAt = SystemClock.uptimeMillis();
        ArrayList items = new ArrayList<>(256);
        ArrayDeque<Object> workQueue = new ArrayDeque<>();
        workQueue.add(root);
        LinkedHashMap folderCounts = new LinkedHashMap<>();
        ArrayList failedDirs = new ArrayList<>();
        int dirsVisited = 0;
        int rootMedia = 0;
        int entriesSeen = 0;
        boolean capped = false;
        int mediaCount = 0;
        // dirsVisited also counts directories whose listing failed.
        while (!workQueue.isEmpty() && dirsVisited < 20000) {
            File dir = (File) workQueue.removeFirstOrNull();
            dirsVisited++;
            File[] entries = null;
            int attempt = 0;
            // Up to three listing attempts with a growing pause in between.
            while (true) {
                try {
                    entries = dir.listFiles();
                    if (entries != null) {
                        break;
                    }
                } catch (Exception unused) {
                }
                // Worked sequence: attempt 1 fails, wait 150 ms; attempt 2 fails, wait 300 ms;
                // attempt 3 fails, give up. An interrupt during a pause gives up at once.
                attempt++;
                if (attempt < 3) {
                    try {
                        Thread.sleep(attempt * 150L);
                        continue;
                    } catch (InterruptedException unused2) {
                    }
                }
                entries = null;
                break;
            }
            // Directories that stayed unlistable are recorded for the report and skipped.
            if (entries == null) {
                failedDirs.add(dir.getAbsolutePath());
                continue;
            }
            for (File entry : entries) {
                // The counter is tested before it is raised, so 300001 entries are handled; the
                // next one falls out of this block to capped = true below.
                if (entriesSeen++ <= 300000) {
                    try {
                        String name = entry.getName();
                        // Hidden names and system folders are skipped whether they are files or
                        // directories.
                        if (StringsKt.startsWith(name, ".", false) || isSystemFolder(name)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            try {
                                workQueue.add(entry);
                            } catch (Exception unused3) {
                            }
                            continue;
                        }
                        boolean isImageFile = isImageFile(name, null);
                        boolean isVideoFile = isVideoFile(name, null);
                        if (!isImageFile && !isVideoFile) {
                            continue;
                        }
                        // Once 60000 items are in, the next media file falls through to the capped
                        // branch below instead of being dropped quietly, so the report shows the
                        // scan was cut short.
                        if (mediaCount < 60000) {
                            mediaCount++;
                            long lastModified = entry.lastModified();
                            Uri itemUri = Uri.fromFile(entry);
                            items.add(new MediaItem(itemUri, name, isVideoFile, lastModified, lastModified));
                            // The root-relative path is rewritten with '/' whatever separator the
                            // platform uses, so the split below behaves the same everywhere.
                            String relativePath = FilesKt.relativeTo(entry, root).getPath();
                            String slashPath = relativePath.replace('\\', '/');
                            // Media is counted per top-level folder; files directly in the root count separately.
                            String topFolder = StringsKt.substringBefore(slashPath, '/', slashPath);
                            // For example "a.jpg" has no '/', so substringBefore returns the whole
                            // string and it counts as root media, while "Trip/day1/a.jpg" counts
                            // toward "Trip".
                            if (topFolder.equals(slashPath)) {
                                rootMedia++;
                            } else {
                                Integer num = (Integer) folderCounts.get(topFolder);
                                if (num == null) {
                                    num = 0;
                                }
                                folderCounts.put(topFolder, num.intValue() + 1);
                            }
                            continue;
                        }
                    } catch (Exception unused4) {
                        continue;
                    }
                }
                // Reached only when the entry cap or the media cap trips; this break and the one
                // in the outer loop end the whole scan.
                capped = true;
                break;
            }
            if (capped) {
                break;
            }
        }
        int itemCount = items.size();
        List folderMedia;
        // Copies the per-folder counts into Pair(folder, count) values in the order each folder
        // was first seen.
        if (folderCounts.size() != 0) {
            Iterator iterator = folderCounts.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!iterator.hasNext()) {
                    folderMedia = CollectionsKt.listOf(new Pair(entry.getKey(), entry.getValue()));
                } else {
                    ArrayList pairs = new ArrayList<>(folderCounts.size());
                    pairs.add(new Pair(entry.getKey(), entry.getValue()));
                    do {
                        Map.Entry next = (Map.Entry) iterator.next();
                        pairs.add(new Pair(next.getKey(), next.getValue()));
                    } while (iterator.hasNext());
                    folderMedia = pairs;
                }
            } else {
                folderMedia = CollectionsKt.emptyList();
            }
        } else {
            folderMedia = CollectionsKt.emptyList();
        }
        List unreadable = CollectionsKt.toList(failedDirs);
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        // The report receives the scanned path, items found, entries seen (including one that
        // tripped a cap), root-level media, per-folder counts, unlistable directories, whether a
        // cap stopped the scan, and elapsed uptime in milliseconds.
        lastScanStats = new ScanReport(path, itemCount, entriesSeen, rootMedia, folderMedia, unreadable, capped, elapsed);
        return items;
    }

    /**
     * A storage path the app scans (/storage, /mnt/media_rw, /mnt, /proc/mounts, mount points), placed under the
     * folder named by the system property "storage_root" (tests); without it the real path.
     */
    public static File storagePath(File path) {
        // With the property set to "/data/t", "/storage" becomes "/data/t/storage".
        return new File(System.getProperty("storage_root", "") + path.getPath());
    }

    /**
     * Collects readable directories directly under /storage and /mnt/media_rw other than
     * "emulated" and "self", and with includeLegacy also /sdcard when it is a directory. The
     * LinkedHashSet keeps the order found and drops entries with equal paths.
     */
    public static List getExternalStorageRoots(boolean includeLegacy) {
        AbstractCollection roots = new LinkedHashSet<>();
        for (File base : (List<File>) CollectionsKt.listOf(new File[]{storagePath(new File("/storage")), storagePath(new File("/mnt/media_rw"))})) {
            File[] children = base.listFiles();
            if (children != null) {
                for (File candidate : children) {
                    if (candidate.isDirectory() && candidate.canRead() && !Intrinsics.areEqual(candidate.getName(), "emulated") && !Intrinsics.areEqual(candidate.getName(), "self")) {
                        roots.add(candidate);
                    }
                }
            }
        }
        if (includeLegacy) {
            File sdcard = new File("/sdcard");
            if (!sdcard.isDirectory()) {
                sdcard = null;
            }
            if (sdcard != null) {
                roots.add(sdcard);
            }
        }
        return CollectionsKt.toList(roots);
    }

    /**
     * Names of the MediaStore external volumes other than "external_primary", in the order
     * MediaStore reports them. Below API 30, or when the lookup throws anything, the list is
     * empty.
     */
    public static List getSecondaryVolumeNames(Context context) {
        List names = CollectionsKt.emptyList();
        if (Build.VERSION.SDK_INT < 30) {
            return names;
        }
        try {
            Iterable externalVolumeNames = MediaStore.getExternalVolumeNames(context);
            ArrayList arrayList = new ArrayList<>();
            for (Object next : externalVolumeNames) {
                if (!Intrinsics.areEqual((String) next, "external_primary")) {
                    arrayList.add(next);
                }
            }
            names = arrayList;
        } catch (Throwable unused) {
        }
        return names;
    }

    /**
     * Counts photo and video rows of one MediaStore volume by top-level folder of relative_path,
     * returning Pair(rows with an empty path, map of folder to count) with folders in first-seen
     * order. For example "DCIM/Camera/" trims to "DCIM/Camera" and counts toward "DCIM". A failed
     * query gives Pair(0, empty map); an error while reading keeps the counts gathered so far.
     */
    public static Pair queryRelativePaths(Context context, String volume) {
        int rootCount = 0;
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        Cursor query;
        try {
            query = context.getContentResolver().query(MediaStore.Files.getContentUri(volume), new String[]{"relative_path"}, imageVideoSelection, null, null);
        } catch (Exception unused) {
            query = null;
        }
        if (query != null) {
            try {
                try {
                    int columnIndex = query.getColumnIndex("relative_path");
                    while (query.moveToNext()) {
                        String string = query.getString(columnIndex);
                        if (string == null) {
                            string = "";
                        }
                        // Counts media per top-level folder of relative_path.
                        String topFolder = StringsKt.substringBefore(StringsKt.trimEnd(string, '/'), '/', StringsKt.trimEnd(string, '/'));
                        // A null, empty or "/" relative path trims to nothing and is counted as
                        // root-level media.
                        if (topFolder.length() == 0) {
                            rootCount++;
                            continue;
                        }
                        Integer num = (Integer) linkedHashMap.get(topFolder);
                        if (num == null) {
                            num = 0;
                        }
                        linkedHashMap.put(topFolder, num.intValue() + 1);
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(query, th);
                    throw th;
                }
                CloseableKt.closeFinally(query, null);
            } catch (Exception unused2) {
            }
        }
        return new Pair(rootCount, linkedHashMap);
    }

    /**
     * Returns the album's folder under the album root, named after the album or, for a null album
     * or a null or empty name, after the fixed fallback folder name; albumDirectory sanitizes the
     * name and tries to create the folder.
     */
    public static File resolveAlbumDir(Context context, Album album) {
        String name;
        if (album == null || (name = album.name) == null) {
            name = null;
        } else if (name.length() <= 0) {
            name = null;
        }
        if (name == null) {
            name = "未分类";
        }
        return albumDirectory(context, name);
    }

    public static File albumDirectory(Context context, String name) {
        // Each of / \ : * ? " < > | becomes '_', so "a/b:c" maps to the folder "a_b_c".
        File file = new File(getAlbumRoot(context), Pattern.compile("[/\\\\:*?\"<>|]").matcher(name).replaceAll("_"));
        try {
            // A creation failure is ignored, so the returned folder may not exist.
            file.mkdirs();
        } catch (Exception unused) {
        }
        return file;
    }

    /**
     * Picks a secondary MediaStore volume and folder as an "ms:" album key, in this order: the
     * first preferred folder name found on any non-empty volume; else the first volume with
     * root-level media, giving a key with an empty prefix that makes listMedia list the whole
     * volume; else the top-level folder with the highest count across volumes, ignoring Android,
     * LOST.DIR, System Volume Information and the music folder. Returns null below API 30 or when
     * nothing qualifies.
     */
    public static String findBestVolumeKey(Context context) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        List volumeNames = getSecondaryVolumeNames(context);
        if (volumeNames.isEmpty()) {
            return null;
        }
        ArrayList volumeEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(volumeNames, 10));
        for (String volumeName : (List<String>) volumeNames) {
            Pair paths = queryRelativePaths(context, volumeName);
            volumeEntries.add(new Triple(volumeName, paths.getFirst(), paths.getSecond()));
        }
        ArrayList nonEmptyVolumes = new ArrayList<>();
        for (Object next : volumeEntries) {
            Triple volumeEntry = (Triple) next;
            // Volumes with neither root media nor any folder counts are dropped.
            if (((Number) volumeEntry.getSecond()).intValue() <= 0 && ((Map) volumeEntry.getThird()).isEmpty()) {
                continue;
            }
            nonEmptyVolumes.add(next);
        }
        if (nonEmptyVolumes.isEmpty()) {
            return null;
        }
        // Preferred names form the outer loop, so an earlier name on a later volume beats a later
        // name on the first volume.
        for (String folderName : (List<String>) preferredFolderNames) {
            for (Triple volumeEntry : (ArrayList<Triple>) nonEmptyVolumes) {
                String volume = (String) volumeEntry.getFirst();
                Map.Entry match = null;
                for (Object o : ((Map) volumeEntry.getThird()).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (StringsKt.equals((String) entry.getKey(), folderName, true)) {
                        match = entry;
                        break;
                    }
                }
                if (match != null) {
                    // The key keeps the folder's stored spelling, and the trailing '/' makes
                    // listMedia's LIKE prefix match that folder and its subfolders but not a
                    // sibling such as "DCIM2/".
                    return "ms:" + volume + "|" + match.getKey() + "/";
                }
            }
        }
        for (Triple volumeEntry : (ArrayList<Triple>) nonEmptyVolumes) {
            String volume = (String) volumeEntry.getFirst();
            if (((Number) volumeEntry.getSecond()).intValue() > 0) {
                return "ms:" + volume + "|";
            }
        }
        int bestCount = 0;
        String bestVolume = null;
        String bestFolder = null;
        for (Triple volumeEntry : (ArrayList<Triple>) nonEmptyVolumes) {
            String volume = (String) volumeEntry.getFirst();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) volumeEntry.getThird()).entrySet()) {
                String folder = (String) entry.getKey();
                int count = ((Number) entry.getValue()).intValue();
                // Strict > keeps the earliest folder on a tie; for example counts {DCIM: 5,
                // Photos: 9} on one volume select Photos. The music folder is excluded by exact
                // match, the other names case-insensitively.
                if (count > bestCount && !StringsKt.equals(folder, "Android", true) && !StringsKt.equals(folder, "LOST.DIR", true) && !StringsKt.equals(folder, "System Volume Information", true) && !Intrinsics.areEqual(folder, "音乐")) {
                    bestVolume = volume;
                    bestCount = count;
                    bestFolder = folder;
                }
            }
        }
        return bestVolume != null ? "ms:" + bestVolume + "|" + bestFolder + "/" : null;
    }

    /**
     * Builds an "ms:external_primary|folder/" key for the primary volume from a preferred folder
     * name first, then DCIM, then Pictures, each matched case-insensitively against top-level
     * folders holding photos or videos. Root-level media alone do not qualify; below API 30 or
     * with no match the result is null.
     */
    public static String findPrimaryAlbumKey(Context context) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        Map folders = (Map) queryRelativePaths(context, "external_primary").getSecond();
        if (folders.isEmpty()) {
            return null;
        }
        for (String folderName : (List<String>) preferredFolderNames) {
            Map.Entry match = null;
            for (Object o : folders.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (StringsKt.equals((String) entry.getKey(), folderName, true)) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                return "ms:external_primary|" + match.getKey() + "/";
            }
        }
        // Reached only after every preferred name failed; DCIM is tried before Pictures.
        for (String folderName : (List<String>) CollectionsKt.listOf(new String[]{"DCIM", "Pictures"})) {
            Map.Entry match = null;
            for (Object o : folders.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (StringsKt.equals((String) entry.getKey(), folderName, true)) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                return "ms:external_primary|" + match.getKey() + "/";
            }
        }
        return null;
    }

    /**
     * Deletes photo and video files in each folder collectFolders returns and gives the total
     * number of files removed.
     */
    public static int deleteAllMedia(Context ctx, Album album) {
        int deleted = 0;
        for (File file : (List<File>) collectFolders(ctx, album)) {
            deleted += deleteMediaFiles(file);
        }
        return deleted;
    }

    /**
     * Recursively deletes files that isImageFile or isVideoFile accept, skipping hidden files and
     * hidden folders, then tries to delete each subfolder it has emptied; a subfolder still
     * holding other files fails to delete and stays. Only deleted files are counted, not folders,
     * and an unlistable directory counts 0.
     */
    public static int deleteMediaFiles(File dir) {
        File[] entries = null;
        try {
            entries = dir.listFiles();
        } catch (Exception unused) {
        }
        if (entries == null) {
            return 0;
        }
        int deleted = 0;
        for (File file : entries) {
            String name = file.getName();
            if (!StringsKt.startsWith(name, ".", false)) {
                if (file.isDirectory()) {
                    deleted += deleteMediaFiles(file);
                    try {
                        file.delete();
                    } catch (Exception unused2) {
                    }
                } else {
                    String nameForImage = file.getName();
                    if (!isImageFile(nameForImage, null)) {
                        String nameForVideo = file.getName();
                        if (!isVideoFile(nameForVideo, null)) {
                            continue;
                        }
                    }
                    try {
                        if (file.delete()) {
                            deleted++;
                        }
                    } catch (Exception unused3) {
                    }
                }
            }
        }
        return deleted;
    }

    /**
     * Builds a readable multi-line summary for each root from getExternalStorageRoots(false): its
     * path, the media directly in it, and its non-hidden subfolders, naming at most the first five
     * with their direct media counts. A subfolder listing that fails adds a note instead, and with
     * no roots a fixed message is returned.
     */
    public static String describeExternalStorage() {
        List roots = getExternalStorageRoots(false);
        if (roots.isEmpty()) {
            return "（没有发现外接存储）";
        }
        StringBuilder sb = new StringBuilder();
        for (File root : (List<File>) roots) {
            sb.append("· " + root.getAbsolutePath() + "\n");
            sb.append("　根目录媒体：" + countDirectMedia(root) + " 个");
            List list = null;
            try {
                File[] entries = root.listFiles();
                if (entries != null) {
                    ArrayList subDirs = new ArrayList<>();
                    for (File entry : entries) {
                        if (entry.isDirectory()) {
                            String name = entry.getName();
                            if (!StringsKt.startsWith(name, ".", false)) {
                                subDirs.add(entry);
                            }
                        }
                    }
                    list = subDirs;
                }
            } catch (Exception unused) {
            }
            if (list == null) {
                sb.append("，子文件夹无法列出");
            } else if (list.isEmpty()) {
                sb.append("，没有子文件夹");
            } else {
                sb.append("，子文件夹 " + list.size() + " 个：");
                for (File dir : (List<File>) CollectionsKt.take(list, 5)) {
                    sb.append("\n　- " + dir.getName() + "（媒体 " + countDirectMedia(dir) + " 个）");
                }
            }
            sb.append("\n");
        }
        String text = sb.toString();
        // Drop trailing whitespace.
        int end = text.length() - 1;
        while (end >= 0 && CharsKt.isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.substring(0, end + 1);
    }

    /**
     * Counts photo and video files directly inside a readable directory, not in subfolders,
     * ignoring hidden files. Any exception discards the partial count and gives 0.
     */
    public static int countDirectMedia(File file) {
        int count = 0;
        if (file.isDirectory() && file.canRead()) {
            try {
                File[] entries = file.listFiles();
                if (entries != null) {
                    for (File entry : entries) {
                        if (entry.isFile()) {
                            String name = entry.getName();
                            if (!StringsKt.startsWith(name, ".", false)) {
                                String nameForImage = entry.getName();
                                if (isImageFile(nameForImage, null)) {
                                    count++;
                                } else {
                                    String nameForVideo = entry.getName();
                                    if (isVideoFile(nameForVideo, null)) {
                                        count++;
                                    }
                                }
                            }
                        }
                    }
                }
                return count;
            } catch (Exception unused) {
            }
        }
        return 0;
    }

    /**
     * Returns a new list in which each item's capture time comes from its own metadata through
     * readMediaDate, falling back to the item's lastModified. file: URIs are read from the path;
     * every other scheme goes through the ContentResolver with the URI. The input items are left
     * unchanged.
     */
    public static ArrayList fillCaptureDates(Context ctx, ArrayList list) {
        ArrayList dated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (MediaItem mediaItem : (ArrayList<MediaItem>) list) {
            boolean isFile = Intrinsics.areEqual(mediaItem.uri.getScheme(), "file");
            Uri uri = mediaItem.uri;
            long captureTime;
            if (isFile) {
                String path = uri.getPath();
                captureTime = readMediaDate(null, null, new File(path), mediaItem.isVideo, mediaItem.lastModified);
            } else {
                captureTime = readMediaDate(ctx, uri, null, mediaItem.isVideo, mediaItem.lastModified);
            }
            dated.add(new MediaItem(uri, mediaItem.name, mediaItem.isVideo, mediaItem.lastModified, captureTime));
        }
        return dated;
    }

    /**
     * Depth-first search for any photo or video. maxDepth counts levels including dir itself: 1
     * checks only dir's own files, and 8 reaches files seven folders below dir. Hidden entries are
     * skipped, and unreadable or non-directory input gives false.
     */
    public static boolean hasMediaWithin(File dir, int maxDepth) {
        if (maxDepth <= 0 || !dir.isDirectory() || !dir.canRead()) {
            return false;
        }
        File[] entries = null;
        try {
            entries = dir.listFiles();
        } catch (Exception unused) {
        }
        if (entries == null) {
            return false;
        }
        for (File file : entries) {
            String name = file.getName();
            if (!StringsKt.startsWith(name, ".", false)) {
                if (!file.isDirectory()) {
                    String nameForImage = file.getName();
                    if (!isImageFile(nameForImage, null)) {
                        String nameForVideo = file.getName();
                        if (!isVideoFile(nameForVideo, null)) {
                            continue;
                        }
                    }
                    return true;
                }
                // Each level passes maxDepth - 1, so the recursion ends through the first check
                // once it reaches 0.
                if (hasMediaWithin(file, maxDepth - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts photos and videos across collectFolders's folders with a shared budget of 5000;
     * unlike scanDirectory it has no directory cap and does not skip system folders.
     */
    public static int countMediaLimited(Context ctx, Album album) {
        int total = 0;
        for (File file : (List<File>) collectFolders(ctx, album)) {
            // The budget left for this folder. The loop checks it only between directories, so one
            // large directory can push the total past 5000: 4990 found so far plus a directory of
            // 30 gives 5020.
            int budget = 5000 - total;
            ArrayDeque<Object> workQueue = new ArrayDeque<>();
            workQueue.add(file);
            int found = 0;
            while (!workQueue.isEmpty() && found < budget) {
                File dir = (File) workQueue.removeFirstOrNull();
                File[] entries = null;
                try {
                    entries = dir.listFiles();
                } catch (Exception unused) {
                }
                if (entries == null) {
                    continue;
                }
                for (File entry : entries) {
                    String name = entry.getName();
                    if (!StringsKt.startsWith(name, ".", false)) {
                        if (entry.isDirectory()) {
                            workQueue.add(entry);
                        } else {
                            String nameForImage = entry.getName();
                            if (!isImageFile(nameForImage, null)) {
                                String nameForVideo = entry.getName();
                                if (!isVideoFile(nameForVideo, null)) {
                                    continue;
                                }
                            }
                            found++;
                        }
                    }
                }
            }
            total += found;
            if (total >= 5000) {
                break;
            }
        }
        return total;
    }

    /**
     * Uses the fixed folder under the shared DCIM directory when it can be created and written;
     * otherwise falls back to "inbox" in app-private files storage, which this method does not
     * create. migrateLegacyFolders later moves that inbox's files into an album folder.
     */
    public static File getAlbumRoot(Context context) {
        File dcimAlbum;
        try {
            dcimAlbum = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "电视画册");
        } catch (Exception unused) {
            dcimAlbum = null;
        }
        if (dcimAlbum != null) {
            try {
                dcimAlbum.mkdirs();
                if (dcimAlbum.isDirectory() && dcimAlbum.canWrite()) {
                    return dcimAlbum;
                }
            } catch (Exception unused2) {
            }
        }
        return new File(context.getFilesDir(), "inbox");
    }

    /**
     * The extension is the text after the last '.', lowercased with Locale.ROOT so neither casing
     * nor device locale matters: "IMG.JPG" gives "jpg". A name without '.' can qualify only
     * through a MIME type starting with "image/", and that prefix test is case-sensitive.
     */
    public static boolean isImageFile(String name, String mime) {
        String extension = StringsKt.substringAfterLast(name, '.', "");
        Locale locale = Locale.ROOT;
        String lowerCase = extension.toLowerCase(locale);
        return (mime != null && StringsKt.startsWith(mime, "image/", false)) || imageExtensions.contains(lowerCase);
    }

    /**
     * Case-insensitive match against four fixed folder names that the directory walks skip.
     */
    public static boolean isSystemFolder(String name) {
        return name.equalsIgnoreCase("System Volume Information") || name.equalsIgnoreCase("LOST.DIR") || name.equalsIgnoreCase("$RECYCLE.BIN") || name.equalsIgnoreCase("RECYCLER");
    }

    /**
     * The prefix test is case-sensitive, and null is not treated as a MediaStore key.
     */
    public static boolean isMsPath(String path) {
        return path != null && StringsKt.startsWith(path, "ms:", false);
    }

    /**
     * Same extension rule as isImageFile, without a MIME option; used to filter rows of the audio
     * query.
     */
    public static boolean isAudioFile(String name) {
        String extension = StringsKt.substringAfterLast(name, '.', "");
        Locale locale = Locale.ROOT;
        String lowerCase = extension.toLowerCase(locale);
        return audioExtensions.contains(lowerCase);
    }

    /**
     * Same rule as isImageFile with the "video/" MIME prefix and the video extension set; the two
     * extension sets share no entry.
     */
    public static boolean isVideoFile(String name, String mime) {
        String extension = StringsKt.substringAfterLast(name, '.', "");
        Locale locale = Locale.ROOT;
        String lowerCase = extension.toLowerCase(locale);
        return (mime != null && StringsKt.startsWith(mime, "video/", false)) || videoExtensions.contains(lowerCase);
    }

    /**
     * Moves regular files directly in source into target, renaming on a clash, and asks the media
     * scanner to index each moved file. Subfolders and their contents stay in source, and
     * identical source and target paths do nothing.
     */
    public static void moveFiles(Context ctx, File source, File target) {
        if (Intrinsics.areEqual(source.getAbsolutePath(), target.getAbsolutePath())) {
            return;
        }
        ArrayList files;
        try {
            File[] entries = source.listFiles();
            if (entries != null) {
                files = new ArrayList<>();
                for (File file : entries) {
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            } else {
                files = null;
            }
        } catch (Exception unused) {
            files = null;
        }
        if (files == null || files.isEmpty()) {
            return;
        }
        try {
            target.mkdirs();
        } catch (Exception unused2) {
        }
        for (File file : (ArrayList<File>) files) {
            try {
                File destination = new File(target, file.getName());
                int copyNumber = 1;
                // Pick "name (n).ext" until the target name is free.
                while (destination.exists()) {
                    String name = file.getName();
                    // Base and extension come from the original name each round, so suffixes do
                    // not pile up: "a.jpg" tries "a (1).jpg", then "a (2).jpg"; "notes" with no
                    // extension tries "notes (1)".
                    String substringBeforeLast = StringsKt.substringBeforeLast(name, '.', name);
                    String nameForExtension = file.getName();
                    String extension = StringsKt.substringAfterLast(nameForExtension, '.', "");
                    destination = new File(target, extension.length() == 0 ? substringBeforeLast + " (" + copyNumber + ")" : substringBeforeLast + " (" + copyNumber + ")." + extension);
                    copyNumber++;
                }
                // A failed rename, which File.renameTo can report for example across file systems,
                // leaves the file in source and skips the scan; the loop goes on with the next
                // file.
                if (file.renameTo(destination)) {
                    MediaScannerConnection.scanFile(ctx, new String[]{destination.getAbsolutePath()}, null, null);
                }
            } catch (Exception unused3) {
            }
        }
    }

    /**
     * Moves leftovers into the current album layout: first the app-private inbox into the current
     * album's folder, then, when an older album folder exists at the top of external storage and
     * differs from the current album root, each of its subfolders into the same-named album
     * folder, and finally its loose files into the current album's folder. Each moveFiles step
     * moves only the direct files of its source.
     */
    public static void migrateLegacyFolders(Context ctx) {
        moveFiles(ctx, new File(ctx.getFilesDir(), "inbox"), resolveAlbumDir(ctx, AppUtils.getCurrentAlbum(ctx)));
        File legacyRoot = new File(Environment.getExternalStorageDirectory(), "电视画册");
        if (Intrinsics.areEqual(legacyRoot.getAbsolutePath(), getAlbumRoot(ctx).getAbsolutePath()) || !legacyRoot.isDirectory()) {
            return;
        }
        try {
            File[] entries = legacyRoot.listFiles();
            if (entries != null) {
                for (File dir : entries) {
                    if (dir.isDirectory()) {
                        String name = dir.getName();
                        moveFiles(ctx, dir, albumDirectory(ctx, name));
                    }
                }
            }
            moveFiles(ctx, legacyRoot, resolveAlbumDir(ctx, AppUtils.getCurrentAlbum(ctx)));
        } catch (Exception unused) {
        }
    }

    /**
     * Returns epoch milliseconds from the first pattern in dateFormats that parses the text, or 0
     * for null, blank or unparseable input. Patterns without 'Z' use the device's default time
     * zone. A new formatter per attempt keeps SimpleDateFormat, which is not thread-safe, from
     * being shared.
     */
    public static long parseDate(String raw) {
        if (raw == null || StringsKt.isBlank(raw)) {
            return 0L;
        }
        for (String pattern : dateFormats) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                if (pattern.endsWith("'Z'")) {
                    // The 'Z' form is UTC.
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                // parse(String) reads from the start of the text and may ignore trailing
                // characters, so the order of dateFormats decides which pattern wins.
                Date date = format.parse(raw);
                return date != null ? date.getTime() : 0L;
            } catch (Exception unused) {
            }
        }
        return 0L;
    }

    /**
     * Splits "ms:volume|relative/path/" at the first '|': "ms:vol|DCIM/" gives ("vol", "DCIM/"),
     * and "ms:vol" with no separator gives ("vol", ""). Input without the "ms:" prefix, including
     * null, gives null.
     */
    public static Pair parseMsPath(String value) {
        if (!isMsPath(value)) {
            return null;
        }
        String rest = StringsKt.removePrefix(value, "ms:");
        int separator = StringsKt.indexOf(rest, '|', 0, false);
        if (separator < 0) {
            return new Pair(rest, "");
        }
        String volume = rest.substring(0, separator);
        String relativePath = rest.substring(separator + 1);
        return new Pair(volume, relativePath);
    }

    /**
     * Returns a capture time in milliseconds, or fallback when none can be read or the value is
     * not positive. Videos use MediaMetadataRetriever key 5 (METADATA_KEY_DATE) and release the
     * retriever on both normal and exceptional exit; images use readExifDate. A file path is
     * preferred over a URI, and any exception falls back.
     */
    public static long readMediaDate(Context ctx, Uri uri, File path, boolean isVideo, long fallback) {
        long jParseDate = 0L;
        try {
            if (isVideo) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    if (path != null) {
                        mediaMetadataRetriever.setDataSource(path.getAbsolutePath());
                        jParseDate = parseDate(mediaMetadataRetriever.extractMetadata(5));
                    } else if (ctx != null && uri != null) {
                        mediaMetadataRetriever.setDataSource(ctx, uri);
                        jParseDate = parseDate(mediaMetadataRetriever.extractMetadata(5));
                    }
                } catch (Throwable th) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception unused) {
                    }
                    throw th;
                }
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception unused) {
                }
            } else {
                jParseDate = readExifDate(ctx, uri, path);
            }
        } catch (Exception unused2) {
            jParseDate = 0L;
        }
        return jParseDate > 0L ? jParseDate : fallback;
    }

    /**
     * Reads EXIF DateTimeOriginal, else DateTime, and parses it with parseDate. A path is
     * preferred; otherwise the URI's stream is opened, consumed while the ExifInterface is built
     * and closed right after. Returns 0 when neither source is usable or the stream is null; I/O
     * errors propagate to readMediaDate, which falls back.
     */
    public static long readExifDate(Context ctx, Uri uri, File path) throws IOException {
        ExifInterface exif;
        if (path != null) {
            exif = new ExifInterface(path);
        } else if (ctx != null && uri != null) {
            InputStream inputStream = ctx.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                try {
                    exif = new ExifInterface(inputStream);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(inputStream, null);
            } else {
                exif = null;
            }
        } else {
            exif = null;
        }
        if (exif == null) {
            return 0L;
        }
        String strB = exif.getAttribute("DateTimeOriginal");
        return parseDate(strB == null ? exif.getAttribute("DateTime") : strB);
    }

    /**
     * Counts photos and videos below root breadth-first, skipping hidden entries and not queueing
     * unreadable folders. It stops after 2000 dequeued directories, and because the entry counter
     * is tested before it is raised, the 60002nd entry returns the count gathered so far at once.
     */
    public static int countMediaRecursive(File root) {
        if (!root.isDirectory() || !root.canRead()) {
            return 0;
        }
        ArrayDeque<Object> workQueue = new ArrayDeque<>();
        workQueue.add(root);
        int count = 0;
        int dirCount = 0;
        int entryCount = 0;
        while (!workQueue.isEmpty() && dirCount < 2000) {
            File file = (File) workQueue.removeFirstOrNull();
            dirCount++;
            File[] entries = null;
            try {
                entries = file.listFiles();
            } catch (Exception unused) {
            }
            if (entries == null) {
                continue;
            }
            for (File entry : entries) {
                if (entryCount++ > 60000) {
                    return count;
                }
                try {
                    String name = entry.getName();
                    if (!StringsKt.startsWith(name, ".", false)) {
                        if (entry.isDirectory()) {
                            if (entry.canRead()) {
                                workQueue.add(entry);
                            }
                        } else {
                            String nameForImage = entry.getName();
                            if (isImageFile(nameForImage, null)) {
                                count++;
                            } else {
                                String nameForVideo = entry.getName();
                                if (isVideoFile(nameForVideo, null)) {
                                    count++;
                                }
                            }
                        }
                    }
                } catch (Exception unused2) {
                }
            }
        }
        return count;
    }

    /**
     * Chooses a folder path on the external roots in three rounds: a preferred folder with media
     * within 8 levels, names tried in priority order across all roots; else the first root with
     * media directly in it; else the readable top-level folder with the most media by
     * countMediaRecursive. Returns null when there are no roots or nothing qualifies.
     */
    public final String findExternalMediaPath() {
        List externalStorageRoots = getExternalStorageRoots(false);
        if (externalStorageRoots.isEmpty()) {
            return null;
        }
        for (String folderName : (List<String>) preferredFolderNames) {
            for (File file : (List<File>) externalStorageRoots) {
                File preferred = new File(file, folderName);
                if (hasMediaWithin(preferred, 8)) {
                    return preferred.getAbsolutePath();
                }
            }
        }
        for (File root : (List<File>) externalStorageRoots) {
            if (countDirectMedia(root) > 0) {
                return root.getAbsolutePath();
            }
        }
        File best = null;
        int bestCount = 0;
        for (File root : (List<File>) externalStorageRoots) {
            try {
                File[] entries = root.listFiles();
                if (entries != null) {
                    for (File dir : entries) {
                        if (dir.isDirectory() && dir.canRead()) {
                            String name = dir.getName();
                            // Hidden folders, Android and LOST.DIR are excluded by exact spelling,
                            // System Volume Information case-insensitively; strict > keeps the
                            // first folder found on a tie.
                            if (!StringsKt.startsWith(name, ".", false) && !Intrinsics.areEqual(dir.getName(), "Android") && !Intrinsics.areEqual(dir.getName(), "LOST.DIR") && !StringsKt.equals(dir.getName(), "System Volume Information", true)) {
                                int countMediaRecursive = countMediaRecursive(dir);
                                if (countMediaRecursive > bestCount) {
                                    best = dir;
                                    bestCount = countMediaRecursive;
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return best != null ? best.getAbsolutePath() : null;
    }

    /**
     * Collects DetectedAlbum entries: for each external root, the first preferred folder in
     * priority order that holds media within 8 levels, carrying its absolute path; then for each
     * secondary MediaStore volume, the first preferred top-level folder, carrying an "ms:" key. A
     * failure in the MediaStore part keeps the candidates found so far.
     */
    public final ArrayList findAlbumCandidates(Context context) {
        ArrayList arrayList = new ArrayList<>();
        for (File file : (List<File>) getExternalStorageRoots(false)) {
            for (String folderName : (List<String>) preferredFolderNames) {
                try {
                    File preferred = new File(file, folderName);
                    if (hasMediaWithin(preferred, 8)) {
                        String title = "U盘（" + file.getName() + "）的「" + folderName + "」";
                        String absolutePath = preferred.getAbsolutePath();
                        arrayList.add(new DetectedAlbum(title, absolutePath));
                        // The break leaves the name loop, so each root contributes at most one
                        // candidate.
                        break;
                    }
                } catch (Exception unused) {
                }
            }
        }
        try {
            volumes:
            for (String volumeName : (List<String>) getSecondaryVolumeNames(context)) {
                Map map = (Map) queryRelativePaths(context, volumeName).getSecond();
                for (String folderName : (List<String>) preferredFolderNames) {
                    Map.Entry match = null;
                    for (Object o : map.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        if (StringsKt.equals((String) entry.getKey(), folderName, true)) {
                            match = entry;
                            break;
                        }
                    }
                    if (match != null) {
                        String key = "ms:" + volumeName + "|" + match.getKey() + "/";
                        for (DetectedAlbum candidate : (ArrayList<DetectedAlbum>) arrayList) {
                            // A key already in the list skips the whole volume through the
                            // labelled continue; otherwise the break after adding gives each
                            // volume at most one candidate.
                            if (Intrinsics.areEqual(candidate.value, key)) {
                                continue volumes;
                            }
                        }
                        String title = "U盘（" + volumeName + "）的「" + match.getKey() + "」";
                        arrayList.add(new DetectedAlbum(title, key));
                        break;
                    }
                }
            }
        } catch (Throwable unused2) {
        }
        return arrayList;
    }
}
