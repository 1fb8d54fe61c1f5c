package app.media;

import android.widget.TextView;

import com.telvidex.app.WallActivity;

/** UI thread: shows the favourites count (ActionTask kind 1) on a WallActivity card. */
public final class FavoritesCountUpdater implements Runnable {
    public final WallActivity activity;
    public final TextView view;
    public final int count;
    public final String label;

    public FavoritesCountUpdater(WallActivity activity, TextView view, int count, String label) {
        this.activity = activity;
        this.view = view;
        this.count = count;
        this.label = label;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        view.setText(count > 0 ? label + " · 精选 " + count + " 张" : label + " · 还没有精选照片");
    }
}
