/*
 * Exposes a file on an SMB share as a RandomAccessSource, opened through SmbShareManager from a
 * context and a path. The length is read once when the file is opened and is then served from the
 * field. Reads seek and read on the shared handle under the object lock. On a failure the handle
 * is dropped, the manager is reset and the file is reopened, with growing pauses before the next
 * attempt.
 */
package app.media;

import android.content.Context;

import java.io.IOException;

import jcifs.smb.SmbRandomAccessFile;
import kotlin.jvm.internal.Intrinsics;

public final class SmbFileSource implements RandomAccessSource {
    public final Context appContext;
    public final String path;
    /**
     * Cached at construction; a reconnect does not refresh it.
     */
    public final long length;
    public SmbRandomAccessFile file;
    public SmbFileSource(final Context ctx, final String path) throws IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.path = path;
        // 保存 ApplicationContext，重建连接时用
        this.appContext = ctx.getApplicationContext();
        this.file = SmbShareManager.INSTANCE.openRandomAccess(ctx, this.path);
        this.length = this.file.length();
    }

    @Override
    public final long length() {
        return this.length;
    }

    @Override
    public final void close() {
        try { if (this.file != null) this.file.close(); } catch (final Throwable t) { }
        // Nulling the handle makes a later read go straight to the reconnect path instead of using
        // a closed file.
        this.file = null;
    }

    @Override
    public final int read(final long pos, final byte[] buf, final int off, final int len) throws IOException {
        synchronized (this) {
            // 最多尝试 5 次读
            Exception lastError = null;
            // Five rounds; a null handle skips the read and falls through to the reconnect.
            for (int i = 1; i < 6; i++) {
                // 第 1-5 次，都看 current 现在是否可用；
                final SmbRandomAccessFile current = file;
                if (current != null) try {
                    current.seek(pos);
                    return current.read(buf, off, len);
                }
                catch (final Exception e) { // java.net.SocketException extends IOException
                    lastError = e;
                }
                // 检测到连接失效；释放连接
                try { if (file != null) file.close(); } catch (final Throwable t) { }
                file = null;
                try {
                    SmbShareManager.INSTANCE.reset();
                    // 1000,2000,4000,8000,16000 accumulates to 31sec
                    Thread.sleep(Math.min(1000L << (Math.min(i - 1, 4)), 16000L));
                    file = SmbShareManager.INSTANCE.openRandomAccess(appContext, path);
                    // 新连接在下次循环读取
                }
                catch (final Exception e) { // java.net.SocketException extends IOException
                    lastError = e;
                    if (e instanceof InterruptedException) {
                        // Restores the interrupt flag so callers can still see the interruption.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // 5 次读、5 次建连均失败，抛出最后一次异常
            throw new IOException("共享盘读取中断（重连5次仍失败）", lastError);
        }
    }
}
