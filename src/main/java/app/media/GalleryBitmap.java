package app.media;

import android.graphics.Bitmap;

/**
 * One rendered page of the gallery corridor: the framed picture and copies of the photo at 1/5, 1/11, 1/22 and
 * 1/64 of its size (level1-4) for pictures further from the centre; width/height and the photo's inset in the frame.
 */
public final class GalleryBitmap {
    public final Bitmap level0;
    public final Bitmap frame;
    public final Bitmap level1;
    public final Bitmap level2;
    public final Bitmap level3;
    public final Bitmap level4;
    public final int width;
    public final int height;
    public final int insetX;
    public final int insetY;

    public GalleryBitmap(Bitmap photo, Bitmap frame, Bitmap level1, Bitmap level2, Bitmap level3, Bitmap level4, int width,
            int height, int insetX, int insetY) {
        this.level0 = photo;
        this.frame = frame;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
        this.width = width;
        this.height = height;
        this.insetX = insetX;
        this.insetY = insetY;
    }
}
