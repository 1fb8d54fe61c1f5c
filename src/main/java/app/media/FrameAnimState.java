/*
 * Animation state for one grid cell. It holds the cell's frame and image views, a selection flag,
 * the cell it belongs to and its slot, plus public mutable offset, velocity, scale, alpha and
 * rotation values. The views, selection, cell, slot and targetOffset are fixed at construction,
 * while column and the motion values can be reassigned.
 */
package app.media;

import android.widget.FrameLayout;
import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;


// 单个格子的动画状态
public final class FrameAnimState {
    public final FrameLayout frame;
    public final ImageView imageView;
    public final boolean selected;
    public final IndexedList cell;
    public final int slot;
    public int column;
    public float startOffset;
    public final float targetOffset;
    public float currentOffset;
    public float velocity;
    public float scale;
    public float alpha;
    public float rotation;

    public FrameAnimState(FrameLayout frame, ImageView imageView, boolean selected, IndexedList cell, int slot, int column, float targetOffset, float currentOffset) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(imageView, "iv");
        this.frame = frame;
        this.imageView = imageView;
        this.selected = selected;
        this.cell = cell;
        this.slot = slot;
        this.column = column;
        this.startOffset = 0.0f;
        this.targetOffset = targetOffset;
        this.currentOffset = currentOffset;
        this.velocity = 0.0f;
        this.scale = 0.0f;
        this.alpha = 0.0f;
        this.rotation = -1.0f;
    }
}
