/*
 * Runs one of several background jobs chosen by taskType, casting primary and secondary to
 * whatever that job needs; invoke is the Function0 entry point and returns Unit. Most jobs do
 * blocking work, such as listing albums, scanning storage for audio or discovering network hosts.
 * They then hand the results back by posting a runnable to an activity's UI thread or to a
 * handler, so the objects passed in are shared with those receivers. The gallery preload job reads
 * and writes fields of its GalleryFlowActivity while it runs, and stops when that activity sets
 * destroyed or exiting. The default job is an endless watchdog loop, and any throwable, checked
 * ones included, leaves invoke unchanged through sneakyThrow.
 */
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

public final class MultiJob extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 7 each pick a job, and any other value runs the watchdog
     * loop.
     */
    public final int taskType;
    /**
     * Cast per branch, for example to an activity, a media list, a Context or an AtomicLong
     * timestamp; a type that does not fit the chosen taskType fails with ClassCastException inside
     * invoke.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * super(0) gives the Lambda an arity of zero, matching Function0; nothing is checked here, so
     * a mismatch between taskType and the argument types only shows when invoke casts.
     */
    public MultiJob(Object primary, int taskType, Object secondary) {
        super(0);
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        // The outer try catches every throwable, so the checked InterruptedException from
        // Thread.sleep in the default branch can leave invoke without a throws clause.
        try {
            switch (taskType) {
                case 0: {
                    AlbumsActivity activity = (AlbumsActivity) primary;
                    // When no writable storage is found the import is skipped, and UiTask receives
                    // null for both the storage and the import result.
                    File storage = AppUtils.findWritableStorage();
                    Object imported = null;
                    if (storage != null) {
                        imported = AppUtils.importUploads(activity, (Album) secondary, storage);
                    }
                    activity.runOnUiThread(new UiTask(activity, storage, imported, 0));

                    return Unit.INSTANCE;
                }
                // Preloads thumbnails for the first items and the last items. It then marks the
                // initial load done and keeps loading around progress until imageSizeCache
                // covers every item.
                case 1: {
                    // primary is the media list and secondary the GalleryFlowActivity whose
                    // destroyed and exiting flags are polled before each load.
                    List mediaFiles = (List) primary;
                    int count = mediaFiles.size();
                    preload:
                    {
                        // An empty list has nothing to load, so preloadDone is set straight away
                        // and no pass runs.
                        if (count != 0) {
                            // Covers indices 0 through min(8, count - 1): with count 20 that is
                            // nine items, 0 to 8; with count 5 it is 0 to 4.
                            int endIndex = Math.min(8, count - 1);
                            if (endIndex >= 0) {
                                int index = 0;
                                while (true) {
                                    // Leaving through the label skips setting preloadDone. A
                                    // stopped or destroyed preload therefore leaves it false.
                                    if (((GalleryFlowActivity) secondary).destroyed || ((GalleryFlowActivity) secondary).exiting) {
                                        break preload;
                                    }
                                    GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, index);
                                    if (index == endIndex) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // The tail pass starts at max(0, count - 8): count 20 loads 12 to 19,
                            // while count 5 starts at 0 and loads the same five items again.
                            for (int startIndex = Math.max(0, count - 8); startIndex < count; startIndex++) {
                                if (((GalleryFlowActivity) secondary).destroyed || ((GalleryFlowActivity) secondary).exiting) {
                                    break preload;
                                }
                                GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, startIndex);
                            }
                            ((GalleryFlowActivity) secondary).preloadDone = true;
                            // flow is a late-initialised property; if it is still null the access
                            // throws instead of invalidating, after preloadDone has already been
                            // set.
                            View view = ((GalleryFlowActivity) secondary).flow;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("flow");
                                throw null;
                            }
                            // postInvalidate requests a redraw from any thread, so the view can
                            // redraw with the items preloaded so far.
                            view.postInvalidate();
                            // Keep loading around the current position until every item is loaded.
                            refill:
                            while (!((GalleryFlowActivity) secondary).destroyed && !((GalleryFlowActivity) secondary).exiting
                                    && ((GalleryFlowActivity) secondary).imageSizeCache.size() < count) {
                                // Each pass centres on progress rounded to the nearest index and
                                // loads 19 indices forward, center to center + 18, wrapping past
                                // the end. The loop exits once imageSizeCache holds at least count
                                // entries, or when the activity is destroyed or exiting.
                                int center = MathKt.roundToInt(((GalleryFlowActivity) secondary).progress);
                                int aheadEnd = center + 18;
                                if (center <= aheadEnd) {
                                    int aheadIndex = center;
                                    while (true) {
                                        if (((GalleryFlowActivity) secondary).destroyed) {
                                            break refill;
                                        }
                                        // ((i % count) + count) % count wraps both ways: with
                                        // count 10, index 23 becomes 3 and index -3 becomes 7,
                                        // because -3 % 10 is -3 in Java.
                                        GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, ((aheadIndex % count) + count) % count);
                                        if (aheadIndex == aheadEnd) {
                                            break;
                                        }
                                        aheadIndex++;
                                    }
                                }
                                // Loads 12 items behind the start index. It then sweeps every
                                // index, sleeps 120 ms and repeats. Only destroyed is checked
                                // inside; exiting is checked only at the top of the loop.
                                int behindIndex = center - 12;
                                // With center 5 and count 10, this loads indices -7 through 4,
                                // which wrap to 3..9 and then 0..4, before the full sweep runs.
                                while (true) {
                                    if (behindIndex >= center) {
                                        for (int j = 0; j < count; j++) {
                                            if (((GalleryFlowActivity) secondary).destroyed) {
                                                break refill;
                                            }
                                            GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, j);
                                        }
                                        try {
                                            // Pauses 120 ms between passes; an interrupt during
                                            // the pause ends the refill loop quietly instead of
                                            // propagating.
                                            Thread.sleep(120L);
                                            continue refill;
                                        } catch (InterruptedException unused) {
                                            break refill;
                                        }
                                    }
                                    if (((GalleryFlowActivity) secondary).destroyed) {
                                        break refill;
                                    }
                                    GalleryFlowActivity.cacheOrientation((GalleryFlowActivity) secondary, mediaFiles, ((behindIndex % count) + count) % count);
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
                    MainActivity activity = (MainActivity) primary;
                    Album album = (Album) secondary;
                    // The scan runs when the album is accessible or the signature refresh returns
                    // false. Otherwise only MainTask(2) is posted.
                    if (AppUtils.isAlbumAccessible(activity, album) || !AppUtils.refreshDeviceSignature(activity)) {
                        // The cached listing is shown first. A read failure is ignored and leaves
                        // cachedItems null, so no early update is posted.
                        ArrayList cachedItems = null;
                        try {
                            cachedItems = AppUtils.readCachedListing(activity, album);
                        } catch (Exception unused2) {
                        }
                        if (cachedItems != null) {
                            int cachedPhotos = 0;
                            if (!cachedItems.isEmpty()) {
                                Iterator iterator = cachedItems.iterator();
                                while (iterator.hasNext()) {
                                    // Counts non-video entries; the count wraps negative only
                                    // after Integer.MAX_VALUE matches, which is reported as
                                    // ArithmeticException.
                                    if (!((MediaItem) iterator.next()).isVideo && ++cachedPhotos < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            }
                            activity.runOnUiThread(new DeferredRunnable(activity, cachedPhotos, cachedItems, 0));
                        }
                        // Both holders are handed to StatusTextUpdater, which reads them later on
                        // the UI thread, so they carry the final error and item list out of this
                        // branch.
                        Ref.ObjectRef errorHolder = new Ref.ObjectRef();
                        Ref.ObjectRef itemsHolder = new Ref.ObjectRef();
                        Object error = null;
                        List freshItems = CollectionsKt.emptyList();
                        // A listing failure leaves freshItems empty. An error description is
                        // produced only for SMB albums, so for other albums errorHolder stays
                        // null.
                        try {
                            freshItems = MediaFormats.listMedia(activity, album);
                        } catch (Exception e) {
                            if (album.isSmb()) {
                                SmbShareManager.INSTANCE.getClass();
                                error = SmbShareManager.describeError(e);
                            }
                            errorHolder.element = error;
                        }
                        itemsHolder.element = freshItems;
                        // Only a non-empty listing overwrites the cache. An empty SMB listing
                        // falls back to the cached items, while an empty local listing is reported
                        // as empty.
                        if (!freshItems.isEmpty()) {
                            try {
                                AppUtils.writeAlbumCache(activity, album, (List) itemsHolder.element);
                            } catch (Exception unused4) {
                            }
                        } else if (cachedItems != null && album.isSmb()) {
                            itemsHolder.element = cachedItems;
                        }
                        Iterable iterable = (Iterable) itemsHolder.element;
                        int totalCount = 0;

                        // Iteration is skipped for an empty collection; an iterable that is not a
                        // Collection is always iterated.
                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            for (Object element : iterable) {
                                if (!((MediaItem) element).isVideo && ++totalCount < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                        }
                        // Non-videos go to totalCount and the rest to otherCount: 10 items with 3
                        // videos give 7 and 3.
                        int otherCount = ((List) itemsHolder.element).size() - totalCount;
                        activity.runOnUiThread(new StatusTextUpdater(itemsHolder, album, errorHolder, activity, totalCount, otherCount));
                    } else {
                        // Reached when the album is not accessible and the signature refresh
                        // returns true; no listing is read in that case.
                        activity.runOnUiThread(new MainTask(activity, 2));
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    // Builds the list of music URIs, preferring a saved document tree, and ends by
                    // posting the list to BackgroundPlayer.handler in an ActivityTask together
                    // with the PlaybackStartJob from secondary.
                    Context ctx = (Context) primary;
                    String treeUri = PrefsKt.getTreeUri(ctx);
                    String folderPath = PrefsKt.getFolderPath(ctx);

                    List musicUris = CollectionsKt.emptyList();
                    // With a saved tree URI, the first child directory carrying the fixed music
                    // folder name is used. Its listing runs inside try, so a failure leaves
                    // musicUris empty.
                    if (treeUri != null && treeUri.length() != 0) {
                        MediaFormats.instance.getClass();
                        Uri uri = Uri.parse(treeUri);
                        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                        DocumentFile tree = DocumentFile.fromTreeUri(ctx, uri);
                        DocumentFile musDir = null;
                        for (DocumentFile f : tree.listFiles()) {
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
                                int fileCount = docFiles.length;
                                int index = 0;

                                while (index < fileCount) {
                                    DocumentFile p = docFiles[index];
                                    String type = p.getType();
                                    int j = index;

                                    // An entry is kept only when its MIME type is non-empty and
                                    // not the directory type, and its name passes isAudioFile.
                                    if (!"vnd.android.document/directory".equals(type) && !TextUtils.isEmpty(type)) {
                                        String name = p.getName();
                                        if (name != null) {
                                            MediaFormats.instance.getClass();
                                            if (MediaFormats.isAudioFile(name)) {
                                                audio.add(p);
                                            }
                                        }
                                    }
                                    index = j + 1;
                                }
                                ArrayList folderUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(audio, 10));

                                for (DocumentFile p : audio) {
                                    Uri fileUri = p.getUri();
                                    Intrinsics.checkNotNullExpressionValue(fileUri, "getUri(...)");
                                    folderUris.add(fileUri);
                                }
                                musicUris = folderUris;
                            } catch (Exception e) {
                            }
                        }
                        Collection collection = (Collection) musicUris;
                        // An empty result from the tree, including the case where no matching
                        // folder exists, falls back to queryMusicUris.
                        if (collection.isEmpty()) {
                            MediaFormats.instance.getClass();
                            collection = MediaFormats.queryMusicUris(ctx);
                        }
                        musicUris = (List) collection;
                    } else {
                        MediaFormats.instance.getClass();
                        // Without a tree URI, a folder path that isMsPath accepts goes straight to
                        // queryMusicUris. Other paths are scanned on disk, and unlike the tree
                        // case an empty scan gets no fallback.
                        if (MediaFormats.isMsPath(folderPath)) {
                            musicUris = MediaFormats.queryMusicUris(ctx);
                        } else {
                            // Candidate folders are the fixed-name folder under folderPath, under
                            // its parent and under each external storage root. The LinkedHashSet
                            // drops duplicates and keeps that order, so results come grouped per
                            // folder in that order.
                            Set musDirs = new LinkedHashSet();
                            if (folderPath != null && folderPath.length() != 0 && !MediaFormats.isMsPath(folderPath)) {
                                File picDir = new File(folderPath);
                                File picMusic = new File(picDir, "音乐");

                                if (!picMusic.isDirectory()) {
                                    picMusic = null;
                                }
                                if (picMusic != null) {
                                    musDirs.add(picMusic);
                                }
                                File picParent = picDir.getParentFile();
                                if (picParent != null) {
                                    File parentMusic = new File(picParent, "音乐");
                                    if (!parentMusic.isDirectory()) {
                                        parentMusic = null;
                                    }
                                    if (parentMusic != null) {
                                        musDirs.add(parentMusic);
                                    }
                                }
                            }
                            for (File root : (List<File>) MediaFormats.getExternalStorageRoots(true)) {
                                File rootMusic = new File(root, "音乐");
                                if (!rootMusic.isDirectory()) {
                                    rootMusic = null;
                                }
                                if (rootMusic != null) {
                                    musDirs.add(rootMusic);
                                }
                            }
                            List rootPaths = new ArrayList();
                            for (File dir : (Iterable<File>) CollectionsKt.toList(musDirs)) {
                                MediaFormats.instance.getClass();
                                Intrinsics.checkNotNullParameter(dir, "dir");
                                // musicUris is still empty here, so a directory that is missing,
                                // unreadable or unlistable adds nothing.
                                Object files = musicUris;

                                // Each readable folder contributes its regular audio files, sorted
                                // with KeyComparator over case-insensitive string order; the
                                // sorted files become file URIs appended to rootPaths.
                                if (dir.isDirectory() && dir.canRead()) {
                                    try {
                                        File[] fileArr = dir.listFiles();
                                        if (fileArr != null) {
                                            ArrayList dirAudioFiles = new ArrayList();

                                            for (File audioFile : fileArr) {
                                                if (audioFile.isFile()) {
                                                    String fname = audioFile.getName();
                                                    Intrinsics.checkNotNullExpressionValue(fname, "getName(...)");
                                                    // Names starting with a dot are skipped as hidden
                                                    // files.
                                                    if (!StringsKt.startsWith(fname, ".", false)) {
                                                        MediaFormats.instance.getClass();
                                                        String audioName = audioFile.getName();
                                                        Intrinsics.checkNotNullExpressionValue(audioName, "getName(...)");
                                                        if (MediaFormats.isAudioFile(audioName)) {
                                                            dirAudioFiles.add(audioFile);
                                                        }
                                                    }
                                                }
                                            }
                                            Iterable sorted = CollectionsKt.sortedWith(dirAudioFiles, new KeyComparator(1, StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE)));
                                            files = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                                            for (File file : (Iterable<File>) sorted) {
                                                ((ArrayList) files).add(Uri.fromFile(file));
                                            }
                                        }
                                    } catch (Exception unused5) {
                                        files = musicUris;
                                    }
                                }
                                CollectionsKt.toCollection((Iterable) files, rootPaths);
                            }
                            musicUris = rootPaths;
                        }
                    }
                    // The list is not used here; the ActivityTask runs on the thread of
                    // BackgroundPlayer.handler.
                    BackgroundPlayer.handler.post(new ActivityTask(musicUris, 6, (PlaybackStartJob) secondary));
                    return Unit.INSTANCE;
                }
                case 4: {
                    AppCompatActivity host = (AppCompatActivity) primary;
                    Button button = (Button) secondary;
                    // Delegates entirely to AppUtils.updateGalleryButton with the button and its
                    // host activity.
                    AppUtils.updateGalleryButton(button, host);
                    return Unit.INSTANCE;
                }
                case 5: {
                    Album album = (Album) secondary;
                    PlayerActivity activity = (PlayerActivity) primary;
                    List freshItems;
                    try {
                        // Refreshes the album cache without any UI update; a failure or an empty
                        // listing leaves the existing cache untouched.
                        freshItems = MediaFormats.listMedia(activity, album);
                    } catch (Exception unused6) {
                        freshItems = CollectionsKt.emptyList();
                    }
                    if (!freshItems.isEmpty()) {
                        try {
                            AppUtils.writeAlbumCache(activity, album, freshItems);
                        } catch (Exception unused7) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    int position = SmbActivity.DEFAULT_POSITION;
                    SmbActivity activity = (SmbActivity) primary;
                    ServerConfig config = (ServerConfig) secondary;
                    // The progress dialog is created on the calling thread and handed to
                    // HostLookupJob, which runs through kotlin.concurrent.ThreadsKt.thread.
                    AlertDialog progressDialog = activity.showProgressDialog("正在连接 " + config.host + " …");
                    // thread(true, false, null, null, -1, ...) starts a non-daemon thread at once
                    // with the default class loader, name and priority. HostLookupJob receives the
                    // dialog together with the config and the activity.
                    ThreadsKt.thread(true, false, null, null, -1, new HostLookupJob(config, activity, progressDialog, 0));
                    return Unit.INSTANCE;
                }
                case 7: {
                    SmbActivity activity = (SmbActivity) primary;
                    List found;
                    try {
                        // discoverHosts receives ActionFunction(3, activity) as a callback. Any
                        // failure is treated as finding no hosts, and the result goes to UiTask on
                        // the UI thread together with the dialog from secondary.
                        found = SmbShareManager.discoverHosts(new ActionFunction(3, activity));
                    } catch (Exception unused10) {
                        found = CollectionsKt.emptyList();
                    }
                    activity.runOnUiThread(new UiTask((AlertDialog) secondary, found, activity, 2));
                    return Unit.INSTANCE;
                }
                default:
                    // Wakes every 3 s, and while the AtomicLong timestamp in primary is more than
                    // 6000 ms old it calls editLastRun with the app from secondary and
                    // TextFormatter.MAIN_TIMESTAMP. A timestamp set 6500 ms ago triggers the call;
                    // one set 5000 ms ago does not. The loop never exits normally; only an
                    // exception, such as an interrupt during sleep, ends it.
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
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable propagates as it is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from Thread.sleep) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked or wrapped. T is inferred as
        // RuntimeException at the call, so no throws clause is needed there.
        throw (T) thrown;
    }
}
