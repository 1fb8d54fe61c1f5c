package app.media;

import android.view.View;
import android.widget.ImageView;

/**
 * One framed photo drifting on the bumper wall (WallPlayerActivity shineMode): its position (x, y,
 * the centre in root pixels), velocity (vx, vy, px/s), scale (divided by the activity's zoomBase
 * when drawn) and elapsed seconds. view is the framed tile, image its photo, frame the white
 * flash layer and forward whether the tile is portrait (the orientation a new photo must have).
 * WallActionRunnable creates them as {@link WallTile}.
 */
public class Bubble {
    public final View view;
    public final ImageView image;
    public final View frame;
    public final boolean forward;
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float scale = 1.0f;
    public float elapsed;

    public Bubble(View view, ImageView image, View frame, boolean forward) {
        this.view = view;
        this.image = image;
        this.frame = frame;
        this.forward = forward;
    }
}
