package app.media;

import android.view.View;

import com.telvidex.app.GalleryFlowActivity;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GalleryLayoutRunnable implements Runnable {
    public final int type;
    public final GalleryFlowActivity activity;

    public GalleryLayoutRunnable(GalleryFlowActivity galleryFlowActivity, int i) {
        this.type = i;
        this.activity = galleryFlowActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.type == 0) {
            GalleryFlowActivity galleryFlowActivity = this.activity;
            Intrinsics.checkNotNullParameter(galleryFlowActivity, "this$0");
            View view = galleryFlowActivity.hint;
            if (view != null) {
                view.animate().alpha(0.0f).setDuration(800L).start();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
        }
        final GalleryFlowActivity galleryFlowActivity2 = this.activity;
        Intrinsics.checkNotNullParameter(galleryFlowActivity2, "this$0");
        View laySlots = galleryFlowActivity2.root;
        if (laySlots == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        galleryFlowActivity2.viewWidth = laySlots.getWidth();
        View view2 = galleryFlowActivity2.root;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        galleryFlowActivity2.viewHeight = view2.getHeight();
        if (galleryFlowActivity2.viewWidth == 0 || galleryFlowActivity2.viewHeight == 0) {
            return;
        }
        // Tile sizes follow the root height; then the lanes are filled on a worker thread.
        int i3 = (int) (galleryFlowActivity2.viewHeight * 0.6f);
        galleryFlowActivity2.itemHeight = i3;
        galleryFlowActivity2.itemWidth = (int) ((i3 * 4.0f) / 3.0f);
        galleryFlowActivity2.selectedWidth = (int) ((i3 * 3.0f) / 4.0f);
        galleryFlowActivity2.itemOverlapPx = galleryFlowActivity2.dp(17);
        galleryFlowActivity2.itemBorderPx = galleryFlowActivity2.dp(9);
        ThreadsKt.thread(true, false, null, null, -1, new GalleryFlowTask(galleryFlowActivity2, 0));
    }
}
