/*
 * Swaps the photo in one wall tile for a new one chosen through the activity. Both modes collect
 * the URIs on the tiles of their group plus the thumb's current URI, and pass them with a history
 * set to pickUnseenFor along with the portrait flag. On an empty result they clear that history
 * once and retry. A hit is added to the history and bound to the thumb, and a miss keeps the image
 * and animates alpha to 1. Mode 0 also consults the per-tile assignment map, and the other mode
 * also prefetches.
 */
package app.media;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvidex.app.WallPlayerActivity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

// Modes:
//   0 = Runnable that refreshes a BROWSE tile with a newly-picked photo
//   otherwise = Runnable that refreshes a SELECT tile with a newly-picked photo and prefetches a few more
public final class WallThumbRefresher implements Runnable {
    public final int mode;
    
    public final ImageView thumb;
    public final WallPlayerActivity activity;
    public final boolean portrait;

    public WallThumbRefresher(ImageView thumb, WallPlayerActivity activity, boolean portrait, int mode) {
        this.mode = mode;
        this.thumb = thumb;
        this.activity = activity;
        this.portrait = portrait;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 用一个新照片替换单个格子
                ImageView thumb = this.thumb;
                WallPlayerActivity activity = this.activity;
                boolean portrait = this.portrait;
                Intrinsics.checkNotNullParameter(thumb, "$iv");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                //恢复缩放为1
                thumb.setScaleX(1.0f);
                thumb.setScaleY(1.0f);
                //收集 browseTiles 中所有 Tile 的帧对应 MediaItem 对象的 uri 路径
                ArrayList browseTiles = activity.browseTiles;
                ArrayList visibleList = new ArrayList();
                Iterator iterator = browseTiles.iterator();
                while (iterator.hasNext()) {
                    // Each tile's tag is expected to be its ImageView, which is the key into
                    // tileItems. Any other tag looks up a null key, and a tile with no bound item
                    // adds nothing.
                    Object tag = ((FrameLayout) iterator.next()).getTag();
                    MediaItem tileItem = (MediaItem) activity.tileItems.get(tag instanceof ImageView ? (ImageView) tag : null);
                    Uri tileUri;
                    String uri = (tileItem == null || (tileUri = tileItem.uri) == null) ? null : tileUri.toString();
                    if (uri != null) {
                        visibleList.add(uri);
                    }
                }
                // Converting to a set removes duplicates when two tiles show the same URI.
                Set visibleUris = CollectionsKt.toSet(visibleList);
                MediaItem currentItem = (MediaItem) activity.tileItems.get(thumb);
                Uri currentUri;
                String currentUriText = (currentItem == null || (currentUri = currentItem.uri) == null) ? null : currentUri.toString();
                if (currentUriText == null) {
                    currentUriText = "";
                }
                Set excludedUris = SetsKt.plus(visibleUris, currentUriText);
                //从 assignedTiles 映射表中取出当前格子的 MediaItem
                HashMap assigned = activity.assignedTiles;
                // Removing this thumb's entry first keeps its own old assignment out of
                // otherAssigned, so that item is judged separately below.
                MediaItem oldItem = (MediaItem) assigned.remove(thumb);
                //收集 assignedTiles 中所有 MediaItem 对象的 uri 路径到 HashSet-A中
                Iterable values = assigned.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                HashSet otherAssigned = new HashSet();
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    otherAssigned.add(((MediaItem) it.next()).uri.toString());
                }
                HashSet usedUris = activity.usedBrowseUris;
                MediaItem picked = null;
                //当前格子的 uri 若不在可见格子中且未用过，则保留原来的 MediaItem
                if (oldItem != null) {
                    String oldUri = oldItem.uri.toString();
                    Intrinsics.checkNotNullExpressionValue(oldUri, "toString(...)");
                    if (!excludedUris.contains(oldUri) && !usedUris.contains(oldUri)) {
                        picked = oldItem;
                    }
                    if (picked == null) {
                        // The exclusions combine on-screen URIs, the used browse URIs and URIs
                        // assigned to other tiles, so none of them is offered again.
                        picked = activity.pickUnseenFor(portrait, SetsKt.plus(SetsKt.plus(excludedUris, usedUris), otherAssigned));
                    }
                } else {
                    picked = activity.pickUnseenFor(portrait, SetsKt.plus(SetsKt.plus(excludedUris, usedUris), otherAssigned));
                }
                //如果挑不到，清空已用记录后重试一次
                if (picked == null && (!usedUris.isEmpty())) {
                    usedUris.clear();
                    picked = activity.pickUnseenFor(portrait, SetsKt.plus(excludedUris, otherAssigned));
                }
                if (picked != null) {
                    // Recording the pick makes later refreshes skip it until the history is next
                    // cleared.
                    usedUris.add(picked.uri.toString());
                    activity.bindItem(thumb, picked);
                    activity.pruneAssigned();
                } else {
                    //放弃更新
                    thumb.animate().alpha(1.0f).setDuration(420L).start();
                }
                return;
            }
            default: {
                //用一个新照片替换已有的格子，并预加载额外照片
                ImageView thumb = this.thumb;
                WallPlayerActivity activity = this.activity;
                boolean portrait = this.portrait;
                Intrinsics.checkNotNullParameter(thumb, "$iv");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                thumb.setScaleX(1.0f);
                thumb.setScaleY(1.0f);

                // Unlike mode 0, this path ignores assignedTiles and uses the activity's seenUris
                // as its history.
                ArrayList selectTiles = activity.selectTiles;
                ArrayList visibleList = new ArrayList();
                Iterator tiles = selectTiles.iterator();
                while (tiles.hasNext()) {
                    View view = (FrameLayout) tiles.next();
                    Object tag = view.getTag();
                    MediaItem tileItem = (MediaItem) activity.tileItems.get(tag instanceof ImageView ? (ImageView) tag : null);
                    Uri tileUri;
                    String uri = (tileItem == null || (tileUri = tileItem.uri) == null) ? null : tileUri.toString();
                    if (uri != null) {
                        visibleList.add(uri);
                    }
                }
                Set visibleUris = CollectionsKt.toSet(visibleList);
                MediaItem currentItem = (MediaItem) activity.tileItems.get(thumb);
                Uri currentUri;
                String currentUriText = (currentItem == null || (currentUri = currentItem.uri) == null) ? null : currentUri.toString();
                if (currentUriText == null) {
                    currentUriText = "";
                }
                // The cast relies on Kotlin's Set.plus building a LinkedHashSet.
                LinkedHashSet excludedUris = (LinkedHashSet) SetsKt.plus(visibleUris, currentUriText);

                MediaItem picked = activity.pickUnseenFor(portrait, SetsKt.plus(excludedUris, activity.seenUris));
                // When every candidate is excluded and seenUris is non-empty, the history is
                // cleared once and the pick is retried against the on-screen URIs only.
                if (picked == null && (!activity.seenUris.isEmpty())) {
                    activity.seenUris.clear();
                    picked = activity.pickUnseenFor(portrait, excludedUris);
                }
                if (picked != null) {
                    // Recording the URI keeps later refreshes from choosing it until seenUris is
                    // cleared.
                    activity.seenUris.add(picked.uri.toString());
                    activity.bindItem(thumb, picked);
                    // portrait chooses shuffledA, otherwise shuffledB. Two prefetch attempts run
                    // only after a successful bind, and a null result is skipped.
                    List pool = portrait ? activity.shuffledA : activity.shuffledB;
                    for (int attempt = 0; attempt < 2; attempt++) {
                        // randomOrNull draws with replacement, so both attempts may prefetch the
                        // same item, and an empty pool gives null on both.
                        MediaItem prefetchItem = (MediaItem) CollectionsKt.randomOrNull(pool, Random.Default);
                        if (prefetchItem != null) {
                            BitmapLoader.prefetch(activity, prefetchItem);
                        }
                    }
                    return;
                }
                //无可替换内容，恢复不透明
                thumb.animate().alpha(1.0f).setDuration(420L).start();
                return;
            }
        }
    }
}
