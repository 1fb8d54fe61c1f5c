package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.GalleryFlowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Worker-thread jobs: 0 counts each album's phone uploads for the album list (posting back only for the latest
 * load), 1 loads the enlarged photo of the gallery corridor, 2 is the video cache's download loop.
 */
public final class BackgroundJob implements Function0<Unit> {
    public final int kind;
    public final Object target;
    public final Object source;
    public final int value;

    public BackgroundJob(Object source, Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.value = value;
    }

    public BackgroundJob(GalleryFlowActivity activity, int index, FocusedItemView view) {
        this(view, activity, index, 1);
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                AlbumsActivity activity = (AlbumsActivity) target;
                List albums = (List) source;
                ArrayList<Integer> counts = new ArrayList<>();
                for (Object album : albums) {
                    int count = -1;
                    try {
                        count = MediaFormats.countMediaLimited(activity, (Album) album);
                    } catch (Exception ignored) {
                    }
                    counts.add(count);
                }
                activity.runOnUiThread(() -> {
                    if (value == activity.loadGeneration) {
                        activity.uploadCounts = counts;
                        activity.refreshList();
                    }
                });
                return Unit.INSTANCE;
            }
            case 1: {
                GalleryFlowActivity activity = (GalleryFlowActivity) target;
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapLoader.loadBitmap(activity, ((MediaItem) activity.items.get(value)).uri, 1280);
                } catch (Exception ignored) {
                }
                activity.runOnUiThread(new UiTask(activity, source, bitmap, 1));
                return Unit.INSTANCE;
            }
            default: {
                Context ctx = (Context) source;
                try {
                    while (DownloadCache.generation == value) {
                        String url = DownloadCache.downloadQueue.poll();
                        if (url == null) {
                            break;
                        }
                        DownloadCache.download(ctx, url);
                    }
                } finally {
                    DownloadCache.scheduled = false;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
