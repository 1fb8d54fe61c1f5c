/*
 * Background probe that waits 3 seconds and then walks the player's playlist, starting at the
 * current index. It picks SMB videos whose names end in .mov, skipping any with a probe result or
 * a completed download. Each one is opened as an MP4 source, whether it validated is recorded in
 * previewChecked, and valid files are queued for download at the tail. The walk stops once
 * player.targetIndex no longer equals this task's generation, so a newer task replaces this one.
 */
package app.media;

import android.net.Uri;

import com.telvidex.app.PlayerActivity;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/** 延迟 3 秒后检查播放列表中的 SMB .mov 视频，能打开的加入预下载队列。 */
public final class PreloadTask extends Lambda implements Function0 {
    public final PlayerActivity player;
    /**
     * Compared with player.targetIndex at each step; a mismatch ends the task.
     */
    public final int generation;

    public PreloadTask(PlayerActivity player, int generation) {
        super(0);
        this.player = player;
        this.generation = generation;
    }

    @Override
    public final Object invoke() {
        try {
            Thread.sleep(3000);
            int size = this.player.playlist.size();
            // The loop bound is read once, and the index wraps from the current item; with 5 items
            // and index 3, it visits 3, 4, 0, 1, 2.
            for (int i = 0; i < size && this.generation == this.player.targetIndex; i++) {
                List list = this.player.playlist;
                int itemIndex = (this.player.index + i) % list.size();
                // getOrNull yields null if the playlist shrank meanwhile, and that item is
                // skipped.
                MediaItem item = (MediaItem) CollectionsKt.getOrNull(list, itemIndex);
                if (item != null && item.isVideo && Intrinsics.areEqual("smb", item.uri.getScheme())) {
                    String nameLower = item.name;
                    // Lowercased with Locale.ROOT so the .mov match ignores case whatever the
                    // device locale.
                    String lower = nameLower.toLowerCase(Locale.ROOT);
                    if (StringsKt.endsWith(lower, ".mov", false)) {
                        String uriStr = item.uri.toString();
                        if (DownloadCache.previewChecked.get(uriStr) == null
                                && DownloadCache.getCompletedFile(this.player, uriStr) == null) {
                            while (true) {
                                // Waits in 1-second steps while downloads are cancelled or the
                                // player has a pending SMB uri, checking the generation each time.
                                if (!DownloadCache.cancelRequested && this.player.pendingSmbUri == null) {
                                    PlayerActivity player = this.player;
                                    Uri uri = item.uri;
                                    RandomAccessSource source = AppUtils.openMediaSource(player, uri);
                                    // Three outcomes: true when validation returns a demuxer,
                                    // false when it returns null, and null when it throws. A null
                                    // outcome is not recorded, so that file is probed again by a
                                    // later task.
                                    Boolean success = null;
                                    try {
                                        Mp4Demuxer demuxer = AppUtils.openValidatedSource(source);
                                        if (demuxer == null) {
                                            success = false;
                                        } else {
                                            try {
                                                // Only opening is being tested, so the demuxer is
                                                // closed straight away.
                                                demuxer.close();
                                            } catch (Throwable ignored) {
                                            }
                                            success = true;
                                        }
                                    } catch (Throwable e) {
                                        // 打开出错时结果未知，不记录
                                    }
                                    if (Intrinsics.areEqual(success, true)) {
                                        DownloadCache.previewChecked.put(uriStr, true);
                                        // Queued at the tail without priority, so items the player
                                        // requests with priority stay ahead.
                                        DownloadCache.INSTANCE.enqueue(this.player, uriStr, false);
                                    } else if (Intrinsics.areEqual(success, false)) {
                                        DownloadCache.previewChecked.put(uriStr, false);
                                    }
                                    if (this.generation != this.player.targetIndex) {
                                        return Unit.INSTANCE;
                                    }
                                    break;
                                }
                                if (this.generation != this.player.targetIndex) {
                                    return Unit.INSTANCE;
                                }
                                Thread.sleep(1000);
                            }
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Rethrows any exception unchecked, including an InterruptedException from the sleeps.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
