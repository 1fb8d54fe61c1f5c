/*
 * Builds thumbnails for a list of files and posts each result to the UI thread as a
 * ThumbnailAdder, one per file and in list order. Images are decoded at a reduced power-of-two
 * sample size. Videos, unreadable files and decode failures yield a null bitmap, which the adder
 * shows as a placeholder. Decoding runs on whichever thread invokes this function; the loadId
 * passed along lets the activity discard tiles from a superseded load.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvidex.app.FolderPickerActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailLoader extends Lambda implements Function0 {
    public final List files;
    public final FolderPickerActivity activity;
    public final int loadId;
    public final int size;
    public final int gap;

    public ThumbnailLoader(final List files, final FolderPickerActivity activity, final int loadId, final int size, final int gap) {
        super(0);
        this.files = files;
        this.activity = activity;
        this.loadId = loadId;
        this.size = size;
        this.gap = gap;
    }

    @Override
    public final Object invoke() {
        Iterator iterator = this.files.iterator();
        FolderPickerActivity activity = this.activity;
        int loadId = this.loadId;
        int size = this.size;
        int gap = this.gap;

        while (true) {
            while (iterator.hasNext()) {
                File f = (File)iterator.next();
                String name = f.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                Bitmap bitmap = null;
                // Video files skip decoding entirely but still get a tile.
                if (!MediaFormats.isVideoFile(name, null)) {
                    activity.getClass();

                    try {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        // This pass reads only dimensions; outWidth is not positive when the file
                        // cannot be decoded, which leaves bitmap null.
                        BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
                        int sampleSize = 1;
                        if (bounds.outWidth > 0) {
                            // Largest power-of-two downsampling that keeps both sides at least 192 px
                            while (true) {
                                // Example: 4000×3000 steps to sample sizes 2, 4, then 8 (500×375).
                                // The next step would give a height of 187, under 192, so 8 is
                                // kept.
                                if (bounds.outWidth / (sampleSize * 2) < 192 || bounds.outHeight / (sampleSize * 2) < 192) {
                                    break;
                                }

                                sampleSize *= 2;
                            }

                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = sampleSize;
                            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), decodeOptions);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Posted for every file, whether or not a bitmap was made, so the row gets one
                // tile per file.
                activity.runOnUiThread(new ThumbnailAdder(loadId, activity, bitmap, size, gap));
            }

            return Unit.INSTANCE;
        }
    }
}
