/*
 * Draws a picture frame around its bounds, built from one source image. The constructor scales the
 * image to a tile exactly cornerSize pixels wide and keeps its pixels. Whenever the bounds change,
 * draw builds four edge strips from that tile and clips each strip to a trapezoid, so the four
 * sides meet on diagonal mitres at the corners. On top it paints an optional light gradient, the
 * mitre lines, an inner border and an outer black outline. The strips, clip paths, gradient shader
 * and cachedBounds are shared state that draw rebuilds together and reuses while the bounds stay
 * the same.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;

public final class CornerFrameDrawable extends Drawable {
    /**
     * Copy of the bounds last seen by draw; the strips and paths are rebuilt whenever getBounds no
     * longer equals it.
     */
    public Rect cachedBounds;
    /**
     * Edge bitmaps built by draw: left and right are cornerSize wide and as tall as the bounds,
     * top and bottom are as wide as the bounds and cornerSize tall. They stay null until bounds of
     * non-zero size are drawn, and draw recycles the old ones before replacing them.
     */
    public Bitmap leftStrip;
    public Bitmap rightStrip;
    public Bitmap topStrip;
    public Bitmap bottomStrip;
    public final int cornerSize;
    public final boolean showGradient;
    public final Paint linePaint;
    public final Paint borderPaint;
    public final Paint outlinePaint;
    public final Paint gradientPaint;
    public final Paint bitmapPaint;
    public final Path topClip;
    public final Path bottomClip;
    public final Path leftClip;
    public final Path rightClip;
    public final int tileWidth;
    public final int tileHeight;
    /**
     * Scaled tile in row-major order with tileWidth pixels per row, so pixel (x, y) sits at y *
     * tileWidth + x.
     */
    public final int[] pixels;

    public CornerFrameDrawable(Bitmap source, int size, boolean gradient) {
        int scaledH;
        this.cornerSize = size;
        this.showGradient = gradient;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer.MIN_VALUE is 0x80000000 as an ARGB colour, a half-transparent black.
        paint.setColor(Integer.MIN_VALUE);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width grows with the frame: size 250 gives 2 px, and any size up to 125 stays at
        // the 1 px floor.
        paint.setStrokeWidth(Math.max(1.0f, (float)size / 125.0f));
        this.linePaint = paint;
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(Integer.MIN_VALUE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(Math.max(1.0f, (float)size / 125.0f));
        this.borderPaint = border;
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opaque black, twice as thick as the other lines: size 250 gives 4 px.
        outline.setColor(-16777216);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(Math.max(1.0f, (2.0f * (float)size) / 125.0f));
        this.outlinePaint = outline;
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint();
        this.topClip = new Path();
        this.bottomClip = new Path();
        this.leftClip = new Path();
        this.rightClip = new Path();
        // The tile width equals size and its height keeps the source aspect ratio, clamped to at
        // least 1: a 500x250 source with size 100 gives scale 0.2, a 100x50 tile and 5000 pixels.
        float scale = (float)size / (float)source.getWidth();
        this.tileWidth = size;
        this.tileHeight = (scaledH = (int)((float)source.getHeight() * scale)) < 1 ? 1 : scaledH;
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, this.tileHeight, true);
        Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
        this.pixels = new int[size * this.tileHeight];
        scaled.getPixels(this.pixels, 0, size, 0, 0, size, this.tileHeight);
        // createScaledBitmap can return the source itself when no scaling is needed, so only a
        // distinct copy is recycled and the caller's bitmap is left alone.
        if (!scaled.equals(source)) {
            scaled.recycle();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Rect bounds = this.getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        boolean sameBounds = Intrinsics.areEqual(this.cachedBounds, bounds);
        Path rightClip = this.rightClip;
        Path leftClip = this.leftClip;
        Path bottomClip = this.bottomClip;
        Path topClip = this.topClip;
        Paint gradientPaint = this.gradientPaint;
        boolean showGradient = this.showGradient;
        int cornerSize = this.cornerSize;
        // Rebuilds when the bounds moved or resized, or when no strips exist yet; a zero width or
        // height only updates cachedBounds and leaves the strips and paths as they were.
        if (!sameBounds || this.leftStrip == null) {
            int h;
            this.cachedBounds = new Rect(bounds);
            int width = bounds.width();
            if (width > 0 && (h = bounds.height()) > 0) {
                // Source rows are mirrored back and forth along the strip length.
                int[] leftPixels = new int[cornerSize * h];
                int[] rightPixels = new int[cornerSize * h];
                for (int y = 0; y < h; ++y) {
                    // Rows run from 0 up to tileHeight-1 and then back down, so the pattern
                    // repeats every 2 * tileHeight rows without a seam: with tileHeight 50, y 60
                    // gives row 60, which folds to 99 - 60 = 39.
                    int period = this.tileHeight * 2;
                    int row = y % period;
                    if (row >= this.tileHeight) {
                        row = (period - 1) - row;
                    }
                    int srcIdx = row * this.tileWidth;
                    int outIdx = y * cornerSize;
                    // Left copies the tile row as it is and right copies it reversed, so tile
                    // column 0 always lands on the frame's outer edge (x 0 on the left strip, x
                    // cornerSize-1 on the right). Reading cornerSize columns stays in range
                    // because tileWidth equals cornerSize.
                    for (int x = 0; x < cornerSize; ++x) {
                        int idx = outIdx + x;
                        leftPixels[idx] = this.pixels[srcIdx + x];
                        rightPixels[idx] = this.pixels[srcIdx + cornerSize - 1 - x];
                    }
                }
                int[] topPixels = new int[cornerSize * width];
                int[] bottomPixels = new int[cornerSize * width];
                // Top and bottom use the same fold along their width but read the tile turned on
                // its side: strip column x takes a tile row counted from the bottom, and strip row
                // depth takes tile column depth.
                for (int x = 0; x < width; ++x) {
                    int period = this.tileHeight * 2;
                    int row = x % period;
                    if (row >= this.tileHeight) {
                        row = (period - 1) - row;
                    }
                    int srcIdx = (this.tileHeight - 1 - row) * this.tileWidth;
                    // Top puts tile column 0 at depth 0, its outer edge; bottom reverses this so
                    // column 0 lands at depth cornerSize-1, the row drawn on the bottom edge of
                    // the bounds.
                    for (int depth = 0; depth < cornerSize; ++depth) {
                        int idx = depth * width + x;
                        topPixels[idx] = this.pixels[srcIdx + depth];
                        bottomPixels[idx] = this.pixels[srcIdx + cornerSize - 1 - depth];
                    }
                }
                // Old strips are recycled only once the new pixel arrays are ready, and they are
                // replaced right after.
                Bitmap prevLeft = this.leftStrip;
                if (prevLeft != null) {
                    prevLeft.recycle();
                }
                if ((prevLeft = this.rightStrip) != null) {
                    prevLeft.recycle();
                }
                if ((prevLeft = this.topStrip) != null) {
                    prevLeft.recycle();
                }
                if ((prevLeft = this.bottomStrip) != null) {
                    prevLeft.recycle();
                }
                Bitmap.Config cfg = Bitmap.Config.ARGB_8888;
                this.leftStrip = Bitmap.createBitmap(leftPixels, cornerSize, h, cfg);
                this.rightStrip = Bitmap.createBitmap(rightPixels, cornerSize, h, cfg);
                this.topStrip = Bitmap.createBitmap(topPixels, width, cornerSize, cfg);
                this.bottomStrip = Bitmap.createBitmap(bottomPixels, width, cornerSize, cfg);
                float size = cornerSize;
                float l = (float)bounds.left;
                float tp = (float)bounds.top;
                float r = (float)bounds.right;
                float b = (float)bounds.bottom;
                // Each clip is a trapezoid running from the full outer edge to the inner edge
                // inset by size, so neighbouring sides share the corner diagonals. Points are
                // pushed 0.75 px outward and along the diagonals so that adjacent pieces overlap
                // slightly along their seams.
                topClip.rewind();
                topClip.moveTo(l - 0.75f, tp - 0.75f);
                topClip.lineTo(r + 0.75f, tp - 0.75f);
                topClip.lineTo(r - size + 0.75f, tp + size);
                topClip.lineTo(l + size - 0.75f, tp + size);
                topClip.close();
                bottomClip.rewind();
                bottomClip.moveTo(l - 0.75f, b + 0.75f);
                bottomClip.lineTo(r + 0.75f, b + 0.75f);
                bottomClip.lineTo(r - size + 0.75f, b - size);
                bottomClip.lineTo(l + size - 0.75f, b - size);
                bottomClip.close();
                leftClip.rewind();
                leftClip.moveTo(l - 0.75f, tp - 0.75f);
                leftClip.lineTo(l + size, tp + size - 0.75f);
                leftClip.lineTo(l + size, b - size + 0.75f);
                leftClip.lineTo(l - 0.75f, b + 0.75f);
                leftClip.close();
                rightClip.rewind();
                rightClip.moveTo(r + 0.75f, tp - 0.75f);
                rightClip.lineTo(r - size, tp + size - 0.75f);
                rightClip.lineTo(r - size, b - size + 0.75f);
                rightClip.lineTo(r + 0.75f, b + 0.75f);
                rightClip.close();
                // The shader runs from the top-left to the bottom-right of the bounds: a faint
                // dark tint, then transparent at the middle, then a faint light tint. It is
                // rebuilt only together with the paths, so it follows the current bounds.
                if (showGradient) {
                    gradientPaint.setShader(new LinearGradient(l, tp, r, b, new int[]{0x40000000, 0, 0x4DFFFFFF}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
                }
            }
        }
        // Bounds are read again here; after a rebuild they match cachedBounds.
        Rect currentBoundsRect = this.getBounds();
        Intrinsics.checkNotNullExpressionValue(currentBoundsRect, "getBounds(...)");
        float size = (float)cornerSize;
        float lbnd = currentBoundsRect.left;
        float tbnd = currentBoundsRect.top;
        float rbnd = currentBoundsRect.right;
        float bbnd = currentBoundsRect.bottom;
        Bitmap left = this.leftStrip;
        // If no strips exist yet, because only zero-size bounds have been seen, nothing is drawn.
        if (left == null) {
            return;
        }
        // Each strip gets its own save/restore so one side's clip does not limit the next. Top and
        // left are placed at the top-left corner, bottom is raised by size from the bottom edge,
        // and right is moved in by size from the right edge.
        canvas.save();
        canvas.clipPath(topClip);
        canvas.drawBitmap(this.topStrip, lbnd, tbnd, this.bitmapPaint);
        canvas.restore();
        canvas.save();
        canvas.clipPath(bottomClip);
        canvas.drawBitmap(this.bottomStrip, lbnd, bbnd - size, this.bitmapPaint);
        canvas.restore();
        canvas.save();
        canvas.clipPath(leftClip);
        canvas.drawBitmap(left, lbnd, tbnd, this.bitmapPaint);
        canvas.restore();
        canvas.save();
        canvas.clipPath(rightClip);
        canvas.drawBitmap(this.rightStrip, rbnd - size, tbnd, this.bitmapPaint);
        canvas.restore();
        // The gradient fills the same four trapezoids, so the frame band is shaded but the
        // interior is not.
        if (showGradient) {
            canvas.drawPath(topClip, gradientPaint);
            canvas.drawPath(bottomClip, gradientPaint);
            canvas.drawPath(leftClip, gradientPaint);
            canvas.drawPath(rightClip, gradientPaint);
        }
        float ix1 = lbnd + size;
        float iy1 = tbnd + size;
        float ix2 = rbnd - size;
        float iy2 = bbnd - size;
        // Mitre lines from each outer corner to the matching inner corner.
        canvas.drawLine(lbnd, tbnd, ix1, iy1, this.linePaint);
        canvas.drawLine(rbnd, tbnd, ix2, iy1, this.linePaint);
        canvas.drawLine(rbnd, bbnd, ix2, iy2, this.linePaint);
        canvas.drawLine(lbnd, bbnd, ix1, iy2, this.linePaint);
        // Growing the inner rectangle by half the stroke puts the whole stroke outside the
        // interior, on the frame band.
        float borderWidth = this.borderPaint.getStrokeWidth();
        float halfBorder = borderWidth / 2.0f;
        canvas.drawRect(ix1 - halfBorder, iy1 - halfBorder, ix2 + halfBorder, iy2 + halfBorder, this.borderPaint);
        // Shrinking the outer rectangle by half the stroke keeps the whole outline inside the
        // bounds.
        float outlineWidth = this.outlinePaint.getStrokeWidth();
        float halfOutline = outlineWidth / 2.0f;
        canvas.drawRect(lbnd + halfOutline, tbnd + halfOutline, rbnd - halfOutline, bbnd - halfOutline, this.outlinePaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and colour filter reach only the strip bitmaps; the lines, border, outline and
        // gradient keep their own paints.
        this.bitmapPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }
}
