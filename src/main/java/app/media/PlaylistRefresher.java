/*
 * Applies a loaded playlist on the main thread: it hides the loading view, reports empty or
 * fallback results, chooses the start index and starts preloading. An empty list shows a message
 * chosen by source and content mode, then finishes the activity. When keepCursor is set, items
 * whose URI was not in the old playlist move to the front and playback starts on them. Otherwise
 * the start index comes from the current index or from the loader's resume cursor. Playback begins
 * right away only if the activity is started.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import com.telvidex.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;


// Posted back to the main thread: apply the loaded playlist and show the current item.
public final class PlaylistRefresher implements Runnable {
    public final PlayerActivity activity;
    public final List items;
    public final Album source;
    public final int mode;
    /**
     * Set by the loader when the content filter matched nothing and all media are played instead.
     */
    public final Ref.BooleanRef fellBack;
    public final int sortOrder;
    public final boolean checkNew;
    public final boolean randomResume;
    /**
     * The resume cursor computed by the loader, already clamped into the list whenever resume play
     * restored it.
     */
    public final Ref.IntRef resumeIndex;
    public final Set oldUris;

    public PlaylistRefresher(PlayerActivity activity, List items, Album source, int mode, Ref.BooleanRef fellBack, int sortOrder, boolean checkNew, boolean randomResume, Ref.IntRef resumeIndex, Set oldUris) {
        this.activity = activity;
        this.items = items;
        this.source = source;
        this.mode = mode;
        this.fellBack = fellBack;
        this.sortOrder = sortOrder;
        this.checkNew = checkNew;
        this.randomResume = randomResume;
        this.resumeIndex = resumeIndex;
        this.oldUris = oldUris;
    }

    @Override
    public void run() {
        PlayerActivity activity = this.activity;
        List list = this.items;
        Album source = this.source;
        int mode = this.mode;
        Ref.BooleanRef fellBackToAll = this.fellBack;
        int order = this.sortOrder;
        boolean keepCursor = this.checkNew;
        boolean forceRefresh = this.randomResume;
        Ref.IntRef resumeIndex = this.resumeIndex;
        Set oldUris = this.oldUris;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$list");
        Intrinsics.checkNotNullParameter(fellBackToAll, "$fellBackToAll");
        Intrinsics.checkNotNullParameter(resumeIndex, "$resumeIndex");
        Intrinsics.checkNotNullParameter(oldUris, "$oldUris");
        // loadingView must be initialized before this runs; otherwise this throws.
        View view = activity.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        view.setVisibility(View.GONE);
        if (list.isEmpty()) {
            String msg;
            // SMB albums get their own message regardless of mode. For other albums, modes 1 and 2
            // each have a message and any other mode gets a general one.
            if (source.isSmb()) {
                msg = "\u6ca1\u6709\u8bfb\u5230\u5171\u4eab\u76d8\u7684\u7167\u7247\n" +
                        "\u8bf7\u786e\u8ba4\u7535\u8111 / NAS \u5df2\u5f00\u673a\uff0c\u5e76\u4e0e\u7535\u89c6\u8fde\u7740\u540c\u4e00\u4e2aWiFi\n" +
                        "\uff08\u53ef\u5230 \u8bbe\u7f6e \u2192 \u5c40\u57df\u7f51\u5171\u4eab\u76d8 \u91cc\u6d4b\u8bd5\u8fde\u63a5\uff09";
            } else {
                msg = mode == 1
                        ? "\u76f8\u518c\u91cc\u6ca1\u6709\u7167\u7247\n\uff08\u5f53\u524d\u8bbe\u7f6e\u4e3a\u300c\u53ea\u64ad\u7167\u7247\u300d\uff0c\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6539\u4e3a\u6df7\u64ad\uff09"
                        : mode == 2
                        ? "\u76f8\u518c\u91cc\u6ca1\u6709\u89c6\u9891\n\uff08\u5f53\u524d\u8bbe\u7f6e\u4e3a\u300c\u53ea\u64ad\u89c6\u9891\u300d\uff0c\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6539\u4e3a\u6df7\u64ad\uff09"
                        : "\u6ca1\u6709\u627e\u5230\u53ef\u64ad\u653e\u7684\u7167\u7247\u6216\u89c6\u9891\n\u8bf7\u68c0\u67e5U\u76d8\u662f\u5426\u5df2\u63d2\u5165";
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            // Finishing here means nothing below ever runs with an empty playlist.
            activity.finish();
            return;
        }
        if (fellBackToAll.element) {
            String msg;
            if (mode == 2) {
                msg = "\u672c\u76f8\u518c\u6ca1\u6709\u89c6\u9891\uff0c\u672c\u6b21\u4e34\u65f6\u5168\u90e8\u64ad\u653e\n\uff08\u300c\u53ea\u64ad\u89c6\u9891\u300d\u8bbe\u7f6e\u4e0d\u53d8\uff0c\u53ef\u5728\u64ad\u653e\u8bbe\u7f6e\u4e2d\u8c03\u6574\uff09";
            } else {
                msg = "\u672c\u76f8\u518c\u6ca1\u6709\u7167\u7247\uff0c\u672c\u6b21\u4e34\u65f6\u5168\u90e8\u64ad\u653e\n\uff08\u300c\u53ea\u64ad\u7167\u7247\u300d\u8bbe\u7f6e\u4e0d\u53d8\uff0c\u53ef\u5728\u64ad\u653e\u8bbe\u7f6e\u4e2d\u8c03\u6574\uff09";
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
        activity.playlist = list;
        // Sort order 2 is the loader's shuffle order.
        activity.shufflePlaylist = order == 2;
        int startIndex;
        // New items are those whose URI is not in oldUris; they move ahead of the old ones, and
        // each group keeps its list order. For example, list [a, b, c] with old {a, c} becomes [b,
        // a, c], and playback starts at index 0, on b.
        if (keepCursor) {
            ArrayList newItems = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!oldUris.contains(((MediaItem) next).uri)) {
                    newItems.add(next);
                }
            }
            if (!newItems.isEmpty()) {
                Iterable current = activity.playlist;
                ArrayList existing = new ArrayList();
                Iterator playlistIt = current.iterator();
                while (playlistIt.hasNext()) {
                    Object next = playlistIt.next();
                    if (oldUris.contains(((MediaItem) next).uri)) {
                        existing.add(next);
                    }
                }
                activity.playlist = CollectionsKt.plus(newItems, existing);
                // The toast includes the count only when more than one item is new.
                Toast.makeText(activity, newItems.size() > 1 ? "\u6536\u5230 " + newItems.size() + " \u5f20\u65b0\u7167\u7247\uff0c\u6b63\u5728\u64ad\u653e" : "\u6536\u5230\u65b0\u7167\u7247\uff0c\u6b63\u5728\u64ad\u653e", Toast.LENGTH_LONG).show();
                startIndex = 0;
            } else {
                // With nothing new, forceRefresh keeps the current index clamped to the playlist,
                // so index 12 in a 10-item list becomes 9. Without forceRefresh, the loader's
                // resume cursor is used.
                startIndex = forceRefresh
                        ? RangesKt.coerceIn(activity.index, 0, activity.playlist.size() - 1)
                        : resumeIndex.element;
            }
        } else {
            startIndex = forceRefresh
                    ? RangesKt.coerceIn(activity.index, 0, list.size() - 1)
                    : resumeIndex.element;
        }
        activity.index = startIndex;
        // The previous photo view and the shown flag are reset for the new start item.
        activity.currentPhotoView = null;
        activity.itemShown = false;
        // targetIndex is incremented and its new value is handed to PreloadTask, which runs on a
        // started daemon thread named mjpeg-scout.
        activity.targetIndex++;
        int token = activity.targetIndex;
        ThreadsKt.thread(true, true, null, "mjpeg-scout", -1, new PreloadTask(activity, token));
        if (activity.started) {
            activity.showCurrent();
        }
    }
}
