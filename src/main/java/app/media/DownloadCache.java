/*
 * Keeps local copies of SMB videos. enqueue puts a url in a shared deque, and scheduleDownload
 * starts one background thread running BackgroundJob. download copies the remote file into a .part
 * named by the url's MD5 and renames it to .done once every byte is written. Threads coordinate
 * through static fields: currentUrl and lastProgressTime describe the running transfer, urgent and
 * cancelRequested make a long transfer yield, and a change in retryCounts abandons a round.
 * readChunk retries reads with reconnects, and trimCache deletes files once the folder passes 1
 * GiB.
 */
package app.media;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import jcifs.smb.SmbRandomAccessFile;

import cache.CacheIndex;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/** SMB 视频预下载到本地缓存目录。 */
public final class DownloadCache {

    public static final DownloadCache INSTANCE = new DownloadCache();

    /**
     * 1 GiB, i.e. 1073741824 bytes. trimCache deletes files until the folder total is at or below
     * this.
     */
    private static final long CACHE_LIMIT = 1024L * 1024L * 1024L;
    public static volatile boolean scheduled;
    public static volatile boolean cancelRequested;
    /**
     * Incremented and passed to each new thread. Only written inside the synchronized
     * scheduleDownload.
     */
    public static int generation;
    // 当前正在下载的 url
    public static volatile String currentUrl;
    public static final ConcurrentHashMap.KeySetView<String, Boolean> activeUrls = ConcurrentHashMap.newKeySet();
    // 每个 url 的文件总长度
    public static final ConcurrentHashMap<String, Long> fileSizes = new ConcurrentHashMap<>();
    // 优先下载的 url 集合
    public static final ConcurrentHashMap.KeySetView<String, Boolean> urgent = ConcurrentHashMap.newKeySet();
    // 待下载队列
    public static final LinkedBlockingDeque<String> downloadQueue = new LinkedBlockingDeque<>();
    // 预检结果：能否打开该视频
    public static final ConcurrentHashMap<String, Boolean> previewChecked = new ConcurrentHashMap<>();
    public static volatile long lastProgressTime;

    /** 下载已完成（返回文件）；未下完返回 null。 */
    public static File getCompletedFile(Context ctx, String url) {
        File done = getDoneFile(ctx, url);
        // A .done file of length 0 counts as not downloaded.
        return done.exists() && done.length() > 0 ? done : null;
    }

    public static File getDoneFile(Context ctx, String url) {
        return new File(getCacheDir(ctx), md5Hex(url) + ".done");
    }

    public static File getCacheDir(Context ctx) {
        File dir = new File(ctx.getFilesDir(), "video_cache");
        // Created on every call so callers can write without checking. The mkdirs result is
        // ignored.
        dir.mkdirs();
        return dir;
    }

    // 每个 url 的重试计数；下载中计数变化则放弃本轮
    public static final java.util.concurrent.ConcurrentHashMap<String, Integer> retryCounts = new java.util.concurrent.ConcurrentHashMap<>();

