/*
 * Re-runs a thumbnail load into an ImageView, but only while the view's tag is still the same key
 * object. Mode 0 keeps the attempt count; any other mode passes attempt + 1 to
 * BitmapLoader.loadInto.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

public final class ThumbnailRetryTask implements Runnable {

    public final int mode;
    public final ImageView view;
    public final String key;
    public final Context context;
    public final MediaItem item;
    public final int attempt;

    public ThumbnailRetryTask(ImageView view, String key, Context context, MediaItem item, int attempt, int mode) {
        this.mode = mode;
        this.view = view;
        this.key = key;
        this.context = context;
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 视图仍绑定同一个键时才重新加载
                if (view.getTag() == key) {
                    BitmapLoader.loadInto(context, view, item, attempt);
                }
                return;
            default:
                if (view.getTag() == key) {
                    BitmapLoader.loadInto(context, view, item, attempt + 1);
                }
                return;
        }
    }
}
