/*
 * Media3 DataSource that plays files from an SMB share through random-access handles from
 * SmbShareManager. open positions a handle and records how many bytes remain. read serves bytes
 * from it, reopening the handle after idle gaps or failed reads and resuming at the offset implied
 * by bytesRemaining. close logs average throughput for large transfers and releases the handle.
 * Every reopen depends on totalLength and bytesRemaining staying in step with what read has
 * delivered.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import java.io.IOException;

import jcifs.smb.SmbRandomAccessFile;
import kotlin.jvm.internal.Intrinsics;

public final class SmbDataSource extends BaseDataSource {
    public final Context ctx;
    public long bytesRead;
    public SmbRandomAccessFile file;
    /**
     * Time of the previous read; reset to 0 by open, so the first read after open never triggers
     * the idle reopen.
     */
    public long lastReadTime;
    public long startTime;
    public Uri uri;
    public long bytesRemaining;
    public long totalLength;

    public SmbDataSource(Context ctx) {
        // true marks this source as a network source for transfer listeners.
        super(true);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.ctx = ctx;
    }

    @Override
    public final void close() {
        // Speed is logged only past 4 MiB and more than one second: 8 MiB in 2 s is reported as
        // 8MB at 4.0MB/s.
        if (bytesRead > 4 * 1024 * 1024L) {
            double sec = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
            if (sec > 1.0) {
                AppLogger.INSTANCE.logMessage(ctx, "【共享盘速度】本次视频读取 " + (bytesRead / (1024 * 1024)) + "MB，平均 " + String.format("%.1f", new Object[]{Double.valueOf(bytesRead / 1024.0 / 1024.0 / sec)}) + "MB/s");
            }
        }
        // Close errors are swallowed so the handle and URI are always cleared and transferEnded
        // still runs.
        try {
            SmbRandomAccessFile f = file;
            if (f != null) {
                f.close();
            }
        } catch (Exception unused) {
        }
        file = null;
        uri = null;
        transferEnded();
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        Uri u = dataSpec.uri;
        uri = u;
        String s = u.toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        SmbRandomAccessFile openRandomAccess = SmbShareManager.INSTANCE.openRandomAccess(ctx, s);
        file = openRandomAccess;
        totalLength = openRandomAccess.length();
        long read = dataSpec.position;
        if (read > 0) {
            openRandomAccess.seek(read);
        }
        long sub = totalLength - read;
        // The reported length is the rest of the file from the requested position. 1000 bytes
        // opened at 400 gives 600, and a position past the end gives 0.
        bytesRemaining = sub >= 0 ? sub : 0L;
        lastReadTime = 0L;
        bytesRead = 0L;
        startTime = SystemClock.elapsedRealtime();
        transferInitializing(dataSpec);
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    public final Exception reopen() {
        // The current offset is derived from bytes not yet read: with totalLength 1000 and 600
        // remaining, the new handle seeks to 400.
        long positionBeforeReopen = totalLength - bytesRemaining;
        try {
            SmbRandomAccessFile f = file;
            if (f != null) {
                f.close();
            }
        } catch (Exception ignored) {}
        Exception exception = null;
        file = null;
        try {
            SmbShareManager smbap = SmbShareManager.INSTANCE;
            smbap.reset();
            Uri u = uri;
            // Without a URI there is nothing to reopen; file stays null and null is returned.
            if (u == null) return exception;
            String s = u.toString();
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            SmbRandomAccessFile openRandomAccess = smbap.openRandomAccess(ctx, s);
            if (positionBeforeReopen > 0L)
                openRandomAccess.seek(positionBeforeReopen);
            this.file = openRandomAccess;
            return exception;
        }
        catch (Exception e) {
            // On failure the exception is returned rather than thrown, and file stays null; read
            // then waits and retries.
            exception = e;
        }
        return exception;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            long left = bytesRemaining;
            if (left == 0L) {
                return -1;
            }
            // Reads never go past the end recorded at open.
            int toRead = (int) Math.min(length, left);
            long now = SystemClock.elapsedRealtime();
            long last = lastReadTime;
            // After a long pause the SMB handle may be stale, so reopen before reading
            if (last > 0L && now - last > 3000L && file != null) {
                reopen();
            }
            lastReadTime = now;
            Exception lastErr = null;
            // Up to five attempts with exponential backoff, resuming at the current position
            for (int attempt = 1; attempt < 6; attempt++) {
                if (file == null) {
                    // The wait doubles per attempt: 1 s, 2 s, 4 s, 8 s and 16 s for attempts 1 to
                    // 5.
                    Thread.sleep(Math.min(1000L << Math.min(attempt - 1, 4), 16000L));
                    Exception ex = reopen();
                    if (ex != null) {
                        lastErr = ex;
                    }
                    if (file == null) {
                        continue;
                    }
                }
                SmbRandomAccessFile current = file;
                if (current != null) {
                    int read;
                    try {
                        read = current.read(buffer, offset, toRead);
                    } catch (Exception ex) {
                        // bytesRemaining is untouched after a failed read, so the reopen seeks
                        // back to the same offset before the retry.
                        lastErr = ex;
                        Thread.sleep(Math.min(1000L << Math.min(attempt - 1, 4), 16000L));
                        Exception reopenErr = reopen();
                        if (reopenErr != null) {
                            lastErr = reopenErr;
                        }
                        continue;
                    }
                    if (read > 0) {
                        bytesRemaining -= read;
                        bytesRead += read;
                        bytesTransferred(read);
                        return read;
                    }
                    // A read of 0 or -1 from the share is reported to the player as end of input.
                    return -1;
                }
            }
            AppLogger crashLogger = AppLogger.INSTANCE;
            Thread currentThread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(currentThread, "currentThread(...)");
            IOException failure = new IOException("共享盘视频读取中断（断点续读5次仍失败）：" +
                    uri, lastErr);
            crashLogger.logCrash(ctx, currentThread, failure);
            // Reported to the player as an error, not as the end of the stream.
            throw failure;
        } catch (Throwable th) {
            // Rethrows checked exceptions such as IOException and InterruptedException unchanged,
            // even though read declares none.
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked generic cast lets the compiler accept a checked Throwable escaping; no value
     * is ever returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
