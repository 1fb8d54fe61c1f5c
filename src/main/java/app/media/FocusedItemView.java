/*
 * Draws one enlarged photo over a dimmed backdrop. It sizes a frame to 94% of the view height and
 * fills the frame's inside with a light mat. It then center-crops the bitmap into the inner area
 * and draws a corner frame drawable from the default frame group on top. Every size comes from the
 * activity's item metrics multiplied by one scale factor, so the enlarged item keeps its gallery
 * proportions.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

/** 在半透明背景上以画框显示单张放大图片的视图。 */
public final class FocusedItemView extends View {

    /**
     * May be null; onDraw then paints only the backdrop.
     */
    public Bitmap image;
    public final Paint paint;
    public int position;
    /**
     * When true, the 1.2 times larger item dimensions are used.
     */
    public boolean selected;
    public final GalleryFlowActivity activity;

    public FocusedItemView(GalleryFlowActivity activity, Context context) {
        super(context);
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.activity = activity;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(0xCC000000);
        Bitmap image = this.image;
        if (image == null) {
            return;
        }

        float photoWidth = selected ? activity.itemHeight * 1.2f : activity.itemHeight;
        float photoHeight = selected ? activity.selectedWidth * 1.2f : activity.itemWidth;
        float box = activity.viewHeight * 0.94f;
        // scale maps the item's base length onto box; for example, box 940 and photoWidth 200 give
        // 4.7, which then multiplies the width, padding and border.
        float scale = box / photoWidth;
        float width = photoHeight * scale;
        FrameGroup style = FrameGroups.getDefaultGroup(activity);
        float framePadding = activity.itemOverlapPx * 2 * scale;
        float blackGap = activity.itemBorderPx * scale;
        float photoInset = framePadding + blackGap;
        float imageWidth = width - 2 * photoInset;
        float imageHeight = box - photoInset - framePadding
            - blackGap - activity.dp(4) * scale;
        // A frame too small to hold any photo area leaves only the backdrop.
        if (imageWidth <= 0f || imageHeight <= 0f) return;

        float frameLeft = (activity.viewWidth - width) / 2f;
        float frameTop = (activity.viewHeight - box) / 2f;
        float frameRight = frameLeft + width;
        float frameBottom = frameTop + box;
        Paint paint = this.paint;
        paint.setColor(0xFFFCF8EF);
        canvas.drawRect(frameLeft + framePadding, frameTop + framePadding,
            frameRight - framePadding, frameBottom - framePadding, paint);

        // Taking the larger ratio makes the bitmap cover the destination, with the excess cropped
        // evenly from both sides. For example, a 400x300 bitmap drawn into 200x200 gives a ratio
        // of 0.667, a 300x300 source and a left offset of 50.
        float ratio = Math.max(imageWidth / image.getWidth(), imageHeight / image.getHeight());
        float sourceWidth = imageWidth / ratio;
        float sourceHeight = imageHeight / ratio;
        float sourceLeft = (image.getWidth() - sourceWidth) / 2f;
        float sourceTop = (image.getHeight() - sourceHeight) / 2f;
        Rect source = new Rect((int) sourceLeft, (int) sourceTop,
            (int) (sourceLeft + sourceWidth), (int) (sourceTop + sourceHeight));
        RectF destination = new RectF(frameLeft + photoInset, frameTop + photoInset,
            frameLeft + photoInset + imageWidth, frameTop + photoInset + imageHeight);
        canvas.drawBitmap(image, source, destination, paint);

        CornerFrameDrawable groupDrawable = FrameGroups.buildFrameForGroup(activity, style, position, (int) framePadding, false);
        groupDrawable.setBounds((int) frameLeft, (int) frameTop, (int) frameRight, (int) frameBottom);
        groupDrawable.draw(canvas);
    }
}
