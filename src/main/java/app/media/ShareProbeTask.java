/*
 * Probes a shared-drive video for its demuxer on a single-thread executor and waits at most 12
 * seconds. On a timeout it logs, resets SmbShareManager, sleeps 2 seconds and probes once more. It
 * then shuts the executor down and posts PlaybackStarter to the UI thread with the result and the
 * timeout flag. Because invoke blocks for up to about 26 seconds, it must not run on the UI
 * thread.
 */
package app.media;

import android.net.Uri;

import com.telvidex.app.PlayerActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.tasks.BackgroundTask;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ShareProbeTask extends Lambda implements Function0 {
    public final PlayerActivity activity;
    /**
     * Used in the timeout logs and passed on to PlaybackStarter; the other settings are only
     * forwarded.
     */
    public final MediaItem source;
    public final Uri uri;
    public final int mode;
    public final boolean flag;
    public final long delayMillis;
    public final boolean enabled;
    public final int level;

    public ShareProbeTask(PlayerActivity activity, MediaItem source, Uri uri, int mode, boolean flag, long delayMillis, boolean enabled, int level) {
        super(0);
        this.activity = activity;
        this.source = source;
        this.uri = uri;
        this.mode = mode;
        this.flag = flag;
        this.delayMillis = delayMillis;
        this.enabled = enabled;
        this.level = level;
    }

    /**
     * Returns the probe's demuxer, or null. Null with timedOut set means the wait expired. Null
     * with timedOut unset means the probe failed, was interrupted or returned another type, since
     * all of these are swallowed.
     */
    public static final Mp4Demuxer awaitResult(Ref.BooleanRef timedOut, Future future) {
        Mp4Demuxer result = null;
        try {
            result = (Mp4Demuxer) future.get(12L, TimeUnit.SECONDS);
        } catch (TimeoutException ex) {
            timedOut.element = true;
            // Finish the stuck probe on a background thread
            ThreadsKt.thread(true, true, null, null, -1, new BackgroundTask(4, future));
        } catch (Throwable t) {}
        return result;
    }

    @Override
    public final Object invoke() {
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor(new ProbeThreadFactory());
            Ref.BooleanRef timedOut = new Ref.BooleanRef();
            Ref.ObjectRef result = new Ref.ObjectRef();
            Future firstProbe = executor.submit(new PlayerLoadTask(this.activity, 0, this.uri));
            // Retries only when the wait timed out; a probe that failed outright goes straight to
            // playback with a null result.
            if ((result.element = awaitResult(timedOut, firstProbe)) == null && timedOut.element) {
                AppLogger.INSTANCE.logMessage(this.activity, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u5171\u4eab\u76d8\u63a2\u6d4b\u8d85\u65f6\uff0812\u79d2\uff09\uff0c\u4f5c\u5e9f\u8fde\u63a5\u91cd\u8bd5\uff1a"
                        + this.source.uri);
                SmbShareManager.INSTANCE.reset();
                Thread.sleep(2000L);
                // Cleared so the second wait reports only its own timeout.
                timedOut.element = false;
                Future retryProbe = executor.submit(new PlayerLoadTask(this.activity, 0, this.uri));
                // A second timeout ends retrying; PlaybackStarter then receives null and timedOut
                // true.
                if ((result.element = awaitResult(timedOut, retryProbe)) == null && timedOut.element) {
                    AppLogger.INSTANCE.logMessage(this.activity, "\u3010\u8001\u76f8\u673a\u89c6\u9891\u3011\u91cd\u8bd5\u4ecd\u8d85\u65f6\uff0c\u539f\u5730\u7b49\u7f51\u7edc\u6062\u590d\uff1a"
                            + this.source.uri);
                }
            }
            // shutdown stops new submissions but lets a running probe finish.
            executor.shutdown();
            // Passes the Ref holders themselves, so PlaybackStarter sees the final result and flag
            // values.
            this.activity.runOnUiThread(new PlaybackStarter(this.mode, this.activity, result, this.flag, timedOut, this.source, this.delayMillis, this.enabled, this.level, this.uri));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including InterruptedException from the sleep,
            // without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased and never checked, which lets a checked exception escape a method
     * that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
