package app.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.SmbActivity;
import com.telvidex.app.TvAlbumApp;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/**
 * One function object for several background jobs, chosen by taskType. The runtime types of
 * primary and secondary depend on the case, and each case casts them.
 */
public final class MultiJob extends Lambda implements Function0 {
    public final int taskType;
    public final Object primary;
    public final Object secondary;

    public MultiJob(Object obj, int i, Object obj2) {
        super(0);
        this.taskType = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final Object invoke() {
        try {
            switch (taskType) {
                // When no writable storage is found, nothing is imported, and the UI task gets
                // null for both the storage and the result.
                case 0: {
                    AlbumsActivity it = (AlbumsActivity) primary;
                    File findWritableStorage = AppUtils.findWritableStorage();
                    Object str = null;
                    if (findWritableStorage != null) {
                        str = AppUtils.importUploads(it, (Album) secondary, findWritableStorage);
                    }
                    it.runOnUiThread(new UiTask(it, findWritableStorage, str, 0));

                    return Unit.INSTANCE;
                }
                // Preloads thumbnails for the first items and the last items. It then marks the
                // initial load done and keeps loading around progress until imageSizeCache
                // covers every item.
                case 1: {
                    List mediaFiles = (List) primary;
                    int i = mediaFiles.size();
                    preload:
                    {
                        if (i != 0) {
                            // Loads the first min(9, n) items. For n = 20, that is indices 0..8;
                            // the next loop covers 12..19.
                            int endIndex = Math.min(8, i - 1);
                            if (endIndex >= 0) {
                                int i2 = 0;
                                while (true) {
                                    // Leaving through the label skips setting preloadDone. A
                                    // stopped or destroyed preload therefore leaves it false.
                                    if (((GalleryFlowActivity) secondary).destroyed || ((GalleryFlowActivity) secondary).exiting) {
                                        break preload;
                                    }
                                    GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, i2);
                                    if (i2 == endIndex) {
                                        break;
                                    }
                                    i2++;
                                }
                            }
                            for (int startIndex = Math.max(0, i - 8); startIndex < i; startIndex++) {
                                if (((GalleryFlowActivity) secondary).destroyed || ((GalleryFlowActivity) secondary).exiting) {
                                    break preload;
                                }
                                GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, startIndex);
                            }
                            ((GalleryFlowActivity) secondary).preloadDone = true;
                            View view = ((GalleryFlowActivity) secondary).flow;
                            if (view == null) {
                                // flow must be initialized before this point, or this throws.
                                Intrinsics.throwUninitializedPropertyAccessException("flow");
                                throw null;
                            }
                            view.postInvalidate();
                            // Keep loading around the current position until every item is loaded.
                            refill:
                            while (!((GalleryFlowActivity) secondary).destroyed && !((GalleryFlowActivity) secondary).exiting
                                    && ((GalleryFlowActivity) secondary).imageSizeCache.size() < i) {
                                int index2 = MathKt.roundToInt(((GalleryFlowActivity) secondary).progress);
                                int aheadEnd = index2 + 18;
                                if (index2 <= aheadEnd) {
                                    int startIndex3 = index2;
                                    while (true) {
                                        if (((GalleryFlowActivity) secondary).destroyed) {
                                            break refill;
                                        }
                                        // Wraps both negative and past-end indices into range.
                                        // With n = 10, -3 becomes 7 and 23 becomes 3.
                                        GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, ((startIndex3 % i) + i) % i);
                                        if (startIndex3 == aheadEnd) {
                                            break;
                                        }
                                        startIndex3++;
                                    }
                                }
                                // Loads 12 items behind the start index. It then sweeps every
                                // index, sleeps 120 ms and repeats. Only destroyed is checked
                                // inside; exiting is checked only at the top of the loop.
                                int behindIndex = index2 - 12;
                                while (true) {
                                    if (behindIndex >= index2) {
                                        for (int j = 0; j < i; j++) {
                                            if (((GalleryFlowActivity) secondary).destroyed) {
                                                break refill;
                                            }
                                            GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, j);
                                        }
                                        try {
                                            Thread.sleep(120L);
                                            continue refill;
                                        } catch (InterruptedException unused) {
                                            break refill;
                                        }
                                    }
                                    if (((GalleryFlowActivity) secondary).destroyed) {
                                        break refill;
                                    }
                                    GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, ((behindIndex % i) + i) % i);
                                    behindIndex++;
                                }
                            }
                        } else {
                            ((GalleryFlowActivity) secondary).preloadDone = true;
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    MainActivity next = (MainActivity) primary;
                    Album album = (Album) secondary;
                    // The scan runs when the album is accessible or the signature refresh returns
                    // false. Otherwise only MainTask(2) is posted.
                    if (AppUtils.isAlbumAccessible(next, album) || !AppUtils.refreshDeviceSignature(next)) {
                        ArrayList listReadCache = null;
                        try {
                            listReadCache = AppUtils.readCachedListing(next, album);
                        } catch (Exception unused2) {
                        }
                        if (listReadCache != null) {
                            int cachedPhotos = 0;
                            if (!listReadCache.isEmpty()) {
                                Iterator iterator = listReadCache.iterator();
                                while (iterator.hasNext()) {
                                    // Counts non-video items. The < 0 test only fires on int
                                    // overflow.
                                    if (!((MediaItem) iterator.next()).isVideo && ++cachedPhotos < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            }
                            // Cached results reach the UI first, before the possibly slow fresh
                            // listing.
                            next.runOnUiThread(new DeferredRunnable(next, cachedPhotos, listReadCache, 0));
                        }
                        Ref.ObjectRef sourceHolder = new Ref.ObjectRef();
                        Ref.ObjectRef sourceHolder2 = new Ref.ObjectRef();
                        Object str = null;
                        List list2 = CollectionsKt.emptyList();
                        try {
                            list2 = MediaFormats.listMedia(next, album);
                        } catch (Exception e3) {
                            // Only SMB albums get an error message. Other failures leave the
                            // message null and the list empty.
                            if (album.isSmb()) {
                                SmbShareManager.INSTANCE.getClass();
                                str = SmbShareManager.describeError(e3);
                            }
                            sourceHolder.element = str;
                        }
                        sourceHolder2.element = list2;
                        // A non-empty fresh listing overwrites the cache. An empty one for an SMB
                        // album falls back to the cached list instead.
                        if (!list2.isEmpty()) {
                            try {
                                AppUtils.writeAlbumCache(next, album, (List) sourceHolder2.element);
                            } catch (Exception unused4) {
                            }
                        } else if (listReadCache != null && album.isSmb()) {
                            sourceHolder2.element = listReadCache;
                        }
                        Iterable iterable = (Iterable) sourceHolder2.element;
                        int totalCount = 0;

                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            for (Object element : iterable) {
                                if (!((MediaItem) element).isVideo && ++totalCount < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                        }
                        // Non-photo count is the total minus the non-video count. For example, 10
                        // items with 7 non-video gives 7 and 3.
                        int i3 = ((List) sourceHolder2.element).size() - totalCount;
                        next.runOnUiThread(new StatusTextUpdater(sourceHolder2, album, sourceHolder, next, totalCount, i3));
                    } else {
                        next.runOnUiThread(new MainTask(next, 2));
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    Context ctx = (Context) primary;
                    // With a tree URI, audio comes from its child folder named "音乐". Otherwise it
                    // comes from file-system folders of that name, or from queryMusicUris.
                    String string = PrefsKt.getTreeUri(ctx);
                    String string2 = PrefsKt.getFolderPath(ctx);

                    List list = CollectionsKt.emptyList();
                    if (string != null && string.length() != 0) {
                        MediaFormats.instance.getClass();
                        Uri uri = Uri.parse(string);
                        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                        DocumentFile mus = DocumentFile.fromTreeUri(ctx, uri);
                        DocumentFile musDir = null;
                        // Takes the first child directory with that exact name, and only that one.
                        for (DocumentFile f : mus.listFiles()) {
                            if (f.isDirectory()
                                    && Intrinsics.areEqual(f.getName(), "音乐")) {
                                musDir = f;
                                break;
                            }
                        }
                        if (musDir != null) {
                            try {
                                DocumentFile[] docFiles = musDir.listFiles();
                                ArrayList<DocumentFile> audio = new ArrayList<>();
                                int i6 = docFiles.length;
                                int i7 = 0;

                                while (i7 < i6) {
                                    DocumentFile p = docFiles[i7];
                                    String type = p.getType();
                                    int j = i7;

                                    // Skips directories and entries whose MIME type is empty or
                                    // missing.
                                    if (!"vnd.android.document/directory".equals(type) && !TextUtils.isEmpty(type)) {
                                        String r = p.getName();
                                        if (r != null) {
                                            MediaFormats.instance.getClass();
                                            if (MediaFormats.isAudioFile(r)) {
                                                audio.add(p);
                                            }
                                        }
                                    }
                                    i7 = j + 1;
                                }
                                ArrayList list3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(audio, 10));

                                for (DocumentFile p : audio) {
                                    Uri je = p.getUri();
                                    Intrinsics.checkNotNullExpressionValue(je, "getUri(...)");
                                    list3.add(je);
                                }
                                list = list3;
                            } catch (Exception e) {
                            }
                        }
                        Collection collection = (Collection) list;
                        // An empty result from the folder falls back to queryMusicUris.
                        if (collection.isEmpty()) {
                            MediaFormats.instance.getClass();
                            collection = MediaFormats.queryMusicUris(ctx);
                        }
                        list = (List) collection;
                    } else {
                        MediaFormats.instance.getClass();
                        if (MediaFormats.isMsPath(string2)) {
                            list = MediaFormats.queryMusicUris(ctx);
                        } else {
                            // Candidates are "音乐" under the folder path, under its parent, and
                            // under each external storage root. Insertion order is kept and
                            // duplicates are dropped.
                            Set musDirs = new LinkedHashSet();
                            if (string2 != null && string2.length() != 0 && !MediaFormats.isMsPath(string2)) {
                                File picDir = new File(string2);
                                File d2 = new File(picDir, "音乐");

                                if (!d2.isDirectory()) {
                                    d2 = null;
                                }
                                if (d2 != null) {
                                    musDirs.add(d2);
                                }
                                File d3 = picDir.getParentFile();
                                if (d3 != null) {
                                    File d4 = new File(d3, "音乐");
                                    if (!d4.isDirectory()) {
                                        d4 = null;
                                    }
                                    if (d4 != null) {
                                        musDirs.add(d4);
                                    }
                                }
                            }
                            for (File root : (List<File>) MediaFormats.getExternalStorageRoots(true)) {
                                File d5 = new File(root, "音乐");
                                if (!d5.isDirectory()) {
                                    d5 = null;
                                }
                                if (d5 != null) {
                                    musDirs.add(d5);
                                }
                            }
                            List rootPaths = new ArrayList();
                            for (File dir : (Iterable<File>) CollectionsKt.toList(musDirs)) {
                                MediaFormats.instance.getClass();
                                Intrinsics.checkNotNullParameter(dir, "dir");
                                // list is still empty here, so a directory that is missing,
                                // unreadable or unlistable adds nothing.
                                Object files = list;

                                if (dir.isDirectory() && dir.canRead()) {
                                    try {
                                        File[] fileArr = dir.listFiles();
                                        if (fileArr != null) {
                                            ArrayList audio2 = new ArrayList();

                                            for (File f2 : fileArr) {
                                                if (f2.isFile()) {
                                                    String fname = f2.getName();
                                                    Intrinsics.checkNotNullExpressionValue(fname, "getName(...)");
                                                    // Hidden dot-files are skipped.
                                                    if (!StringsKt.startsWith(fname, ".", false)) {
                                                        MediaFormats.instance.getClass();
                                                        String r2 = f2.getName();
                                                        Intrinsics.checkNotNullExpressionValue(r2, "getName(...)");
                                                        if (MediaFormats.isAudioFile(r2)) {
                                                            audio2.add(f2);
                                                        }
                                                    }
                                                }
                                            }
                                            // Sorted by name within each directory. The
                                            // directories are concatenated in candidate order.
                                            Iterable sorted = CollectionsKt.sortedWith(audio2, new KeyComparator(1, StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE)));
                                            files = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                                            for (File file : (Iterable<File>) sorted) {
                                                ((ArrayList) files).add(Uri.fromFile(file));
                                            }
                                        }
                                    } catch (Exception unused5) {
                                        // A failure drops only this directory's files.
                                        files = list;
                                    }
                                }
                                CollectionsKt.toCollection((Iterable) files, rootPaths);
                            }
                            list = rootPaths;
                        }
                    }
                    // Posted even when empty.
                    BackgroundPlayer.handler.post(new ActivityTask(list, 6, (PlaybackStartJob) secondary));
                    return Unit.INSTANCE;
                }
                case 4: {
                    AppCompatActivity host = (AppCompatActivity) primary;
                    Button button = (Button) secondary;
                    AppUtils.updateGalleryButton(button, host);
                    return Unit.INSTANCE;
                }
                case 5: {
                    Album album = (Album) secondary;
                    PlayerActivity this_ = (PlayerActivity) primary;
                    List freshItems;
                    try {
                        freshItems = MediaFormats.listMedia(this_, album);
                    } catch (Exception unused6) {
                        freshItems = CollectionsKt.emptyList();
                    }
                    // The cache is rewritten only on a non-empty listing. A failed or empty scan
                    // leaves it as it was.
                    if (!freshItems.isEmpty()) {
                        try {
                            AppUtils.writeAlbumCache(this_, album, freshItems);
                        } catch (Exception unused7) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    int position = SmbActivity.DEFAULT_POSITION;
                    SmbActivity this_ = (SmbActivity) primary;
                    ServerConfig c = (ServerConfig) secondary;
                    // The progress dialog is created on the calling thread and handed to
                    // HostLookupJob, which runs through kotlin.concurrent.ThreadsKt.thread.
                    AlertDialog progressDialog = this_.showProgressDialog("正在连接 " + c.host + " …");
                    ThreadsKt.thread(true, false, null, null, -1, new HostLookupJob(c, this_, progressDialog, 0));
                    return Unit.INSTANCE;
                }
                case 7: {
                    SmbActivity this_ = (SmbActivity) primary;
                    List found;
                    try {
                        found = SmbShareManager.discoverHosts(new ActionFunction(3, this_));
                    } catch (Exception unused10) {
                        found = CollectionsKt.emptyList();
                    }
                    this_.runOnUiThread(new UiTask((AlertDialog) secondary, found, this_, 2));
                    return Unit.INSTANCE;
                }
                default:
                    // Watchdog loop: every 3 s, if the timestamp in primary is more than 6 s old,
                    // the crash logger's last-run data is consumed. It never returns normally; an
                    // interrupt ends it by propagating through the catch.
                    while (true) {
                        Thread.sleep(3000L);
                        if (System.currentTimeMillis() - ((AtomicLong) primary).get() > 6000L) {
                            AppLogger logger = AppLogger.INSTANCE;
                            TvAlbumApp ctx = (TvAlbumApp) secondary;
                            Intrinsics.checkNotNullParameter(ctx, "ctx");
                            logger.editLastRun(ctx, (Function1) TextFormatter.MAIN_TIMESTAMP);
                        }
                    }
            }
        } catch (Throwable thrown) {
            // InterruptedException and every other throwable propagate unchanged, without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from Thread.sleep) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
