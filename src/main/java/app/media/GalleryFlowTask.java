/*
 * Runs one of several jobs for the gallery flow activity, chosen by mode. Mode 0 loads the album
 * photos in random order and hands them to the UI thread through an ActivityTask. Modes 1 and 2
 * close the activity, and mode 3 clears the bitmap cache and redraws the flow view. Any other mode
 * is a blocking worker loop that takes positions from the activity's loadQueue, builds their
 * bitmaps into imageCache and clears them from loadingSet, so it must run off the UI thread.
 */
package app.media;

import android.app.Activity;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GalleryFlowTask extends Lambda implements Function0 {
    public final int mode;
    public final GalleryFlowActivity activity;

    public GalleryFlowTask(GalleryFlowActivity galleryFlowActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = galleryFlowActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Activity hostActivity = this.activity;
                List list;
                try {
                    // toMutableList returns a new list that shuffle can reorder in place; any
                    // failure while loading yields an empty list rather than an exception.
                    list = CollectionsKt.toMutableList(AppUtils.loadAlbumPhotos(hostActivity));
                    Collections.shuffle(list);
                } catch (Exception ignored) {
                    list = CollectionsKt.emptyList();
                }
                ActivityTask runnable = new ActivityTask(hostActivity, 1, list);
                hostActivity.runOnUiThread(runnable);
                return Unit.INSTANCE;

            case 1:
                this.activity.finish();
                return Unit.INSTANCE;

            case 2:
                this.activity.finish();
                return Unit.INSTANCE;
            case 3:
                GalleryFlowActivity galleryFlowActivity = this.activity;
                galleryFlowActivity.imageCache.evictAll();
                View view = galleryFlowActivity.flow;
                if (view != null) {
                    view.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flow");
                throw null;

            default:
                // Worker loop: render queued gallery positions until the activity stops.
                while (!this.activity.destroyed) {
                    Integer index;
                    try {
                        // take blocks until a position is queued, so destroyed is only re-checked
                        // after an item arrives; interrupting the thread is what ends the loop
                        // while the queue is empty.
                        index = (Integer) this.activity.loadQueue.take();
                    } catch (InterruptedException ignored) {
                        break;
                    }
                    GalleryFlowActivity flowActivity = this.activity;
                    // While exiting, taken positions are dropped without building a bitmap.
                    if (!flowActivity.exiting) {
                        try {
                            Intrinsics.checkNotNull(index);
                            GalleryBitmap createBitmap = GalleryFlowActivity.createPageBitmaps(flowActivity, index);
                            // A null result is not cached, and a thrown failure is logged so the
                            // loop carries on with the next position.
                            if (createBitmap != null) {
                                flowActivity.imageCache.put(index, createBitmap);
                            }
                        } catch (Exception e) {
                            AppLogger.INSTANCE.logMessage(flowActivity, "gallery_flow 合成失败: " + e.getMessage());
                        }
                        // The position leaves loadingSet whether the build succeeded, returned
                        // null or threw; postInvalidate is used because this loop runs off the UI
                        // thread.
                        flowActivity.loadingSet.remove(index);
                        View flowView = flowActivity.flow;
                        if (flowView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("flow");
                            throw null;
                        }
                        flowView.postInvalidate();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
