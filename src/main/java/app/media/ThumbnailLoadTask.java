/*
 * Decodes a center-cropped thumbnail of one MediaItem at the requested size off the main thread. A
 * decoded bitmap is posted to the main handler in a UiTask along with the view and key. A failed
 * decode from an smb URI is retried after 6 seconds through ThumbnailRetryTask while retries is
 * below 10; other failures are dropped.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThumbnailLoadTask implements Runnable {

    public final Context context;

    public final MediaItem item;

    public final int width;

    public final int height;

    public final int retries;

    public final ImageView view;

    public final String key;

    public ThumbnailLoadTask(Context context, MediaItem item, int width, int height, int retries, ImageView view, String key) {
        this.context = context;
        this.item = item;
        this.width = width;
        this.height = height;
        this.retries = retries;
        this.view = view;
        this.key = key;
    }

    @Override
    public final void run() {
        AtomicInteger activeLoads = BitmapLoader.pendingCount;
        Uri uri = this.item.uri;
        try {
            Bitmap bitmap = BitmapLoader.centerCrop(this.context, uri, this.width, this.height);
            Handler handler = BitmapLoader.mainHandler;
            if (bitmap == null) {
                // SMB 来源解码失败时延迟重试
                if (this.retries < 10 && "smb".equals(uri.getScheme())) {
                    handler.postDelayed(new ThumbnailRetryTask(this.view, this.key, this.context, this.item, this.retries, 1), 6000L);
                }
            } else {
                handler.post(new UiTask(this.view, this.key, bitmap, 4));
            }
        } finally {
            // Runs even when decoding throws, so pendingCount drops once per task.
            activeLoads.decrementAndGet();
        }
    }
}
