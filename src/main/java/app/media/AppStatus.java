package app.media;

import com.telvidex.app.MainActivity;

/** Whether the main screen has an album to play. */
public final class AppStatus {
    private AppStatus() {
    }

    public static boolean isReady(MainActivity activity) {
        return AppUtils.loadSavedAlbum(activity) != null;
    }
}
