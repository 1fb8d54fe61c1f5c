/*
 * Runs one of three jobs on the player activity, chosen by mode: 0 hides the overlay, 1 is the
 * polling step that waits for a network video's pre-download, and any other mode advances playback
 * by one item. Polling reads the shared DownloadCache state (completed files, fileSizes,
 * downloadQueue, currentUrl, lastProgressTime). From that it plays the finished local file,
 * updates the progress text and reposts loadingTimeoutTask every 500 ms, or clears pendingSmbUri
 * and falls back to streaming the item's own URI. Clearing pendingSmbUri before each switch to
 * playback makes any later poll stop at its early return.
 */
package app.media;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.telvidex.app.PlayerActivity;

import cache.CacheIndex;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlaybackRunnable implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlaybackRunnable(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PlayerActivity owner = this.activity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                View overlay = owner.overlayView;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayView");
                    throw null;
                }
            case 1:
                PlayerActivity player = this.activity;
                Intrinsics.checkNotNullParameter(player, "this$0");
                // Each early return here ends polling without reposting: for a closing or
                // destroyed activity, no pending download, or no item at the current index.
                if (player.isFinishing() || player.isDestroyed()) {
                    return;
                }
                Uri pendingUri = player.pendingSmbUri;
                if (pendingUri == null) {
                    return;
                }
                MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(player.playlist, player.index);
                if (mediaItem == null) {
                    return;
                }
                // If the current item is no longer the one being waited for, the loading UI is
                // hidden and polling stops.
                if (!Intrinsics.areEqual(mediaItem.uri, pendingUri)) {
                    player.hideLoading();
                    return;
                }
                long pendingStartMs = player.pendingStartMs;
                DownloadCache downloadCache = DownloadCache.INSTANCE;
                String uriStr = pendingUri.toString();
                Intrinsics.checkNotNullExpressionValue(uriStr, "toString(...)");
                // A finished download takes priority: the pending marker and both loading views
                // are cleared, and the local file plays from pendingStartMs.
                File completed = DownloadCache.getCompletedFile(player, uriStr);
                if (completed != null) {
                    player.pendingSmbUri = null;
                    View loadingView = player.loadingView;
                    if (loadingView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                        throw null;
                    }
                    loadingView.setVisibility(View.GONE);
                    View loadingTextView = player.loadingText;
                    if (loadingTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                        throw null;
                    }
                    loadingTextView.setVisibility(View.GONE);
                    AppLogger appLogger = AppLogger.INSTANCE;
                    appLogger.logMessage(player, "【视频预下载】下载完成，播本地：" + mediaItem.name);
                    Uri fromFile = Uri.fromFile(completed);
                    Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
                    PlayerActivity.playItem(player, mediaItem, fromFile, pendingStartMs, false, 24);
                    return;
                }
                String progressKey = pendingUri.toString();
                Intrinsics.checkNotNullExpressionValue(progressKey, "toString(...)");
                File completedAgain = DownloadCache.getCompletedFile(player, progressKey);
                // Percentage of the partial download, or -1 when it is neither cached nor queued.
                int progressPercent = 100;
                // completedAgain is non-null only if the file finished between the two checks. The
                // percent then stays 100, the text shows 100%, and, unless the stall check fires,
                // the next poll finds the file at its first check.
                if (completedAgain == null) {
                    if (CacheIndex.isKnown(progressKey) || DownloadCache.downloadQueue.contains(progressKey)) {
                        Long l = (Long) DownloadCache.fileSizes.get(progressKey);
                        if (l != null) {
                            long longValue = l.longValue();
                            // An unknown or non-positive total size gives 0% instead of being
                            // divided by.
                            if (longValue <= 0) {
                                progressPercent = 0;
                            } else {
                                long length = new File(DownloadCache.getCacheDir(player), DownloadCache.md5Hex(progressKey).concat(".part")).length();
                                // Progress is the .part file's length over the expected size,
                                // clamped to 0..99 so it never reads 100 before completion. For
                                // example, 30,000,000 of 120,000,000 bytes gives 25, and an
                                // oversized part file still shows 99.
                                progressPercent = RangesKt.coerceIn((int) ((length * 100) / longValue), 0, 99);
                            }
                        } else {
                            progressPercent = 0;
                        }
                    } else {
                        progressPercent = -1;
                    }
                }
                if (progressPercent >= 0) {
                    TextView textView = player.loadingText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                        throw null;
                    }
                    // The stall time that follows is 0 when there is no current download or no
                    // progress time recorded, so only an active download can pass the 45-second
                    // limit.
                    textView.setText("正在从共享盘接收视频 " + progressPercent + "%");
                    long stalledMs = (DownloadCache.currentUrl == null || DownloadCache.lastProgressTime == 0) ? 0L : SystemClock.elapsedRealtime() - DownloadCache.lastProgressTime;
                    // Give up on a download that made no progress for 45 seconds and stream instead.
                    if (stalledMs > 45000) {
                        // Giving up bumps this URI's retry count, drops it from CacheIndex and the
                        // download queue, resets DownloadCache.scheduled, and clears currentUrl if
                        // it names this URI. It then streams the original URI.
                        AppLogger.INSTANCE.logMessage(player, "【视频预下载】下载停滞45秒，放弃并回退在线播放：" + mediaItem.name);
                        String stalledKey = pendingUri.toString();
                        Intrinsics.checkNotNullExpressionValue(stalledKey, "toString(...)");
                        ConcurrentHashMap<String, Integer> concurrentHashMap = DownloadCache.retryCounts;
                        Integer retries = concurrentHashMap.get(stalledKey);
                        // A missing count is treated as 0, so the first stall stores 1.
                        concurrentHashMap.put(stalledKey, (retries == null ? Integer.valueOf(0) : retries).intValue() + 1);
                        CacheIndex.forget(stalledKey);
                        CacheIndex.discard(stalledKey);
                        LinkedBlockingDeque<String> linkedBlockingDeque = DownloadCache.downloadQueue;
                        // The queue removal holds the deque's own monitor and the scheduled reset
                        // holds the DownloadCache instance's monitor, so code locking those
                        // objects never sees either change half-done.
                        synchronized (linkedBlockingDeque) {
                            linkedBlockingDeque.remove(stalledKey);
                        }
                        synchronized (downloadCache) {
                            DownloadCache.scheduled = false;
                        }
                        if (Intrinsics.areEqual(DownloadCache.currentUrl, stalledKey)) {
                            DownloadCache.currentUrl = null;
                        }
                        player.pendingSmbUri = null;
                        View stalledTextView = player.loadingText;
                        if (stalledTextView != null) {
                            stalledTextView.setVisibility(View.GONE);
                            PlayerActivity.playItem(player, mediaItem, mediaItem.uri, pendingStartMs, false, 24);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                            throw null;
                        }
                    }
                    // No stall beyond the limit, so poll again in 500 ms.
                    player.handler.postDelayed(player.loadingTimeoutTask, 500L);
                    return;
                }
                // With percent -1 the URI is neither cached nor queued, and polling continues
                // every 500 ms until 8 seconds have passed since loadStartTime. For example, at
                // 7,600 ms it reposts and at 8,100 ms it gives up.
                long elapsedRealtime = SystemClock.elapsedRealtime() - player.loadStartTime;
                if (elapsedRealtime < 8000) {
                    player.handler.postDelayed(player.loadingTimeoutTask, 500L);
                    return;
                }
                // After 8 seconds the wait is abandoned and the item streams from its original
                // URI; unlike the stall path, this leaves retry counts, CacheIndex and the queue
                // unchanged.
                player.pendingSmbUri = null;
                View timedOutTextView = player.loadingText;
                if (timedOutTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                    throw null;
                }
                timedOutTextView.setVisibility(View.GONE);
                AppLogger.INSTANCE.logMessage(player, "【视频预下载】下载失败，回退在线播放：" + mediaItem.name);
                PlayerActivity.playItem(player, mediaItem, mediaItem.uri, pendingStartMs, false, 24);
                return;
            default:
                PlayerActivity host = this.activity;
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.moveBy(1);
                return;
        }
    }
}
