/*
 * Draws a looping horizontal strip of up to 13 items centered on the activity's fractional
 * progress. Each frame it lays out neighbor positions from blended item widths and shifts them so
 * the fractional position sits at the view center. It drops items that are too far away or
 * off-screen and records the rest in pooled GalleryItemState objects, which it then sorts. Each
 * item is drawn either as a rounded placeholder or as a distance-selected bitmap level with a
 * frame bitmap on top. Nothing is drawn until the activity reports its preload done.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;


import java.util.ArrayList;
import java.util.Collections;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/** 横向滚动的图片画廊视图，按各项与当前位置的距离缩放并淡化。 */
public final class GalleryFlowView extends View {

    public final GalleryFlowActivity activity;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint;
    public final Rect itemRect;
    public final RectF bitmapRect;
    public final RectF frameRect;
    /**
     * Holds 13 slots covering centerIndex - 6 to centerIndex + 6, the range onDraw lays out.
     */
    public final float[] offsets;
    /**
     * Preallocated pool reused every frame. visibleItems never exceeds 13 entries because the
     * layout loop covers only 13 indices.
     */
    public final GalleryItemState[] items;
    public final ArrayList visibleItems;

    public GalleryFlowView(GalleryFlowActivity activity) {
        super(activity);
        this.activity = activity;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF2E7D3);
        framePaint = paint;
        itemRect = new Rect();
        bitmapRect = new RectF();
        frameRect = new RectF();
        offsets = new float[13];
        GalleryItemState[] states = new GalleryItemState[13];
        for (int i = 0; i < 13; i++) {
            GalleryItemState state = new GalleryItemState();
            state.alpha = 1f;
            states[i] = state;
        }
        items = states;
        visibleItems = new ArrayList(13);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With no items, or before the view width is known, nothing is drawn, not even a
        // background.
        int size = activity.items.size();
        if (size != 0) {
            GalleryFlowActivity activity = this.activity;
            if (activity.viewWidth != 0) {
                GalleryFlowActivity.prefetchAround(activity, MathKt.roundToInt(activity.progress));
                // Prefetch is requested on every draw, but drawing waits until the activity
                // reports the preload done.
                if (!this.activity.preloadDone) {
                    return;
                }
                int centerIndex = MathKt.roundToInt(this.activity.progress);
                int visibleStart = centerIndex - 6;
                int visibleEnd = centerIndex + 6;
                // offsets 以中心项为下标 6，记录各项相对中心项的水平位置
                this.offsets[6] = 0f;

                // Each offset to the right adds the blended width of an item and its left
                // neighbor, so offsets[7] is the spacing between the center item and center + 1.
                // The loop below mirrors this to the left by subtracting.
                int index = centerIndex + 1;
                if (index <= visibleEnd) {
                    while (true) {
                        float[] offsets = this.offsets;
                        int offset = index - centerIndex;
                        offsets[offset + 6] = offsets[offset + 5]
                            + GalleryFlowActivity.blendedItemWidth(this.activity, index - 1, index);
                        if (index == visibleEnd) {
                            break;
                        }
                        index++;
                    }
                }

                index = centerIndex - 1;
                if (visibleStart <= index) {
                    while (true) {
                        float[] offsets = this.offsets;
                        int offset = index - centerIndex;
                        offsets[offset + 6] = offsets[offset + 7]
                            - GalleryFlowActivity.blendedItemWidth(this.activity, index, index + 1);
                        if (index == visibleStart) {
                            break;
                        }
                        index--;
                    }
                }

                // Because centerIndex is progress rounded, its floor is centerIndex or centerIndex
                // - 1, so activeOffset is 5 or 6. For example, progress 3.6 gives centerIndex 4,
                // activeIndex 3 and fraction 0.6, so centerOffset = 0.4 * offsets[5] + 0.6 *
                // offsets[6].
                int activeIndex = (int) (float) Math.floor(this.activity.progress);
                float progress = this.activity.progress - activeIndex;
                int activeOffset = activeIndex - centerIndex + 6;
                float centerOffset = (1f - progress) * this.offsets[activeOffset]
                    + progress * this.offsets[activeOffset + 1];
                this.visibleItems.clear();

                for (int itemIndex = visibleStart; itemIndex <= visibleEnd; itemIndex++) {
                    float distance = Math.abs(itemIndex - this.activity.progress);
                    // Items more than 5.2 positions away are skipped even inside the 13-slot
                    // range.
                    if (!(distance > 5.2f)) {
                        float scale = GalleryFlowActivity.scaleFactor(distance);
                        int offsetIndex = itemIndex - centerIndex + 6;
                        float centerX = this.activity.viewWidth / 2f
                            + this.offsets[offsetIndex]
                            - centerOffset;
                        // Wraps any index, including negative ones, into 0..size-1: with 10 items,
                        // -2 becomes 8.
                        int imageIndex = ((itemIndex % size) + size) % size;
                        GalleryBitmap loaded = (GalleryBitmap) activity.imageCache.get(imageIndex);
                        float baseWidth = loaded != null ? loaded.width : (float) this.activity.itemWidthAt(itemIndex);
                        float scaledWidth = baseWidth * scale;
                        float halfScaledWidth = scaledWidth / 2f;
                        float left = centerX - halfScaledWidth;
                        float right = centerX + halfScaledWidth;
                        // The smaller of the right edge and the room right of the left edge
                        // measures how far the item reaches into the screen from the nearer side.
                        // At or below zero the item is fully off-screen.
                        float visibleWidth = Math.min(right, this.activity.viewWidth - left);
                        if (visibleWidth <= 0f) continue;

                        // Fades items near the screen edges. With viewWidth 1000 and 79 px
                        // visible, (79 - 24) / 110 gives 0.5, which the smoothstep below keeps at
                        // 0.5; 24 px or less gives 0.
                        float edgeP = (visibleWidth - 24f) / (this.activity.viewWidth * 0.11f);
                        float alpha = RangesKt.coerceIn(edgeP, 0f, 1f);
                        // The slot taken is the count so far, so states stay in layout order until
                        // sorted.
                        GalleryItemState state = this.items[this.visibleItems.size()];
                        state.distance = distance;
                        state.centerX = centerX;
                        state.scale = scale;
                        state.index = imageIndex;
                        state.alpha = alpha * alpha * (3f - 2f * alpha);
                        this.visibleItems.add(state);
                    }
                }

                // Items are drawn in the order the comparator leaves, so later ones paint over
                // earlier ones where they overlap.
                ArrayList visible = this.visibleItems;
                if (visible.size() > 1) {
                    FileSortComparator comparator = new FileSortComparator(3);
                    if (visible.size() > 1) {
                        Collections.sort(visible, comparator);
                    }
                }

                for (GalleryItemState state : (ArrayList<GalleryItemState>) this.visibleItems) {
                    GalleryBitmap loaded = (GalleryBitmap) activity.imageCache.get(state.index);
                    int baseWidth = loaded != null ? loaded.width : activity.itemWidthAt(state.index);
                    int width = (int) (baseWidth * state.scale);

                    int baseHeight;
                    if (loaded != null) {
                        baseHeight = loaded.height;
                    } else {
                        // Without a cached bitmap, height falls back to the item height, taken 1.2
                        // times larger for portrait items.
                        int centerImageIndex = state.index % activity.items.size();
                        baseHeight = activity.isPortrait((activity.items.size() + centerImageIndex) % activity.items.size())
                            ? (int) (activity.itemHeight * 1.2f) : activity.itemHeight;
                    }
                    int height = (int) (baseHeight * state.scale);

                    // Centers the rect on centerX and the view's vertical middle; width / 2 and
                    // height / 2 are integer halves.
                    float left = state.centerX - width / 2;
                    float top = activity.viewHeight / 2f - height / 2;
                    Rect rect = this.itemRect;
                    rect.set((int) left, (int) top, (int) (width / 2 + state.centerX),
                        (int) ((height / 2) + (activity.viewHeight / 2f)));

                    // Full opacity up to distance 2, then 0.22 less per position, floored at 0.3;
                    // distance 4 gives 0.56 before the edge fade multiplies it.
                    float alpha = state.distance <= 2f
                        ? 1f
                        : RangesKt.coerceIn(1f - (state.distance - 2f) * 0.22f, 0.3f, 1f);
                    alpha *= state.alpha;

                    // Unloaded items get a rounded placeholder. framePaint is shared across items,
                    // so its alpha goes back to 255 afterwards.
                    if (loaded == null) {
                        Paint paint = this.framePaint;
                        paint.setAlpha((int) (alpha * 255f));
                        RectF frame = this.frameRect;
                        frame.set(rect);
                        canvas.drawRoundRect(frame, activity.dp(4), activity.dp(4), paint);
                        paint.setAlpha(255);
                        continue;
                    }

                    // 按与当前位置的距离选用对应级别的位图
                    int level = state.distance < 0.7f ? 0
                        : state.distance < 1.7f ? 1
                        : state.distance < 2.7f ? 2
                        : state.distance < 3.7f ? 3
                        : 4;
                    Bitmap photo = level != 0 ? level != 1 ? level != 2 ? level != 3 ? loaded.level4 : loaded.level3 : loaded.level2 : loaded.level1 : loaded.level0;
                    Paint paint = this.bitmapPaint;
                    paint.setAlpha((int) (alpha * 255f));

                    // The photo sits inside the frame by insetX and insetY scaled with the item,
                    // with an extra dp(4) trimmed from the bottom. The frame bitmap is then drawn
                    // over the whole rect.
                    left = rect.left + (loaded.insetX * state.scale);
                    top = rect.top + (loaded.insetY * state.scale);
                    float right = left + (loaded.width - loaded.insetX * 2) * state.scale;
                    float bottom = top + (loaded.height - loaded.insetY * 2 - activity.dp(4)) * state.scale;
                    RectF bitmapRect = this.bitmapRect;
                    bitmapRect.set(left, top, right, bottom);
                    canvas.drawBitmap(photo, null, bitmapRect, paint);
                    canvas.drawBitmap(loaded.frame, null, rect, paint);
                }

                // Restores full opacity on the shared bitmap paint for the next frame.
                this.bitmapPaint.setAlpha(255);
            }
        }
    }
}
