/*
 * Loads images from content URIs, SMB shares or file paths, and returns bitmaps scaled down to a
 * requested size and turned upright using their EXIF orientation. loadInto and prefetch hand work
 * to two fixed thread pools, and both pools end up in loadBitmap. loadBitmap checks the shared
 * in-memory cache, then the on-disk thumbnail cache (SMB only), and then calls decodeSampled while
 * holding a per-key lock. A successful decode goes into memoryCache, and SMB results are also
 * written to the disk cache, which is trimmed by total size. centerCrop builds on loadBitmap to
 * produce an exact-size, aspect-filling crop.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Holds only static state and static methods, so every caller shares the same pools, locks and
 * caches.
 */
public abstract class BitmapLoader {

    /**
     * Read on each prefetch call without locking; volatile makes a change from one thread visible
     * to the others.
     */
    public static volatile boolean prefetchPaused;

    /**
     * Pool of three threads for loads requested by loadInto, kept separate from prefetch work so
     * queued prefetches never take these threads.
     */
    public static final ExecutorService loadExecutor =
            Executors.newFixedThreadPool(3);

    public static final ExecutorService prefetchExecutor =
            Executors.newFixedThreadPool(2);

    /**
     * Handler bound to the main looper, for running work on the UI thread from pool threads.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps a URI string to the monitor that serialises decoding of that image; entries live only
     * while a load for that key is running.
     */
    public static final ConcurrentHashMap<String, Object> loadingLocks =
            new ConcurrentHashMap();

    /**
     * Incremented before each load task is submitted from loadInto.
     */
    public static final AtomicInteger pendingCount = new AtomicInteger(0);

    public static final BitmapCache memoryCache = new BitmapCache(50331648);

    /**
     * If the view has no size yet, the load is retried through a posted ThumbnailRetryTask;
     * otherwise a ThumbnailLoadTask is queued on loadExecutor.
     */
    public static void loadInto(Context ctx, ImageView iv, MediaItem item, int attempt) {
        String key = item.uri.toString();

        Intrinsics.checkNotNullExpressionValue(key, "toString(...)");

        // The tag records the key this view was last asked to show, so it is replaced each time
        // the view is reused for another item.
        iv.setTag(key);
        int width = iv.getWidth();
        int height = iv.getHeight();

        // A zero width or height means the view has not been laid out yet, so no target size can
        // be computed.
        if (width > 0 && height > 0) {
            // Each dimension is clamped to at least 64, so a 30x200 view requests a 64x200 load.
            if (width < 64) {
                width = 64;
            }
            if (height < 64) {
                height = 64;
            }
            pendingCount.incrementAndGet();

            ThumbnailLoadTask task = new ThumbnailLoadTask(ctx, item, width, height, attempt, iv, key);
            loadExecutor.execute(task);
        } else {
            // The retry starts with a count of 0 and runs after the view's pending layout work.
            iv.post(new ThumbnailRetryTask(iv, key, ctx, item, attempt, 0));
        }
    }

