/*
 * Drives per-frame animation for WallPlayerActivity by reading and writing the activity's fields
 * directly, and re-posts itself to the Choreographer after each frame. Each frame turns the gap
 * since the previous timestamp into seconds, clamped to 0–0.05. Mode 0 moves bouncing bubbles,
 * resolves overlaps and runs a periodic flash that swaps one bubble's image at its peak. Any other
 * mode advances rows of tiles one step whenever accumulated time reaches dragRange, resetting rows
 * whose last tile count has reached 2, then ages and animates every tile. Pausing freezes motion
 * but keeps the clock updated.
 */
package app.media;

import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;


import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * The mode value picks the branch in doFrame; any value other than 0 takes the tile-row branch.
 */
public final class WallFrameCallback implements Choreographer.FrameCallback {
    public final int mode;
    public final WallPlayerActivity activity;

    public WallFrameCallback(WallPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void doFrame(long now) {
        WallPlayerActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Bubbles drift, bounce off the edges and each other; one at a time gets a bumper flash
                if (activity.shineStartNanos == 0L) {
                    activity.shineStartNanos = now;
                }
                // Converts nanoseconds to seconds and clamps the result, so a 120 ms stall gives
                // 0.05 and a late frame moves bubbles by at most 50 ms worth.
                float step = RangesKt.coerceIn((now - activity.shineStartNanos) / 1E09F, 0.0F, 0.05F);
                // The timestamp is refreshed even while paused, so resuming does not produce a
                // jump.
                activity.shineStartNanos = now;
                if (!activity.shinePaused) {
                    View rootForWidth = activity.rootView;
                    // An unset rootView throws Kotlin's uninitialized-property exception, so the
                    // throw null after it is never reached.
                    if (rootForWidth == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    float width = rootForWidth.getWidth();
                    View rootForHeight = activity.rootView;
                    if (rootForHeight == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    float height = rootForHeight.getHeight();
                    // Bubbles are kept 10 dp inside each edge of the root view.
                    float margin = activity.dpToPx(10);
                    ArrayList tiles = activity.shineTiles;
                    Iterator tile = tiles.iterator();
                    float zoomBase;
                    // zoomBase is read on every pass and kept after the loop, where the overlap
                    // pass uses the same value.
                    while (true) {
                        boolean hasNext = tile.hasNext();
                        zoomBase = activity.zoomBase;
                        if (!hasNext) {
                            break;
                        }
                        Bubble bubble = (Bubble) tile.next();
                        bubble.elapsed += step;
                        float prevX = bubble.x;
                        bubble.x = bubble.vx * step + prevX;
                        float prevY = bubble.y;
                        bubble.y = bubble.vy * step + prevY;
                        View bubbleView = bubble.view;
                        float halfW = bubbleView.getWidth() / 2.0F;
                        // Visible half extents scale the laid-out view size by scale/zoomBase. For
                        // example, a 200 px wide view with scale 0.5 and zoomBase 1 gives extentX
                        // 50.
                        float scaleRatio = bubble.scale / zoomBase;
                        float extentX = halfW * scaleRatio;
                        float extentY = bubbleView.getHeight() / 2.0F * scaleRatio;
                        float x = bubble.x;
                        // Crossing an edge clamps the centre back inside and forces the velocity
                        // away from that edge with abs, so a bubble already moving inward is not
                        // reflected a second time.
                        if (x - extentX < margin) {
                            bubble.x = extentX + margin;
                            bubble.vx = Math.abs(bubble.vx);
                        } else {
                            float maxX = width - margin;
                            if (x + extentX > maxX) {
                                bubble.x = maxX - extentX;
                                bubble.vx = -Math.abs(bubble.vx);
                            }
                        }
                        float y = bubble.y;
                        if (y - extentY < margin) {
                            bubble.y = extentY + margin;
                            bubble.vy = Math.abs(bubble.vy);
                        } else {
                            float maxY = height - margin;
                            if (y + extentY > maxY) {
                                bubble.y = maxY - extentY;
                                bubble.vy = -Math.abs(bubble.vy);
                            }
                        }
                    }
                    // Pairwise overlap: separate along the smaller overlap axis and exchange velocities
                    int count = tiles.size();
                    int a;
                    int next;
                    // Each unordered pair is checked once (b > a), which is O(n²) per frame.
                    // Positions moved by earlier pairs are seen by later pairs in the same frame.
                    for (a = 0; a < count; a = next) {
                        next = a + 1;
                        int innerCount = tiles.size();
                        for (int b = next; b < innerCount; b++) {
                            Object objA = tiles.get(a);
                            Intrinsics.checkNotNullExpressionValue(objA, "get(...)");
                            Bubble bubbleA = (Bubble) objA;
                            Object objB = tiles.get(b);
                            Intrinsics.checkNotNullExpressionValue(objB, "get(...)");
                            Bubble bubbleB = (Bubble) objB;
                            View viewA = bubbleA.view;
                            float halfWA = viewA.getWidth() / 2.0F;
                            float scaleA = bubbleA.scale / zoomBase;
                            float halfHA = viewA.getHeight() / 2.0F * scaleA;
                            View viewB = bubbleB.view;
                            float halfWB = viewB.getWidth() / 2.0F;
                            float scaleB = bubbleB.scale / zoomBase;
                            float halfHB = viewB.getHeight() / 2.0F * scaleB;
                            float dx = bubbleB.x - bubbleA.x;
                            // Overlap on each axis is the summed half extents minus the centre
                            // distance, and the boxes collide only when both are positive. For
                            // example, half widths of 50 and 50 with dx 80 give overlapX 20.
                            float overlapX = halfWA * scaleA + halfWB * scaleB - Math.abs(dx);
                            if (!(overlapX <= 0.0F)) {
                                float dy = bubbleB.y - bubbleA.y;
                                float overlapY = halfHA + halfHB - Math.abs(dy);
                                if (!(overlapY <= 0.0F)) {
                                    // Separation uses the axis with less penetration. With
                                    // overlapX 20 and overlapY 30 the push is along x: A moves by
                                    // -10 and B by +10 when B is to the right.
                                    if (overlapX < overlapY) {
                                        float sign;
                                        if (dx >= 0.0F) {
                                            sign = 1.0F;
                                        } else {
                                            sign = -1.0F;
                                        }
                                        float ax = bubbleA.x;
                                        float push = overlapX * sign / 2.0F;
                                        bubbleA.x = ax - push;
                                        bubbleB.x += push;
                                        // Velocities are swapped only when the pair is closing
                                        // along that axis, as in an equal-mass elastic hit. Pairs
                                        // that are already separating keep their speeds, so they
                                        // are not pulled back together.
                                        if ((bubbleA.vx - bubbleB.vx) * sign > 0.0F) {
                                            float vxA = bubbleA.vx;
                                            bubbleA.vx = bubbleB.vx;
                                            bubbleB.vx = vxA;
                                        }
                                    } else {
                                        float sign;
                                        if (dy >= 0.0F) {
                                            sign = 1.0F;
                                        } else {
                                            sign = -1.0F;
                                        }
                                        float ay = bubbleA.y;
                                        float push = overlapY * sign / 2.0F;
                                        bubbleA.y = ay - push;
                                        bubbleB.y += push;
                                        if ((bubbleA.vy - bubbleB.vy) * sign > 0.0F) {
                                            float vyA = bubbleA.vy;
                                            bubbleA.vy = bubbleB.vy;
                                            bubbleB.vy = vyA;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Iterator bubbles = tiles.iterator();
                    while (bubbles.hasNext()) {
                        Bubble bubble = (Bubble) bubbles.next();
                        Intrinsics.checkNotNull(bubble);
                        // updateFlight runs after all moves and collisions, so it sees this
                        // frame's final positions.
                        activity.updateFlight(bubble);
                    }
                    Bubble currentSprite = activity.sprite;
                    if (currentSprite != null) {
                        activity.spinAngle += step;
                        float zoomFactor = activity.zoomMin;
                        // spinAngle counts seconds of the current flash and zoomMin is its length,
                        // so t runs from 0 to 1. Alpha = 0.92·sin(πt) rises to 0.92 at t 0.5 and
                        // returns to 0; with zoomMin 2, the peak comes after 1 s.
                        float t = RangesKt.coerceIn(activity.spinAngle / zoomFactor, 0.0F, 1.0F);
                        float alpha = (float) (Math.sin(t * 3.141592653589793d) * 0.92f);
                        View view = currentSprite.frame;
                        view.setAlpha(alpha);
                        // The image is swapped at the peak of the flash
                        if (!activity.animating && t >= 0.5F) {
                            activity.animating = true;
                            MediaItem item = activity.pickNextFor(currentSprite.forward);
                            activity.bindItem(currentSprite.image, item);
                            activity.preloadNeighbors();
                        }
                        // At the end of the flash the frame is hidden and sprite is cleared, which
                        // restarts the interval timer below.
                        if (t >= 1.0F) {
                            view.setAlpha(0.0F);
                            activity.sprite = null;
                        }
                    }
                    if (activity.sprite == null) {
                        // zoomRatio counts seconds while no flash is active. The interval
                        // preference is read on each such frame and defaults to 5 s.
                        float zoom = activity.zoomRatio;
                        activity.zoomRatio = zoom + step;
                        int intervalSec = PrefsKt.getPrefs(activity).getInt("bumper_interval_sec", 5);
                        if (activity.zoomRatio >= intervalSec) {
                            activity.zoomRatio = 0.0F;
                            // An empty list only resets the timer. Otherwise bubbles are chosen
                            // round-robin from spacingUnit: with 3 bubbles and cursor 4, the
                            // bubble at index 1 flashes and the cursor becomes 5.
                            if (!tiles.isEmpty()) {
                                int cursor = activity.spacingUnit;
                                Object picked = tiles.get(cursor % tiles.size());
                                Intrinsics.checkNotNullExpressionValue(picked, "get(...)");
                                Bubble chosen = (Bubble) picked;
                                activity.spacingUnit = cursor + 1;
                                activity.sprite = chosen;
                                activity.spinAngle = 0.0F;
                                activity.animating = false;
                            }
                        }
                    }
                }
                // Re-posting on every frame, paused or not, keeps the loop alive.
                Choreographer.getInstance().postFrameCallback(this);
                break;
            default:
                // Rows of tiles advance one step per interval; rows that reach the end are reset with new items
                if (activity.flightStartNanos == 0) {
                    activity.flightStartNanos = now;
                }
                float deltaSeconds = (now - activity.flightStartNanos) / 1E09F;
                float clampedDelta = RangesKt.coerceIn(deltaSeconds, 0.0f, 0.05f);
                activity.flightStartNanos = now;
                if (!activity.flightPaused) {
                    // dragDistance gathers clamped seconds. On reaching dragRange the surplus is
                    // carried over instead of being zeroed, which keeps the step cadence even; at
                    // most one step fires per frame.
                    activity.dragDistance += clampedDelta;
                    float range = activity.dragRange;
                    if (activity.dragDistance >= range) {
                        activity.dragDistance -= range;
                        Iterator groups = activity.flightGroups.iterator();
                        while (groups.hasNext()) {
                            ImageRow group = (ImageRow) groups.next();
                            // Each row is driven by its last tile's count, so items must be
                            // non-empty or last throws. Counts go 0, 1, 2, and a row at 2 or more
                            // is reset on the next step: counts and ages are zeroed, scale is set
                            // to scaleTable[0], stamp to -1, and the image is cleared before the
                            // next item is bound.
                            int driver = ((ImageTile) CollectionsKt.last(group.items)).count;
                            ArrayList items = group.items;
                            if (driver >= 2) {
                                Iterator rowTiles = items.iterator();
                                while (rowTiles.hasNext()) {
                                    ImageTile tile = (ImageTile) rowTiles.next();
                                    tile.count = 0;
                                    tile.age = 0.0f;
                                    tile.scale = activity.scaleTable[0];
                                    tile.stamp = -1.0f;
                                    ImageView imageView = tile.imageView;
                                    imageView.setImageDrawable(null);
                                    activity.bindItem(imageView, activity.pickNextFor(tile.item));
                                }
                                // Neighbours are preloaded once per reset row, after its new items
                                // are bound.
                                activity.preloadNeighbors();
                            } else {
                                Iterator tilesToAge = items.iterator();
                                while (tilesToAge.hasNext()) {
                                    ((ImageTile) tilesToAge.next()).count++;
                                }
                            }
                        }
                        activity.spacing++;
                        Iterator rows = activity.flightGroups.iterator();
                        while (rows.hasNext()) {
                            ImageRow flightRow = (ImageRow) rows.next();
                            // spacing grows by one per step, and a row's index is the parity of
                            // its driver count plus spacing. For example, count 1 and spacing 4
                            // give index 1.
                            flightRow.index = (((ImageTile) CollectionsKt.last(flightRow.items)).count + activity.spacing) % 2;
                        }
                        // Raise rows level by level so rows with a lower count end up on top
                        Iterator levels = CollectionsKt.listOf(new Integer[]{2, 1, 0}).iterator();
                        while (levels.hasNext()) {
                            int level = ((Number) levels.next()).intValue();
                            ArrayList groupsAtLevel = new ArrayList<>();
                            for (Object obj : activity.flightGroups) {
                                Object candidate = obj;
                                if (((ImageTile) CollectionsKt.last(((ImageRow) candidate).items)).count == level) {
                                    groupsAtLevel.add(obj);
                                }
                            }
                            Iterator rowsAtLevel = groupsAtLevel.iterator();
                            while (rowsAtLevel.hasNext()) {
                                ImageRow row = (ImageRow) rowsAtLevel.next();
                                Iterator rowTiles = row.items.iterator();
                                while (rowTiles.hasNext()) {
                                    ImageTile tile = (ImageTile) rowTiles.next();
                                    tile.view.bringToFront();
                                }
                            }
                        }
                    }
                    // Aging and animateTile run on every unpaused frame, not only on steps, so
                    // tiles move smoothly between steps.
                    Iterator flightTiles = activity.flightTiles.iterator();
                    while (flightTiles.hasNext()) {
                        ImageTile tile = (ImageTile) flightTiles.next();
                        tile.age += clampedDelta;
                        activity.animateTile(tile);
                    }
                }
                Choreographer.getInstance().postFrameCallback(this);
                break;
        }
    }
}
