/*
 * Bundles one cell's frame, image and extra view with a fixed selection flag and public mutable 2D
 * motion values. Motion starts at rest with zero offsets, velocities and rotation. baseScale is
 * fixed at 1, while targetScale starts at -1 and can be reassigned.
 */
package app.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;


// 一个单元格的视图和运动状态
public final class FrameHolder {
    public final FrameLayout frame;
    public final ImageView imageView;
    public final View view;
    public final boolean selected;
    public float offsetX;
    public float offsetY;
    public float velocityX;
    public float velocityY;
    public float rotation;
    public float targetScale;
    public final float baseScale;

    public FrameHolder(FrameLayout frame, ImageView imageView, View view, boolean selected) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(imageView, "iv");
        this.frame = frame;
        this.imageView = imageView;
        this.view = view;
        this.selected = selected;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.rotation = 0.0f;
        this.targetScale = -1.0f;
        this.baseScale = 1.0f;
    }
}
