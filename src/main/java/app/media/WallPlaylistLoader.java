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

public final class WallPlaylistLoader extends Lambda implements Function0 {
    public final WallPlayerActivity $activity;
    public final boolean $refresh;
    public final boolean $albumSource;
    public final boolean $shineSource;
    public final boolean $startup;

    public WallPlaylistLoader(WallPlayerActivity wallPlayerActivity, boolean z, boolean z2, boolean z3, boolean z4) {
        super(0);
        this.$activity = wallPlayerActivity;
        this.$refresh = z;
        this.$albumSource = z2;
        this.$shineSource = z3;
        this.$startup = z4;
    }

    @Override
    public final Object invoke() {
        WallPlayerActivity wallPlayerActivity = this.$activity;
        boolean z = this.$refresh;
        boolean z2 = this.$albumSource;
        boolean z3 = this.$shineSource;
        boolean z4 = this.$startup;
        try {
            String stringExtra2 = wallPlayerActivity.getIntent().getStringExtra("source");
            if (stringExtra2 == null) {
                stringExtra2 = "all";
            }
            if (stringExtra2.equals("all") && AppUtils.refreshDeviceSignature(wallPlayerActivity)) {
                wallPlayerActivity.runOnUiThread(new WallActionRunnable(wallPlayerActivity, 7));
            }
            wallPlayerActivity.getClass();
            List items;
            try {
                if (stringExtra2.equals("past")) {
                    items = AppUtils.loadOnThisDay(wallPlayerActivity);
                } else if (stringExtra2.equals("shine")) {
                    Pair pickShineSource = AppUtils.pickShineSource(wallPlayerActivity);
                    wallPlayerActivity.running = (Boolean) pickShineSource.getSecond();
                    items = (List) pickShineSource.getFirst();
                } else {
                    items = AppUtils.loadAlbumPhotos(wallPlayerActivity);
                }
            } catch (Exception unused) {
                items = CollectionsKt.emptyList();
            }
            wallPlayerActivity.allItems = items;
            // Keep only items whose file or content uri can still be reached; other schemes are kept as they are.
            ArrayList arrayList = new ArrayList();
            for (Object next : wallPlayerActivity.allItems) {
                MediaItem mediaItem = (MediaItem) next;
                boolean z6;
                try {
                    String scheme = mediaItem.uri.getScheme();
                    if (scheme != null) {
                        int hashCode = scheme.hashCode();
                        Uri uri = mediaItem.uri;
                        if (hashCode != 3143036) {
                            if (hashCode == 951530617 && scheme.equals("content")) {
                                AssetFileDescriptor openAssetFileDescriptor = wallPlayerActivity.getContentResolver()
                                        .openAssetFileDescriptor(uri, "r");
                                if (openAssetFileDescriptor == null) {
                                    z6 = false;
                                } else {
                                    CloseableKt.closeFinally(openAssetFileDescriptor, null);
                                    z6 = true;
                                }
                            } else {
                                z6 = true;
                            }
                        } else if (scheme.equals("file")) {
                            String path = uri.getPath();
                            if (path == null) {
                                path = "";
                            }
                            z6 = new File(path).exists();
                        } else {
                            z6 = true;
                        }
                    } else {
                        z6 = true;
                    }
                } catch (Exception e2) {
                    z6 = false;
                }
                if (z6) {
                    arrayList.add(next);
                }
            }
            wallPlayerActivity.allItems = arrayList;
            if ((z || z2 || z3) && wallPlayerActivity.allItems.size() > 120) {
                wallPlayerActivity.allItems = CollectionsKt.take(CollectionsKt.shuffled(wallPlayerActivity.allItems, RandomKt.Random(System.nanoTime())), 120);
            }
            boolean z5;
            if ((z || z2 || z3) && stringExtra2.equals("shine") && !wallPlayerActivity.allItems.isEmpty() && wallPlayerActivity.running) {
                z5 = true;
            } else {
                z5 = false;
            }
            if (z4) {
                WallPlayerActivity.partitionItems(wallPlayerActivity, 6);
            } else if (z) {
                WallPlayerActivity.partitionItems(wallPlayerActivity, 6);
            } else if (z2) {
                WallPlayerActivity.partitionItems(wallPlayerActivity, 8);
            } else if (z3) {
                WallPlayerActivity.partitionItems(wallPlayerActivity, 6);
            }
            wallPlayerActivity.runOnUiThread(new WallSetupTask(wallPlayerActivity, z5, z2, z3));
            if (z4 || z || z2 || z3) {
                if (!wallPlayerActivity.allItems.isEmpty()) {
                    String firstScheme = null;
                    MediaItem mediaItem2 = (MediaItem) CollectionsKt.firstOrNull(wallPlayerActivity.allItems);
                    if (!(mediaItem2 == null || mediaItem2.uri == null)) {
                        firstScheme = mediaItem2.uri.getScheme();
                    }
                    boolean b2 = Intrinsics.areEqual(firstScheme, "smb");
                    if (b2) {
                        // Give pending network thumbnail loads up to 40 seconds to finish first.
                        int i = 0;
                        while (BitmapLoader.pendingCount.get() > 0 && i < 40000 && !wallPlayerActivity.destroyed) {
                            Thread.sleep(500);
                            i += 500;
                        }
                    }
                    ArrayList arrayList2 = new ArrayList(wallPlayerActivity.shuffledA);
                    ArrayList arrayList3 = new ArrayList(wallPlayerActivity.shuffledB);
                    ArrayList combined = (ArrayList) CollectionsKt.plus(arrayList2, arrayList3);
                    HashSet hashSet = new HashSet();
                    for (MediaItem mediaItem3 : (ArrayList<MediaItem>) combined) {
                        hashSet.add(mediaItem3.uri.toString());
                    }
                    int i2 = 0;
                    int i3 = b2 ? 500 : Integer.MAX_VALUE;
                    // Decode the remaining items in chunks of 24, skipping those already sorted.
                    while (i2 < wallPlayerActivity.allItems.size() && !wallPlayerActivity.destroyed && hashSet.size() < i3) {
                        List list2 = wallPlayerActivity.allItems;
                        List chunk = list2.subList(i2, Math.min(i2 + 24, list2.size()));
                        ArrayList arrayList4 = new ArrayList();
                        for (Object next2 : chunk) {
                            if (!hashSet.contains(((MediaItem) next2).uri.toString())) {
                                arrayList4.add(next2);
                            }
                        }
                        if (!arrayList4.isEmpty()) {
                            for (Pair pair : (List<Pair>) wallPlayerActivity.decodeAll(arrayList4)) {
                                MediaItem mediaItem4 = (MediaItem) pair.getFirst();
                                (((Boolean) pair.getSecond()).booleanValue() ? arrayList2 : arrayList3).add(mediaItem4);
                            }
                            ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList4, 10));
                            for (MediaItem mediaItem42 : (ArrayList<MediaItem>) arrayList4) {
                                arrayList5.add(mediaItem42.uri.toString());
                            }
                            hashSet.addAll(arrayList5);
                            wallPlayerActivity.shuffledA = CollectionsKt.toList(arrayList2);
                            wallPlayerActivity.shuffledB = CollectionsKt.toList(arrayList3);
                            if (i2 % 120 == 96) {
                                AppUtils.saveOrientationCache(wallPlayerActivity, wallPlayerActivity.imageTags);
                            }
                            if (b2) {
                                Thread.sleep(200);
                            }
                        }
                        i2 += 24;
                    }
                    wallPlayerActivity.shuffledA = CollectionsKt.shuffled(arrayList2, RandomKt.Random(System.nanoTime()));
                    wallPlayerActivity.shuffledB = CollectionsKt.shuffled(arrayList3, RandomKt.Random(System.nanoTime() + 1));
                    AppUtils.saveOrientationCache(wallPlayerActivity, wallPlayerActivity.imageTags);
                }
                if (z) {
                    wallPlayerActivity.runOnUiThread(new WallActionRunnable(wallPlayerActivity, 8));
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
