/*
 * Does one of two jobs for the gallery screen, chosen by type. Type 0 fades the hint view out. Any
 * other type measures the root view, derives the tile geometry from its height, and starts a
 * worker thread that runs GalleryFlowTask.
 */
package app.media;

import android.view.View;

import com.telvidex.app.GalleryFlowActivity;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GalleryLayoutRunnable implements Runnable {
    public final int type;
    public final GalleryFlowActivity activity;

    public GalleryLayoutRunnable(GalleryFlowActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.type == 0) {
            GalleryFlowActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            View view = activity.hint;
            // hint and root must already be set. A null one throws an uninitialized-property
            // exception rather than being skipped.
            if (view != null) {
                view.animate().alpha(0.0f).setDuration(800L).start();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
        }
        final GalleryFlowActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        View laySlots = activity.root;
        if (laySlots == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        activity.viewWidth = laySlots.getWidth();
        View root = activity.root;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        activity.viewHeight = root.getHeight();
        // A zero width or height means the root has not been laid out yet. In that case the
        // geometry fields are left unchanged and no thread starts.
        if (activity.viewWidth == 0 || activity.viewHeight == 0) {
            return;
        }
        // Tile sizes follow the root height; then the lanes are filled on a worker thread.
        int itemHeight = (int) (activity.viewHeight * 0.6f);
        // Example: a root height of 1000 px gives itemHeight 600, itemWidth 800 (4:3) and
        // selectedWidth 450 (3:4).
        activity.itemHeight = itemHeight;
        activity.itemWidth = (int) ((itemHeight * 4.0f) / 3.0f);
        activity.selectedWidth = (int) ((itemHeight * 3.0f) / 4.0f);
        activity.itemOverlapPx = activity.dp(17);
        activity.itemBorderPx = activity.dp(9);
        // All geometry fields are written before the thread starts, and Thread.start makes those
        // writes visible to it. The thread starts at once and is not a daemon.
        ThreadsKt.thread(true, false, null, null, -1, new GalleryFlowTask(activity, 0));
    }
}
