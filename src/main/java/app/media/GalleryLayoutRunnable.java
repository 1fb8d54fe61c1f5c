package app.media;

import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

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
            int i = GalleryFlowActivity.FLAGS;
            X1.h_2.e("this$0", galleryFlowActivity);
            View view = galleryFlowActivity.hintView;
            if (view != null) {
                view.animate().alpha(0.0f).setDuration(800L).start();
                return;
            } else {
                X1.h_2.h("hint");
                throw null;
            }
        }
        final GalleryFlowActivity galleryFlowActivity2 = this.activity;
        int i2 = GalleryFlowActivity.FLAGS;
        X1.h_2.e("this$0", galleryFlowActivity2);
        View laySlots = galleryFlowActivity2.rootView;
        if (laySlots == null) {
            X1.h_2.h("root");
            throw null;
        }
        galleryFlowActivity2.rootWidth = laySlots.getWidth();
        View view2 = galleryFlowActivity2.rootView;
        if (view2 == null) {
            X1.h_2.h("root");
            throw null;
        }
        galleryFlowActivity2.rootHeight = view2.getHeight();
        if (galleryFlowActivity2.rootWidth == 0 || galleryFlowActivity2.rootHeight == 0) {
            return;
        }
        // Tile sizes follow the root height; then the lanes are filled on a worker thread.
        int i3 = (int) (galleryFlowActivity2.rootHeight * 0.6f);
        galleryFlowActivity2.tileHeight = i3;
        galleryFlowActivity2.tileWidth = (int) ((i3 * 4.0f) / 3.0f);
        galleryFlowActivity2.tileWidthAlt = (int) ((i3 * 3.0f) / 4.0f);
        galleryFlowActivity2.leftItems = galleryFlowActivity2.loadItems(17);
        galleryFlowActivity2.rightItems = galleryFlowActivity2.loadItems(9);
        v2.l_2.Q(false, false, null, new GalleryFlowTask(galleryFlowActivity2, 0), 31);
    }
}