    public static void prefetch(Context ctx, MediaItem item) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(item, "item");
        if (prefetchPaused) {
            return;
        }
        String key = item.uri.toString();
        Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
        // Any cached bitmap counts as a hit here, whatever its size, so prefetch never redecodes
        // an image that is already in memory.
        if (memoryCache.get(key) != null) {
            return;
        }
        prefetchExecutor.execute(new ActivityTask(ctx, 8, item));
    }

    /**
     * Returns a bitmap whose longer side is at least targetSize when the source allows it, or null
     * if decoding fails; exceptions from decoding are swallowed rather than thrown.
     */
    public static Bitmap loadBitmap(Context ctx, Uri uri, int targetSize) {
        Bitmap disk;
        String key = uri.toString();
        Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
        BitmapCache cache = memoryCache;
        Bitmap cached = (Bitmap) cache.get(key);
        // A cached bitmap is reused only if it is big enough: one 256 px on its long side
        // satisfies targetSize 200 but not 512.
        if (cached != null && Math.max(cached.getWidth(), cached.getHeight()) >= targetSize) {
            return cached;
        }
        // Only SMB images are looked up on disk, because only SMB decodes are written there.
        if (Intrinsics.areEqual(uri.getScheme(), "smb") && (disk = readDiskCache(ctx, key, targetSize)) != null) {
            cache.put(key, disk);
            return disk;
        }
        // one lock per key so the same image is decoded only once at a time
        ConcurrentHashMap locks = loadingLocks;
        Object lock = locks.get(key);
        // putIfAbsent settles races: if two threads create a lock at once, both end up using
        // whichever object was stored first.
        if (lock == null) {
            lock = new Object();
            Object prev = locks.putIfAbsent(key, lock);
            if (prev != null) {
                lock = prev;
            }
        }
        synchronized (lock) {
            try {
                // The checks are repeated inside the lock, because another thread holding it may
                // have just finished decoding the same key.
                Bitmap lockedCached = (Bitmap) cache.get(key);
                if (lockedCached != null && Math.max(lockedCached.getWidth(), lockedCached.getHeight()) >= targetSize) {
                    return lockedCached;
                }
                if (Intrinsics.areEqual(uri.getScheme(), "smb") && (lockedCached = readDiskCache(ctx, key, targetSize)) != null) {
                    cache.put(key, lockedCached);
                    return lockedCached;
                }
                Bitmap bitmap = null;
                try {
                    bitmap = decodeSampled(ctx, uri, targetSize);
                } catch (Exception ignored) {
                }
                // An SMB decode that fails is retried once after a 500 ms pause; other schemes get
                // a single attempt.
                if (bitmap == null && Intrinsics.areEqual(uri.getScheme(), "smb")) {
                    try {
                        Thread.sleep(500L);
                    } catch (Exception ignored) {
                    }
                    try {
                        bitmap = decodeSampled(ctx, uri, targetSize);
                    } catch (Exception ignored) {
                    }
                }
                if (bitmap != null) {
                    cache.put(key, bitmap);
                    if (Intrinsics.areEqual(uri.getScheme(), "smb")) {
                        // Disk caching here is what later lets readDiskCache serve SMB images
                        // without a network read.
                        writeDiskCache(ctx, key, bitmap);
                    }
                }
                return bitmap;
            } finally {
                // The two-argument remove deletes the entry only if it still maps to this lock, so
                // it never removes a lock that a different load has installed.
                loadingLocks.remove(key, lock);
            }
        }
    }

    /**
     * Fills exactly width x height by cropping the source's excess dimension around its centre and
     * scaling the rest.
     */
    public static Bitmap centerCrop(Context ctx, Uri uri, int width, int height) {
        Bitmap src;
        String key = uri.toString();
        Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
        BitmapCache cache = memoryCache;
        Bitmap cached = (Bitmap) cache.get(key);
        // The in-memory bitmap is used directly only if it covers both dimensions; otherwise twice
        // the larger dimension is loaded, for example 600 for a 300x200 crop.
        if (cached != null && cached.getWidth() >= width && cached.getHeight() >= height) {
            src = cached;
        } else {
            src = loadBitmap(ctx, uri, Math.max(width, height) * 2);
            if (src == null) {
                return null;
            }
        }
        float srcRatio = (float) src.getWidth() / (float) src.getHeight();
        float dstRatio = (float) width / (float) height;
        // For a 1000x500 source and a 300x300 target, srcRatio 2 exceeds dstRatio 1, so the crop
        // keeps the full height and a width of 500*1 = 500, from x 250 to 750; a taller source is
        // trimmed top and bottom instead.
        Rect srcRect = srcRatio > dstRatio ? new Rect((src.getWidth() - (int) ((float) src.getHeight() * dstRatio)) / 2, 0, (src.getWidth() + ((int) ((float) src.getHeight() * dstRatio))) / 2, src.getHeight()) : new Rect(0, (src.getHeight() - (int) ((float) src.getWidth() / dstRatio)) / 2, src.getWidth(), (src.getHeight() + ((int) ((float) src.getWidth() / dstRatio))) / 2);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Intrinsics.checkNotNullExpressionValue(out, "createBitmap(...)");

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(out);
        // The source rectangle is scaled into the whole output, with filtering to smooth the
        // downscale.
        canvas.drawBitmap(src, srcRect, new RectF(0.0f, 0.0f, (float) width, (float) height), paint);
        return out;
    }

    /**
     * Only the three pure rotations map to degrees; flipped or transposed orientations, and a
     * missing tag, give 0.
     */
    public static int exifRotation(ExifInterface exif) {
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (ori != ExifInterface.ORIENTATION_ROTATE_180) {
            if (ori != ExifInterface.ORIENTATION_ROTATE_90) {
                return ori != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270;
            }
            return 90;
        }
        return 180;
    }

    /**
     * Works in two passes: a bounds-only read gives the size and EXIF rotation, and a second read
     * decodes with the computed sample size and then rotates.
     */
    public static Bitmap decodeSampled(Context ctx, Uri uri, int targetSize) throws IOException {
        String key = uri.toString();
        Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decode calls only fill outWidth/outHeight and return no
        // pixels.
        opts.inJustDecodeBounds = true;
        int rotation;
        String scheme = uri.getScheme();
        // content and smb sources are handled here; anything else is read as a file path
        readBounds:
        {
            if (scheme != null) {
                int schemeHash = scheme.hashCode();
                // The hash comparison only narrows the choice; the equals checks decide which
                // branch runs, and any unmatched scheme falls through to the file-path read.
                if (schemeHash != 113992) {
                    if (schemeHash == 951530617 && scheme.equals("content")) {
                        InputStream in = ctx.getContentResolver().openInputStream(uri);
                        if (in != null) {
                            try {
                                BitmapFactory.decodeStream(in, null, opts);
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(in, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(in, null);
                        }
                        // The content stream is opened a second time because the bounds read has
                        // already consumed and closed the first.
                        InputStream exifIn = ctx.getContentResolver().openInputStream(uri);
                        if (exifIn != null) {
                            try {
                                rotation = exifRotation(new ExifInterface(exifIn));
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(exifIn, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(exifIn, null);
                            break readBounds;
                        }
                        // A null EXIF stream leaves rotation at 0 rather than failing.
                        rotation = 0;
                        break readBounds;
                    }
                } else if (scheme.equals("smb")) {
                    // Bounds and EXIF are both read from this one byte array, which avoids opening
                    // the share twice.
                    byte[] data = SmbShareManager.INSTANCE.readBytes(ctx, key, 262144);
                    BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, opts);
                    rotation = exifRotation(new ExifInterface(new ByteArrayInputStream(data)));
                    break readBounds;
                }
            }
            // Null and unrecognised schemes are treated as local paths; a URI with no path yields
            // null.
            String path = uri.getPath();
            if (path == null) {
                return null;
            }
            BitmapFactory.decodeFile(path, opts);
            rotation = exifRotation(new ExifInterface(path));
        }
        int srcW = opts.outWidth;
        int srcH = opts.outHeight;
        // If the bytes read from an SMB share were not enough to read the size, the whole remote
        // stream is opened and the bounds read is repeated.
        if ((srcW <= 0 || srcH <= 0) && Intrinsics.areEqual(uri.getScheme(), "smb")) {
            InputStream smbIn = SmbShareManager.INSTANCE.openInputStream(ctx, key);
            try {
                BitmapFactory.decodeStream(smbIn, null, opts);
            } catch (Throwable t) {
                CloseableKt.closeFinally(smbIn, t);
                throw t;
            }
            CloseableKt.closeFinally(smbIn, null);
            srcW = opts.outWidth;
            srcH = opts.outHeight;
        }
        if (srcW <= 0 || srcH <= 0) {
            return null;
        }
        // Doubles the power-of-two sample size while the long side would still reach targetSize:
        // 4000x3000 with target 500 checks 2000, 1000, 500 and stops at 250, giving 8 and about
        // 500x375.
        int sampleSize = 1;
        while (Math.max(srcW, srcH) / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }
        // A fresh Options object is used so that inJustDecodeBounds from the first pass does not
        // carry over.
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inSampleSize = sampleSize;
        String decodeScheme = uri.getScheme();
        Bitmap bitmap = null;
        if (decodeScheme != null) {
            int decodeSchemeHash = decodeScheme.hashCode();
            if (decodeSchemeHash != 113992) {
                if (decodeSchemeHash == 951530617 && decodeScheme.equals("content")) {
                    InputStream contentIn = ctx.getContentResolver().openInputStream(uri);
                    if (contentIn != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(contentIn, null, decodeOpts);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(contentIn, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(contentIn, null);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(uri.getPath(), decodeOpts);
                }
            } else if (decodeScheme.equals("smb")) {
                InputStream smbDecodeIn = SmbShareManager.INSTANCE.openInputStream(ctx, key);
                try {
                    bitmap = BitmapFactory.decodeStream(smbDecodeIn, null, decodeOpts);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(smbDecodeIn, t);
                    throw t;
                }
                CloseableKt.closeFinally(smbDecodeIn, null);
            } else {
                bitmap = BitmapFactory.decodeFile(uri.getPath(), decodeOpts);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri.getPath(), decodeOpts);
        }
        if (bitmap == null) {
            return null;
        }
        // The rotated copy uses filtering; an unrotated bitmap is returned as decoded.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Saves the bitmap under its hashed name and then trims the cache directory; every error,
     * including a failed write, is ignored.
     */
    public static void writeDiskCache(Context ctx, String key, Bitmap bitmap) {
        try {
            File thumbDir = new File(ctx.getFilesDir(), "thumbcache");
            thumbDir.mkdirs();
            File file = new File(thumbDir, md5Key(key));
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Written as JPEG at quality 87, which matches the .jpg name from md5Key.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 87, fos);
            } catch (Throwable t) {
                CloseableKt.closeFinally(fos, t);
                throw t;
            }
            CloseableKt.closeFinally(fos, null);
            // The total includes the file just written.
            File[] files = thumbDir.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File cachedFile : files) {
                total += cachedFile.length();
            }
            // over 150 MiB: delete files in sorted order until under 112.5 MiB
            if (total > 157286400) {
                // Files are deleted in the order given by FileSortComparator(7), and each deletion
                // subtracts that file's length from the running total.
                List<File> sortedFiles = (List<File>) ArraysKt.sortedWith(files, new FileSortComparator(7));
                for (File oldFile : sortedFiles) {
                    if (total <= 117964800) {
                        break;
                    }
                    total -= oldFile.length();
                    oldFile.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps a URI string to a fixed file name, so the same key always reads and overwrites the same
     * cache file.
     */
    public static String md5Key(String key) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] keyBytes = key.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(keyBytes, "getBytes(...)");

        byte[] bytes = md.digest(keyBytes);
        Intrinsics.checkNotNull(bytes);
        // Joins the digest bytes, each formatted by TextFormatter.HEX_BYTE_EIGHT, with no
        // separator and no length limit (-1), then appends .jpg.
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", (Function1) TextFormatter.HEX_BYTE_EIGHT).concat(".jpg");
    }

    /**
     * Returns null on a miss, on a decode failure or on any exception, which sends the caller on
     * to a full decode.
     */
    public static Bitmap readDiskCache(Context ctx, String key, int targetSize) {
        try {
            File thumbDir = new File(ctx.getFilesDir(), "thumbcache");
            thumbDir.mkdirs();

            String md5Key = md5Key(key);
            File file = new File(thumbDir, md5Key);
            if (!file.isFile()) {
                return null;
            }
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bm == null) {
                return null;
            }
            // A stored thumbnail smaller than targetSize is treated as a miss; the decode that
            // follows then overwrites the same file with the larger bitmap.
            if (Math.max(bm.getWidth(), bm.getHeight()) >= targetSize) {
                // A hit refreshes the file's modification time.
                file.setLastModified(System.currentTimeMillis());
                return bm;
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

}
