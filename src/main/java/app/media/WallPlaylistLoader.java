/*
 * Builds the photo wall's item list off the main thread and writes the results into
 * WallPlayerActivity fields. invoke reads the "source" extra, with "all" as default, and loads
 * past, shine or album items. It then drops entries whose file or content uri can no longer be
 * opened, caps reloads at 120 shuffled items and partitions them before posting WallSetupTask to
 * the UI thread. When startup, refresh, albumSource or shineSource is set and items remain, it
 * decodes the rest in chunks of 24 into shuffledA and shuffledB, saving the orientation cache
 * along the way and at the end.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.telvidex.app.WallPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.RandomKt;

/**
 * invoke sleeps and decodes images, so it is meant to run on a worker thread; UI work is posted
 * with runOnUiThread.
 */
public final class WallPlaylistLoader extends Lambda implements Function0 {
    public final WallPlayerActivity activity;
    public final boolean refresh;
    public final boolean albumSource;
    public final boolean shineSource;
    /**
     * More than one flag may be true; startup is tested first when choosing the partition size.
     */
    public final boolean startup;

    public WallPlaylistLoader(WallPlayerActivity activity, boolean refresh, boolean albumSource, boolean shineSource, boolean startup) {
        super(0);
        this.activity = activity;
        this.refresh = refresh;
        this.albumSource = albumSource;
        this.shineSource = shineSource;
        this.startup = startup;
    }

