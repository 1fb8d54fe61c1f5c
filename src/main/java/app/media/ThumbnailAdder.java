/*
 * UI-thread task that appends one square tile to FolderPickerActivity's thumbRow for a thumbnail
 * made by a background load. It carries the id of the load that made it and does nothing if the
 * activity has since started another load, so tiles from an abandoned load never appear. A decoded
 * bitmap becomes an ImageView; a null bitmap becomes a text placeholder tile of the same size.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailAdder implements Runnable {
    /**
     * Value of activity.loadId when the producing load began; compared against the activity's
     * current value on run.
     */
    public final int loadId;
    public final FolderPickerActivity activity;
    public final Bitmap bitmap;
    public final int size;
    public final int gap;

    public ThumbnailAdder(
        final int loadId, final FolderPickerActivity activity, final Bitmap bitmap, final int size, final int gap
    ) {
        this.loadId = loadId;
        this.activity = activity;
        this.bitmap = bitmap;
        this.size = size;
        this.gap = gap;
    }

    @Override
    public final void run() {
        int loadId = this.loadId;
        FolderPickerActivity activity = this.activity;
        Bitmap bitmap = this.bitmap;
        int size = this.size;
        int gap = this.gap;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A newer load has started; drop thumbnails from the stale one
        if (loadId != activity.loadId)
            return;
        if (bitmap != null) {
            ImageView iv = new ImageView(activity);
            // Tiles are size by size pixels with gap as the trailing margin, so tiles added one
            // after another are evenly spaced.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(gap);
            iv.setLayoutParams(lp);
            // CENTER_CROP fills the square even when the bitmap's aspect ratio differs.
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(R.drawable.thumb_tile_bg);
            iv.setImageBitmap(bitmap);
            ViewGroup viewGroup = activity.thumbRow;
            if (viewGroup != null) {
                viewGroup.addView(iv);
                return;
            } else {
                // If thumbRow was never set, this throws the uninitialized-property error instead
                // of silently dropping the tile.
                Intrinsics.throwUninitializedPropertyAccessException("thumbRow");
                throw null;
            }
        }
        // A null bitmap covers videos, undecodable files and failed decodes alike.
        TextView v = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMarginEnd(gap);
        v.setLayoutParams(lp);
        v.setBackgroundResource(R.drawable.thumb_tile_bg);
        v.setGravity(Gravity.CENTER);
        v.setText("🎬");
        v.setTextSize(28.0f);
        ViewGroup viewGroup = activity.thumbRow;
        if (viewGroup != null) {
            viewGroup.addView(v);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("thumbRow");
            throw null;
        }
    }
}
