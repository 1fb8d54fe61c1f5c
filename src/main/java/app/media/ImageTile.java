package app.media;

import android.view.View;
import android.widget.ImageView;

/**
 * One framed photo of the tunnel wall: count = depth steps taken since it was (re)filled, age =
 * seconds since then, scale = the scale drawn now, stamp = -1 after a refill; view is the framed
 * tile, imageView its photo and item whether it wants a portrait photo.
 */
public final class ImageTile {
    public int count;
    public float age;
    public float scale;
    public float stamp = -1.0f;
    public final ImageView imageView;
    public final boolean item;
    public final View view;

    public ImageTile(View view, ImageView imageView, boolean item, float scale) {
        this.view = view;
        this.imageView = imageView;
        this.item = item;
        this.scale = scale;
    }
}