    @Override
    public final Object invoke() {
        WallPlayerActivity activity = this.activity;
        boolean refresh = this.refresh;
        boolean albumSource = this.albumSource;
        boolean shineSource = this.shineSource;
        boolean startup = this.startup;
        try {
            String source = activity.getIntent().getStringExtra("source");
            if (source == null) {
                source = "all";
            }
            // For "all", a changed device signature posts action 7 to the UI thread, and loading
            // goes on either way.
            if (source.equals("all") && AppUtils.refreshDeviceSignature(activity)) {
                activity.runOnUiThread(new WallActionRunnable(activity, 7));
            }
            activity.getClass();
            List items;
            try {
                if (source.equals("past")) {
                    items = AppUtils.loadOnThisDay(activity);
                } else if (source.equals("shine")) {
                    Pair shineSourceItems = AppUtils.pickShineSource(activity);
                    // The flag paired with the shine items is stored in running and later decides
                    // showFallbackToast.
                    activity.running = (Boolean) shineSourceItems.getSecond();
                    items = (List) shineSourceItems.getFirst();
                } else {
                    items = AppUtils.loadAlbumPhotos(activity);
                }
            } catch (Exception unused) {
                // A failed load yields an empty list, so filtering, setup and the UI post still
                // happen.
                items = CollectionsKt.emptyList();
            }
            activity.allItems = items;
            // Keep only items whose file or content uri can still be reached; other schemes are kept as they are.
            ArrayList reachableItems = new ArrayList();
            for (Object next : activity.allItems) {
                MediaItem mediaItem = (MediaItem) next;
                boolean reachable;
                try {
                    String scheme = mediaItem.uri.getScheme();
                    if (scheme != null) {
                        int hashCode = scheme.hashCode();
                        Uri uri = mediaItem.uri;
                        // The hash only narrows the choice; equals decides, so an unmatched scheme
                        // with a colliding hash is kept as reachable.
                        if (hashCode != 3143036) {
                            if (hashCode == 951530617 && scheme.equals("content")) {
                                AssetFileDescriptor descriptor = activity.getContentResolver()
                                        .openAssetFileDescriptor(uri, "r");
                                // A null descriptor marks the item unreachable; an opened one is
                                // closed at once, since only whether it opens is tested.
                                if (descriptor == null) {
                                    reachable = false;
                                } else {
                                    CloseableKt.closeFinally(descriptor, null);
                                    reachable = true;
                                }
                            } else {
                                reachable = true;
                            }
                        } else if (scheme.equals("file")) {
                            String path = uri.getPath();
                            if (path == null) {
                                // A file uri without a path is tested as new File(""), which does
                                // not exist, so the item is dropped.
                                path = "";
                            }
                            reachable = new File(path).exists();
                        } else {
                            reachable = true;
                        }
                    } else {
                        reachable = true;
                    }
                } catch (Exception e2) {
                    // Any exception while checking, such as FileNotFoundException or
                    // SecurityException from the resolver, drops the item.
                    reachable = false;
                }
                if (reachable) {
                    reachableItems.add(next);
                }
            }
            activity.allItems = reachableItems;
            // Only reloads are capped: with 300 reachable items and refresh set, a random 120
            // remain; a startup-only load keeps all 300.
            if ((refresh || albumSource || shineSource) && activity.allItems.size() > 120) {
                activity.allItems = CollectionsKt.take(CollectionsKt.shuffled(activity.allItems, RandomKt.Random(System.nanoTime())), 120);
            }
            boolean showFallbackToast;
            // True only for a shine reload that found items while running is set; WallSetupTask
            // receives it.
            if ((refresh || albumSource || shineSource) && source.equals("shine") && !activity.allItems.isEmpty() && activity.running) {
                showFallbackToast = true;
            } else {
                showFallbackToast = false;
            }
            // Album reloads partition with 8 and the other cases with 6; with no flag set,
            // partitionItems is not called.
            if (startup) {
                WallPlayerActivity.partitionItems(activity, 6);
            } else if (refresh) {
                WallPlayerActivity.partitionItems(activity, 6);
            } else if (albumSource) {
                WallPlayerActivity.partitionItems(activity, 8);
            } else if (shineSource) {
                WallPlayerActivity.partitionItems(activity, 6);
            }
            activity.runOnUiThread(new WallSetupTask(activity, showFallbackToast, albumSource, shineSource));
            if (startup || refresh || albumSource || shineSource) {
                if (!activity.allItems.isEmpty()) {
                    String firstScheme = null;
                    MediaItem first = (MediaItem) CollectionsKt.firstOrNull(activity.allItems);
                    // Only the first item's scheme is checked, so the whole list counts as smb
                    // when it starts with an smb uri.
                    if (!(first == null || first.uri == null)) {
                        firstScheme = first.uri.getScheme();
                    }
                    boolean fromSmb = Intrinsics.areEqual(firstScheme, "smb");
                    if (fromSmb) {
                        // Give pending network thumbnail loads up to 40 seconds to finish first.
                        int waitedMs = 0;
                        // Polls every 500 ms and stops early once no loads are pending or the
                        // activity is destroyed; 80 polls reach the cap.
                        while (BitmapLoader.pendingCount.get() > 0 && waitedMs < 40000 && !activity.destroyed) {
                            Thread.sleep(500);
                            waitedMs += 500;
                        }
                    }
                    // Copies of the partitioned lists seed this pass, and their uris go into
                    // sortedUris so those items are not decoded again.
                    ArrayList portrait = new ArrayList(activity.shuffledA);
                    ArrayList landscape = new ArrayList(activity.shuffledB);
                    ArrayList combined = (ArrayList) CollectionsKt.plus(portrait, landscape);
                    HashSet sortedUris = new HashSet();
                    for (MediaItem item : (ArrayList<MediaItem>) combined) {
                        sortedUris.add(item.uri.toString());
                    }
                    int start = 0;
                    // For smb the loop ends once 500 uris are sorted, seeded ones included; the
                    // check runs before each chunk, so the count can pass 500 by up to 23.
                    int limit = fromSmb ? 500 : Integer.MAX_VALUE;
                    // Decode the remaining items in chunks of 24, skipping those already sorted.
                    while (start < activity.allItems.size() && !activity.destroyed && sortedUris.size() < limit) {
                        List allItems = activity.allItems;
                        // start moves by 24 even for skipped chunks: with 50 items the chunks
                        // cover 0–23, 24–47 and 48–49.
                        List chunk = allItems.subList(start, Math.min(start + 24, allItems.size()));
                        ArrayList unsorted = new ArrayList();
                        for (Object chunkItem : chunk) {
                            if (!sortedUris.contains(((MediaItem) chunkItem).uri.toString())) {
                                unsorted.add(chunkItem);
                            }
                        }
                        if (!unsorted.isEmpty()) {
                            // decodeAll returns item and flag pairs; true goes to portrait, false
                            // to landscape.
                            for (Pair pair : (List<Pair>) activity.decodeAll(unsorted)) {
                                MediaItem decoded = (MediaItem) pair.getFirst();
                                (((Boolean) pair.getSecond()).booleanValue() ? portrait : landscape).add(decoded);
                            }
                            ArrayList unsortedUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(unsorted, 10));
                            for (MediaItem item : (ArrayList<MediaItem>) unsorted) {
                                unsortedUris.add(item.uri.toString());
                            }
                            sortedUris.addAll(unsortedUris);
                            // Fresh copies are published after each chunk, so readers of shuffledA
                            // and shuffledB see progress while the local lists keep growing.
                            activity.shuffledA = CollectionsKt.toList(portrait);
                            activity.shuffledB = CollectionsKt.toList(landscape);
                            // start is a multiple of 24, and start % 120 == 96 holds at 96, 216,
                            // 336 and so on, so the cache is saved at every fifth chunk position
                            // that had unsorted items.
                            if (start % 120 == 96) {
                                AppUtils.saveOrientationCache(activity, activity.imageTags);
                            }
                            if (fromSmb) {
                                // smb chunks are spaced 200 ms apart.
                                Thread.sleep(200);
                            }
                        }
                        start += 24;
                    }
                    // Both lists are reshuffled at the end with different seeds, so they never
                    // share one random sequence.
                    activity.shuffledA = CollectionsKt.shuffled(portrait, RandomKt.Random(System.nanoTime()));
                    activity.shuffledB = CollectionsKt.shuffled(landscape, RandomKt.Random(System.nanoTime() + 1));
                    AppUtils.saveOrientationCache(activity, activity.imageTags);
                }
                if (refresh) {
                    // On refresh, action 8 is posted after decoding, or straight away when no
                    // items were left.
                    activity.runOnUiThread(new WallActionRunnable(activity, 8));
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any Throwable, including InterruptedException from the sleeps, leaves invoke
            // unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass as T, so the method never returns and
        // the caller's throw is only there for the signature.
        throw (T) thrown;
    }
}
