/*
 * Background callables that do slow media I/O for the players, with kind picking the job and arg
 * and arg2 cast to its inputs. Kind 0 opens and validates a media source as an Mp4Demuxer for
 * PlayerActivity, giving null on any failure. The other kind works out whether an image is
 * portrait for WallPlayerActivity by reading only its bounds and EXIF rotation. It caches the
 * answer per URI in the activity's imageTags map and returns it paired with the item.
 */
package app.media;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.telvidex.app.PlayerActivity;
import com.telvidex.app.WallPlayerActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public final class PlayerLoadTask implements Callable {
    public final int kind;
    public final Object arg;
    public final Object arg2;

    /**
     * kind is the middle parameter, between the two arguments.
     */
    public PlayerLoadTask(Object arg, int kind, Object arg2) {
        this.kind = kind;
        this.arg = arg;
        this.arg2 = arg2;
    }

    @Override
    public final Object call() {
        Object arg2 = this.arg2;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                PlayerActivity activity = (PlayerActivity) arg;
                Uri playUri = (Uri) arg2;
                Mp4Demuxer demuxer;
                SampleTable audioTrack;
                try {
                    RandomAccessSource source = AppUtils.openMediaSource(activity, playUri);
                    try {
                        demuxer = AppUtils.openValidatedSource(source);
                    } catch (Throwable th) {
                        try {
                            source.close();
                        } catch (Throwable unused) {
                        }
                        demuxer = null;
                    }
                    if (demuxer == null) {
                        return null;
                    }
                    audioTrack = demuxer.audioTrack;
                } catch (Throwable unused4) {
                    return null;
                }
                if (audioTrack != null) {
                    // The audio track is read through its own source.
                    try {
                        // A failure leaves fallbackSource unchanged, and the demuxer is still
                        // returned.
                        demuxer.fallbackSource = AppUtils.openMediaSource(activity, playUri);
                    } catch (Throwable unused2) {
                    }
                }
                return demuxer;
            }
            default: {
                MediaItem item = (MediaItem) arg;
                WallPlayerActivity activity = (WallPlayerActivity) arg2;
                Uri uri = item.uri;
                String key = uri.toString();
                ConcurrentHashMap<String, Boolean> imageTags = activity.imageTags;
                Boolean bool = imageTags.get(key);
                // Only a cache miss reads the image; concurrent misses for one key both compute
                // and store the same answer.
                if (bool == null) {
                    boolean portrait;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        String scheme = uri.getScheme();
                        int exif;
                        if ("content".equals(scheme)) {
                            InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                            if (openInputStream != null) {
                                try (InputStream stream = openInputStream) {
                                    BitmapFactory.decodeStream(stream, null, options);
                                }
                            }
                            // A second stream is opened because the first was consumed and closed
                            // by the bounds decode; a null stream counts as no rotation.
                            InputStream exifInput = activity.getContentResolver().openInputStream(uri);
                            if (exifInput == null) {
                                exif = 0;
                            } else {
                                try (InputStream stream = exifInput) {
                                    exif = WallPlayerActivity.exifRotation(new ExifInterface(stream));
                                }
                            }
                        } else if ("smb".equals(scheme)) {
                            SmbShareManager instance = SmbShareManager.INSTANCE;
                            // Only a prefix of the file is read: 64 KiB first, then 256 KiB when
                            // the header did not yield dimensions. The EXIF data is parsed from
                            // whichever bytes were read last.
                            byte[] readBytes = instance.readBytes(activity, key, 65536);
                            BitmapFactory.decodeStream(new ByteArrayInputStream(readBytes), null, options);
                            if (options.outWidth <= 0 || options.outHeight <= 0) {
                                readBytes = instance.readBytes(activity, key, 262144);
                                BitmapFactory.decodeStream(new ByteArrayInputStream(readBytes), null, options);
                            }
                            exif = WallPlayerActivity.exifRotation(new ExifInterface(new ByteArrayInputStream(readBytes)));
                        } else {
                            String path = uri.getPath();
                            if (path == null) {
                                // A URI without a path is decoded as an empty path, which yields
                                // no dimensions and so a non-portrait result.
                                path = "";
                            }
                            BitmapFactory.decodeFile(path, options);
                            exif = WallPlayerActivity.exifRotation(new ExifInterface(path));
                        }
                        // A rotation of 90 or 270 swaps the sides. A 4000x3000 image with rotation
                        // 90 is portrait; the same image with no rotation is not. Unknown
                        // dimensions count as not portrait.
                        portrait = options.outWidth > 0 && options.outHeight > 0 && ((exif == 90 || exif == 270) ? options.outWidth > options.outHeight : options.outHeight > options.outWidth);
                    } catch (Exception unused5) {
                        // Any read or parse error is treated as not portrait, and that answer is
                        // cached too, so the image is not read again.
                        portrait = false;
                    }
                    imageTags.put(key, portrait);
                    bool = portrait;
                }
                return new Pair(item, bool);
            }
        }
    }
}
