/*
 * Drives the periodic animation of the WallPlayerActivity wall. Each run bumps a shared counter,
 * animates according to the activity's current mode, and reposts itself on the activity's handler
 * after intervalMs, so it keeps running until it is removed from that handler. In select mode it
 * either bursts all tiles away together or swaps one tile at a time, in expand mode it swaps
 * browse tiles one at a time, and otherwise it rebinds a wall image and pulses the preview. Select
 * and expand modes do nothing while overlayLayout is set, and tile swaps rotate using lastWidth or
 * offsetX as cursors kept on the activity.
 */
package app.media;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

public final class WallShineRunner implements Runnable {
    /**
     * A shared mutable counter: whoever holds the same Ref.IntRef sees each increment, and the
     * wall branch uses it to choose a slot.
     */
    public final Ref.IntRef counter;
    public final WallPlayerActivity activity;
    /**
     * Delay before the next run, and half the length of each preview zoom.
     */
    public final long intervalMs;

    public WallShineRunner(Ref.IntRef counter, WallPlayerActivity activity, long intervalMs) {
        this.counter = counter;
        this.activity = activity;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        ImageView imageView = null;
        this.counter.element++;
        WallPlayerActivity activity = this.activity;
        long intervalMs = this.intervalMs;
        if (activity.selectMode) {
            // A shine_switch_mode of 1 makes select mode swap one tile per tick instead of
            // bursting all tiles; the default of 0 keeps the burst.
            boolean singleSwitch = PrefsKt.getPrefs(activity).getInt("shine_switch_mode", 0) == 1;
            if (activity.overlayLayout == null) {
                ArrayList selectTiles = activity.selectTiles;
                if (!singleSwitch) {
                    // The burst only runs with more than one page group. With a single group
                    // nothing animates this tick, though the runner still reposts itself.
                    if (activity.pageGroups.size() > 1) {
                        int position = 0;
                        for (Object t : CollectionsKt.shuffled(selectTiles, Random.Default)) {
                            int nextPosition = position + 1;
                            if (position >= 0) {
                                FrameLayout tile = (FrameLayout) t;
                                tile.animate().cancel();
                                // Each tile grows to 1.28x and fades to 0 over 520 ms. Its start
                                // is staggered 60 ms per shuffled position plus a value from
                                // kotlin.random.Random.Default. For example, position 4 waits 240 ms
                                // plus that value.
                                ViewPropertyAnimator growAndFade = tile.animate().scaleX(1.28f).scaleY(1.28f).alpha(0.0f).setDuration(520L);
                                Random.Default.getClass();
                                // nextLong(80) adds 0 to 79 ms of jitter, so the tile at position
                                // 0 starts within 80 ms.
                                growAndFade.setStartDelay((position * 60L) + Random.Default.nextLong(80L)).start();
                                position = nextPosition;
                            } else {
                                // position turns negative only after overflowing past
                                // Integer.MAX_VALUE tiles, which is reported as an index overflow.
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        // The background animation is cancelled and then faded to 45% opacity over
                        // one second; WallActionRunnable(5) follows 1100 ms later, just after that
                        // fade ends.
                        View cancelBg = activity.bgView;
                        if (cancelBg != null) {
                            ViewPropertyAnimator cancelAnimator = cancelBg.animate();
                            if (cancelAnimator != null) {
                                cancelAnimator.cancel();
                            }
                        }
                        View fadeBg = activity.bgView;
                        if (fadeBg != null) {
                            ViewPropertyAnimator fadeAnimator = fadeBg.animate();
                            if (fadeAnimator != null) {
                                ViewPropertyAnimator alpha = fadeAnimator.alpha(0.45f);
                                if (alpha != null) {
                                    ViewPropertyAnimator fadeIn = alpha.setDuration(1000L);
                                    if (fadeIn != null) {
                                        fadeIn.start();
                                    }
                                }
                            }
                        }
                        activity.handler.postDelayed(new WallActionRunnable(activity, 5), 1100L);
                    }
                } else if (!selectTiles.isEmpty()) {
                    // lastWidth serves as a round-robin cursor: with 5 tiles and lastWidth 7 the
                    // slot is 2, and the cursor moves on to 8.
                    int slot = activity.lastWidth % selectTiles.size();
                    activity.lastWidth++;
                    Object selectTile = selectTiles.get(slot);
                    Intrinsics.checkNotNullExpressionValue(selectTile, "get(...)");
                    // Each tile's tag holds its ImageView, and a tile without one is skipped. A
                    // missing orientation flag is taken as portrait.
                    Object tag = ((FrameLayout) selectTile).getTag();
                    if (tag instanceof ImageView) {
                        imageView = (ImageView) tag;
                    }
                    if (imageView != null) {
                        Boolean portrait = (Boolean) activity.tileFlags.get(imageView);
                        if (portrait == null) {
                            portrait = Boolean.TRUE;
                        }
                        imageView.animate().cancel();
                        // The image grows to 1.12x and fades out over 420 ms, then runs
                        // WallThumbRefresher with mode 1 here and mode 0 for browse tiles.
                        imageView.animate().scaleX(1.12f).scaleY(1.12f).alpha(0.0f).setDuration(420L).withEndAction(new WallThumbRefresher(imageView, activity, portrait, 1)).start();
                    }
                }
            }
        } else if (activity.canExpand) {
            if (activity.overlayLayout == null) {
                ArrayList browseTiles = activity.browseTiles;
                if (!browseTiles.isEmpty()) {
                    // offsetX is the cursor for browse tiles and advances the same way lastWidth
                    // does in select mode.
                    int slot = activity.offsetX % browseTiles.size();
                    activity.offsetX++;
                    Object browseTile = browseTiles.get(slot);
                    Intrinsics.checkNotNullExpressionValue(browseTile, "get(...)");
                    Object tag = ((FrameLayout) browseTile).getTag();
                    if (tag instanceof ImageView) {
                        imageView = (ImageView) tag;
                    }
                    if (imageView != null) {
                        Boolean portrait = (Boolean) activity.tileFlags.get(imageView);
                        if (portrait == null) {
                            portrait = Boolean.TRUE;
                        }
                        imageView.animate().cancel();
                        imageView.animate().scaleX(1.12f).scaleY(1.12f).alpha(0.0f).setDuration(420L).withEndAction(new WallThumbRefresher(imageView, activity, portrait, 0)).start();
                    }
                }
            }
        } else {
            ArrayList wallViews = activity.wallViews;
            if (!wallViews.isEmpty()) {
                int slot = 0;
                // With a preview, even ticks always refresh slot 0; otherwise the slot is (counter
                // - 1) modulo the view count. For 4 views with a preview, counters 1 to 5 give
                // slots 0, 0, 2, 0, 0; without a preview, counter 6 gives slot 1.
                if (activity.previewImage == null || this.counter.element % 2 != 0) {
                    slot = (this.counter.element - 1) % wallViews.size();
                }
                Object slotView = wallViews.get(slot);
                Intrinsics.checkNotNullExpressionValue(slotView, "get(...)");
                activity.bindItem((ImageView) slotView, activity.nextItem());
                View preview = activity.previewImage;
                if (preview != null) {
                    // ready flips each tick, so the preview alternates between zooming towards
                    // 1.09x and staying at 1.0x. Because the zoom lasts two intervals, the next
                    // tick cancels it and snaps the scale back to 1.0 before it finishes.
                    activity.ready = !activity.ready;
                    preview.animate().cancel();
                    preview.setScaleX(1.0f);
                    preview.setScaleY(1.0f);
                    float scale = activity.ready ? 1.09f : 1.0f;
                    preview.animate().scaleX(scale).scaleY(scale).setDuration(2 * intervalMs).start();
                }
            }
        }
        // Reposted in every branch, including those that did nothing this tick.
        activity.handler.postDelayed(this, intervalMs);
    }
}
