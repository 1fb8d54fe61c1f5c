/*
 * Builds a playlist for an album and posts one of two results to the main thread. If the album is
 * unreachable and refreshing the device signature returns true, it posts UsbChangeNotifier and
 * builds nothing. Otherwise it merges listed media with a scan of the album's folders, filters by
 * content mode and orders by sort mode. With resume play on, it also restores a saved cursor and
 * shuffle seed from preferences before posting PlaylistRefresher.
 */
package app.media;

import com.telvidex.app.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

// Loads, filters and orders the playlist off the main thread, then hands it to PlaylistRefresher.
public final class PlaylistLoader extends Lambda implements Function0 {
    public final PlayerActivity activity;
    public final Album source;
    /**
     * Media already listed by the caller; null makes invoke list the album itself.
     */
    public final List cached;
    public final boolean forceRefresh;
    public final boolean keepCursor;
    /**
     * URIs of the previous playlist, passed through unchanged so the refresher can detect new
     * items.
     */
    public final Set oldUris;

    public PlaylistLoader(PlayerActivity activity, Album source, ArrayList cached, boolean forceRefresh, boolean keepCursor, Set oldUris) {
        super(0);
        this.activity = activity;
        this.source = source;
        this.cached = cached;
        this.forceRefresh = forceRefresh;
        this.keepCursor = keepCursor;
        this.oldUris = oldUris;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        Album album = this.source;
        // Because of the short-circuit &&, refreshDeviceSignature runs only when the album is
        // inaccessible.
        if (!AppUtils.isAlbumAccessible(activity, album) && AppUtils.refreshDeviceSignature(activity)) {
            boolean forceRefresh = this.forceRefresh;
            boolean keepCursor = this.keepCursor;
            activity.runOnUiThread(new UsbChangeNotifier(activity, forceRefresh, keepCursor));
        } else {
            // The defaults are sort mode 2, which shuffles below, and content mode 0, which keeps
            // both photos and videos.
            int sortMode = PrefsKt.getPrefs(activity).getInt("sort_mode", 2);
            int contentMode = PrefsKt.getPrefs(activity).getInt("play_content_mode", 0);
            boolean isResumePlay = PrefsKt.isResumePlay(activity);
            // intRef carries the resume index, starting at 0, and dismissFlag marks the fallback
            // to unfiltered media. Both are handed to the refresher as mutable refs.
            Ref.IntRef intRef = new Ref.IntRef();
            Ref.BooleanRef dismissFlag = new Ref.BooleanRef();
            List list;
            try {
                Collection listed = this.cached;
                if (listed == null) {
                    listed = MediaFormats.listMedia(activity, album);
                }
                // An SMB album is scanned as its single resolved directory; other albums scan
                // every folder that collectFolders returns.
                Iterable iterable = album.isSmb() ? CollectionsKt.listOf(MediaFormats.resolveAlbumDir(activity, album)) : MediaFormats.collectFolders(activity, album);
                ArrayList itemsList = new ArrayList();
                for (File file : (Iterable<File>) iterable) {
                    String absolutePath = file.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    CollectionsKt.addAll(itemsList, MediaFormats.scanDirectory(absolutePath));
                }
                ArrayList merged = (ArrayList) CollectionsKt.plus(listed, itemsList);
                List filteredList = merged;
                if (contentMode == 1) {
                    ArrayList photos = new ArrayList();
                    for (Object item : filteredList) {
                        if (((MediaItem) item).isVideo) continue;
                        photos.add(item);
                    }
                    filteredList = photos;
                } else if (contentMode == 2) {
                    ArrayList videos = new ArrayList();
                    for (Object item : filteredList) {
                        if (!((MediaItem) item).isVideo) continue;
                        videos.add(item);
                    }
                    filteredList = videos;
                }
                // If the filter removed everything but media exists, all of it is played this time
                // and the flag is set so the refresher can tell the user.
                if (filteredList.isEmpty() && contentMode != 0 && (!listed.isEmpty() || !itemsList.isEmpty())) {
                    filteredList = CollectionsKt.plus(listed, itemsList);
                    dismissFlag.element = true;
                }
                if (sortMode == 1) {
                    List targetList = filteredList;
                    // Capture dates are filled in only for lists of up to 300 items; a larger list
                    // is sorted by FileSortComparator kind 4 without them.
                    if (targetList.size() <= 300) {
                        filteredList = MediaFormats.fillCaptureDates(activity, new ArrayList(targetList));
                    }
                }
                if (isResumePlay) {
                    // The signature is path|sort|content|size|first uri|last uri. A change in
                    // album, settings, item count, or the first or last item therefore invalidates
                    // the saved position.
                    StringBuilder sigBuilder = new StringBuilder().append(album.path).append('|').append(sortMode).append('|').append(contentMode).append('|').append(filteredList.size()).append('|');
                    MediaItem firstItem = (MediaItem) CollectionsKt.firstOrNull(filteredList);
                    StringBuilder boundsBuilder = sigBuilder.append(firstItem == null ? null : firstItem.uri).append('|');
                    MediaItem lastItem = filteredList.isEmpty() ? null : (MediaItem) filteredList.get(filteredList.size() - 1);
                    String signature = boundsBuilder.append(lastItem != null ? lastItem.uri : null).toString();
                    Intrinsics.checkNotNullExpressionValue(signature, "toString(...)");
                    String str = PrefsKt.getPrefs(activity).getString("play_sig", "");
                    String savedSig = str == null ? "" : str;
                    // A new signature stores a fresh shuffle seed and resets the saved cursor to
                    // 0, leaving the resume index at 0.
                    if (!savedSig.equals(signature)) {
                        PrefsKt.getPrefs(activity).edit().putString("play_sig", signature).apply();
                        Random.Default.getClass();
                        long nextLong = Random.Default.nextLong();
                        PrefsKt.getPrefs(activity).edit().putLong("play_seed", nextLong).apply();
                        PrefsKt.getPrefs(activity).edit().putInt("play_cursor", 0).apply();
                    } else {
                        int playCursor = PrefsKt.getPrefs(activity).getInt("play_cursor", 0);
                        // The saved cursor is clamped into the list. For an empty list the range
                        // is inverted, so coerceIn throws and the catch below yields an empty
                        // list.
                        intRef.element = RangesKt.coerceIn(playCursor, 0, filteredList.size() - 1);
                    }
                }
                if (sortMode == 2 && isResumePlay) {
                    long seed = PrefsKt.getPrefs(activity).getLong("play_seed", 0L);
                    // Shuffling with the saved seed reproduces the same order while the signature
                    // holds, so the restored cursor points at the same item.
                    list = CollectionsKt.shuffled(filteredList, RandomKt.Random(seed));
                } else {
                    if (sortMode != 1) {
                        if (sortMode != 2) {
                            Comparator comparator = StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
                            // Any other sort mode orders with KeyComparator kind 0, using
                            // case-insensitive string order.
                            list = CollectionsKt.sortedWith(filteredList, new KeyComparator(0, comparator));
                        } else {
                            list = CollectionsKt.toMutableList(filteredList);
                            Collections.shuffle(list);
                        }
                    } else {
                        list = CollectionsKt.sortedWith(filteredList, new FileSortComparator(4));
                    }
                }
            } catch (Exception e) {
                // Any failure while listing, scanning or sorting becomes an empty list, which the
                // refresher reports before closing the activity.
                list = CollectionsKt.emptyList();
            }
            activity.runOnUiThread(new PlaylistRefresher(activity, list, this.source, contentMode, dismissFlag, sortMode, this.keepCursor, this.forceRefresh, intRef, this.oldUris));
        }
        return Unit.INSTANCE;
    }
}