    /** 把文件下载到 .part（支持续传），读满后改名为 .done。 */
    public static void download(Context ui, String url) {
        // A complete copy is just marked done in the index. shouldStart lets the index refuse a
        // start, for example for a url that is already running.
        if (getCompletedFile(ui, url) != null) { CacheIndex.markDone(url); return; }
        if (!CacheIndex.shouldStart(url)) return;

        // Captured at the start so the loop can notice another thread changing the count and stop
        // this round.
        int startRetry = retryCounts.getOrDefault(url, 0);
        currentUrl = url;
        lastProgressTime = SystemClock.elapsedRealtime();
        File part = new File(getCacheDir(ui), md5Hex(url) + ".part");
        SmbRandomAccessFile[] rafHolder = { null };
        try {
            // Requires at least 300 MiB (314572800 bytes) of free space before the remote file is
            // even opened.
            if (getCacheDir(ui).getUsableSpace() < 300L * 1048576) {
                AppLogger.INSTANCE.logMessage(ui, "【视频预下载】电视存储不足，放弃：" + StringsKt.substringAfterLast(url, '/', url));
                return;
            }
            rafHolder[0] = SmbShareManager.INSTANCE.openRandomAccess(ui, url);
            long total = rafHolder[0].length();
            fileSizes.put(url, total);

            // Resumes from the length of the existing .part. It is clamped to the remote size, so
            // a .part longer than the remote file is treated as complete.
            long cursor = part.length();
            if (cursor > total) cursor = total;
            // A .part already matching a non-empty remote file is only renamed. This path does not
            // call markDone.
            if (total > 0L && cursor == total) {
                part.renameTo(getDoneFile(ui, url));
                try { if (rafHolder[0] != null) rafHolder[0].close(); } catch (Throwable ignored) {}
                return;
            }

            RandomAccessFile raf = new RandomAccessFile(part, "rw");
            raf.seek(cursor);
            byte[] buf = new byte[256 * 1024];
            long downloadedThisRound = 0;
            long endPos = cursor;
            boolean complete;
            try {
                while (endPos < total) {
                    // 本轮已下超过 8MB 时给优先请求让位：放回队首，稍后续传
                    if (endPos > 0 && downloadedThisRound > 8L * 1048576
                            && (cancelRequested || (!urgent.isEmpty() && !CacheIndex.isPreempted(url)))) {
                        synchronized (downloadQueue) { downloadQueue.offerFirst(url); }
                        return;
                    }
                    // Reads at most one 256 KiB buffer or whatever remains; with 100 KiB left it
                    // asks for 102400 bytes.
                    long aligned = Math.min((long) buf.length, total - endPos);
                    int read = readChunk(ui, rafHolder, url, endPos, buf, (int) aligned);
                    // A read of 0 or less ends the loop. The file is then incomplete, and the
                    // short-read message is logged.
                    if (read <= 0) break;
                    // If the retry count changed, the chunk just read is dropped and the method
                    // returns.
                    if (retryCounts.getOrDefault(url, 0) != startRetry) return;
                    raf.write(buf, 0, read);
                    downloadedThisRound += read;
                    lastProgressTime = SystemClock.elapsedRealtime();
                    part.setLastModified(System.currentTimeMillis());
                    endPos += read;
                }
                // sync forces the written bytes to storage before the rename marks the file as
                // finished.
                if (endPos >= total) raf.getFD().sync();
                // 未读满时不改名，避免残缺文件被当作完成副本
                complete = endPos >= total;
            } finally {
                try { raf.close(); } catch (Throwable ignored) {}
                try { if (rafHolder[0] != null) rafHolder[0].close(); } catch (Throwable ignored) {}
            }
            if (complete) {
                part.renameTo(getDoneFile(ui, url));
                CacheIndex.markDone(url);
                trimCache(ui);
                AppLogger.INSTANCE.logMessage(ui, "【视频预下载】完成 " + (total / 1024 / 1024) + "MB：" + StringsKt.substringAfterLast(url, '/', url));
            } else {
                AppLogger.INSTANCE.logMessage(ui, "【视频预下载】读取提前结束（" + endPos + "/" + total + "）：" + StringsKt.substringAfterLast(url, '/', url));
            }
        } catch (Throwable e) {
            try { if (rafHolder[0] != null) rafHolder[0].close(); } catch (Throwable ignored) {}
            AppLogger.INSTANCE.logMessage(ui, "【视频预下载】失败：" + StringsKt.substringAfterLast(url, '/', url) + "（" + e.getClass().getSimpleName() + "）");
        } finally {
            CacheIndex.release(url);
            // Cleared only if no other download has replaced currentUrl in the meantime.
            if (Intrinsics.areEqual(currentUrl, url)) currentUrl = null;
        }
    }

