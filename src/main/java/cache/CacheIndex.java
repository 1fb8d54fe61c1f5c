package cache;

import app.media.DownloadCache;

/**
 * Which video-cache downloads are running (DownloadCache.activeUrls) and which are wanted now (DownloadCache.urgent,
 * the item the player waits for): a queued download yields to an urgent one.
 */
public final class CacheIndex {
    private CacheIndex() {
    }

    /** Marks url as downloading; false if it already is. */
    public static boolean shouldStart(String url) {
        return DownloadCache.activeUrls.add(url);
    }

    public static void release(String url) {
        DownloadCache.activeUrls.remove(url);
    }

    public static boolean isKnown(String url) {
        return DownloadCache.activeUrls.contains(url);
    }

    public static void forget(String url) {
        DownloadCache.activeUrls.remove(url);
    }

    public static void promote(String url) {
        DownloadCache.urgent.add(url);
    }

    /** Whether url is one of the urgent downloads (which others give way to). */
    public static boolean isPreempted(String url) {
        return DownloadCache.urgent.contains(url);
    }

    public static void markDone(String url) {
        DownloadCache.urgent.remove(url);
    }

    public static void discard(String url) {
        DownloadCache.urgent.remove(url);
    }

    /** Whether the cache file stem (md5 of the url) belongs to a running or queued download. */
    public static boolean isTracked(String stem) {
        for (String url : DownloadCache.activeUrls) {
            if (DownloadCache.md5Hex(url).equals(stem)) {
                return true;
            }
        }
        for (String url : DownloadCache.downloadQueue) {
            if (DownloadCache.md5Hex(url).equals(stem)) {
                return true;
            }
        }
        return false;
    }
}
