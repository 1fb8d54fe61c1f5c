/*
 * Delayed playback retry: it calls playMedia again with the same item, its URI, the start position
 * and autoPlay flag, and the retry count raised by one.
 */
package app.media;

import com.telvidex.app.PlayerActivity;

public final class PlaybackRetryTask implements Runnable {

    /**
     * Must equal activity.requestCounter when run; any other value turns the run into a no-op.
     */
    public final int token;

    public final PlayerActivity activity;

    public final MediaItem item;

    public final long position;

    public final boolean autoPlay;

    public final int retries;

    public PlaybackRetryTask(int token, PlayerActivity activity, MediaItem item, long position, boolean autoPlay, int retries) {
        this.token = token;
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.autoPlay = autoPlay;
        this.retries = retries;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        // 仅当播放请求未被替换且页面仍然存在时重试
        if (token == activity.requestCounter && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.playMedia(item, item.uri, position, autoPlay, retries + 1);
        }
    }
}