    public static int readChunk(Context ctx, SmbRandomAccessFile[] rafHolder, String url, long offset, byte[] buf, int len) throws java.io.IOException {
        Exception lastError = null;
        // Five attempts. After each failure the old handle is closed, the SMB connection is reset,
        // and the thread sleeps 1, 2, 4, 8 then 16 seconds (1000 shifted by attempt - 1, capped at
        // 16000) before reopening.
        for (int attempt = 1; attempt < 6; attempt++) {
            try {
                // A null handle, left by a failed reopen, skips straight to the reconnect step.
                if (rafHolder[0] != null) {
                    rafHolder[0].seek(offset);
                    return rafHolder[0].read(buf, 0, len);
                }
            } catch (Exception e) {
                lastError = e;
            }
            // 读取失败：关闭旧句柄，重置连接，按指数退避后重新打开
            try {
                if (rafHolder[0] != null) rafHolder[0].close();
            } catch (Throwable ignored) {}
            rafHolder[0] = null;
            try {
                SmbShareManager.INSTANCE.reset();
                int p = Math.min(attempt - 1, 4);
                Thread.sleep(Math.min(1000L << p, 16000L));
                rafHolder[0] = SmbShareManager.INSTANCE.openRandomAccess(ctx, url);
            } catch (Exception e) {
                lastError = e;
                if (e instanceof InterruptedException) {
                    // Restores the interrupt flag, which the catch would otherwise swallow.
                    // Attempts continue after this.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Also reached when the fifth reopen succeeds, because no read follows it. The cause is
        // the last exception seen.
        throw new java.io.IOException("共享盘读取中断（重连5次仍失败）", lastError);
    }

    // 缓存超过上限时，先删已完成的 .done，再删索引中未登记的 .part
    public static void trimCache(Context ctx) {
        java.io.File[] files = getCacheDir(ctx).listFiles();
        if (files == null) return;
        long total = 0;
        for (java.io.File f : files) total += f.length();
        if (total <= CACHE_LIMIT) return;

        java.util.List<java.io.File> dones = new java.util.ArrayList<>();
        for (java.io.File f : files) {
            if (StringsKt.endsWith(f.getName(), ".done", false)) dones.add(f);
        }
        // Completed files come first in the deletion order, then untracked partial files. The
        // order within each group comes from FileSortComparator modes 9 and 10.
        java.util.List<java.io.File> sortedDone = CollectionsKt.sortedWith(dones, new FileSortComparator(9));
        java.util.List<java.io.File> parts = new java.util.ArrayList<>();
        for (java.io.File f : files) {
            if (StringsKt.endsWith(f.getName(), ".part", false)) {
                // 索引中仍登记的 .part 不删
                String name = f.getName();
                // Removing the extension leaves the MD5 name, so isTracked receives the hash, not
                // the original url.
                int dot = StringsKt.lastIndexOf(name, ".", StringsKt.getLastIndex(name), false);
                String url = dot != -1 ? name.substring(0, dot) : name;
                if (!CacheIndex.isTracked(url)) parts.add(f);
            }
        }
        java.util.List<java.io.File> sortedParts = CollectionsKt.sortedWith(parts, new FileSortComparator(10));
        for (java.io.File f : (java.util.List<java.io.File>) CollectionsKt.plus(sortedDone, sortedParts)) {
            // Deletes until the running total is back under the limit; at 1.1 GiB, roughly 100 MiB
            // of files go.
            if (total <= CACHE_LIMIT) break;
            total -= f.length();
            f.delete();
        }
    }

    /** url 的 MD5 十六进制串，用作缓存文件名。 */
    public static String md5Hex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(Charsets.UTF_8));
            // Each of the 16 MD5 bytes is formatted by TextFormatter.HEX_BYTE, and the results are
            // joined with no separator.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", (Function1) TextFormatter.HEX_BYTE);
        } catch (NoSuchAlgorithmException e) {
            // Rethrows the checked exception without declaring it. Every Java platform must
            // provide MD5.
            throw sneakyThrow(e);
        }
    }

    /** 加入下载队列；priority 为 true 时放到队首。 */
    public final void enqueue(Context ctx, String url, boolean priority) {
        if (getCompletedFile(ctx, url) != null) {
            return;
        }
        if (priority) {
            // Promotes the url in the index before it is moved to the head of the queue.
            CacheIndex.promote(url);
        }
        synchronized (downloadQueue) {
            // Removing the url first keeps it in the deque at most once. A repeat call moves it to
            // the head or the tail.
            downloadQueue.remove(url);
            if (priority) {
                downloadQueue.offerFirst(url);
            } else {
                downloadQueue.offerLast(url);
            }
        }
        // The application context is passed so the long-running thread does not hold on to an
        // Activity.
        scheduleDownload(ctx.getApplicationContext());
    }

    /** 启动后台下载线程；已启动则跳过。 */
    public final synchronized void scheduleDownload(Context ctx) {
        // While scheduled is true, further calls return at once, so each time the flag is set only
        // one thread starts.
        if (scheduled) {
            return;
        }
        scheduled = true;
        int gen = ++generation;
        // Starts a daemon thread named video-cache immediately. A priority of -1 leaves the
        // default priority unchanged.
        ThreadsKt.thread(true, true, null, "video-cache", -1, new BackgroundJob(ctx, this, gen, 2));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause.
        throw (T) thrown;
    }
}
