package app.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The bumper wall's {@link Bubble} under the name WallActionRunnable builds it with; tile = view. */
public final class WallTile extends Bubble {
    public final FrameLayout tile;

    public WallTile(FrameLayout tile, ImageView image, View shade, boolean vertical) {
        super(tile, image, shade, vertical);
        this.tile = tile;
    }
}
