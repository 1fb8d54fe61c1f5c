package app.media;

import android.app.Activity;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

import java.util.Collections;
import java.util.List;

import collections.CollectionsKt;
import collections.EmptyList;
import functions.Function0;
import internal.Intrinsics;
import internal.Lambda;
import stdlib.Unit;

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
                    list = CollectionsKt.toMutableList(MediaState.loadAllPhotos(hostActivity));
                    Collections.shuffle(list);
                } catch (Exception ignored) {
                    list = EmptyList.INSTANCE;
                }
                ListUpdateRunnable runnable = new ListUpdateRunnable(hostActivity, 1, list);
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
                galleryFlowActivity.bitmapCache.evictAll();
                View view = galleryFlowActivity.flowView;
                if (view != null) {
                    view.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flow");
                throw null;

            default:
                // Worker loop: render queued gallery positions until the activity stops.
                while (!this.activity.stopped) {
                    Integer index;
                    try {
                        index = (Integer) this.activity.pendingQueue.take();
                    } catch (InterruptedException ignored) {
                        break;
                    }
                    GalleryFlowActivity flowActivity = this.activity;
                    if (!flowActivity.released) {
                        try {
                            Intrinsics.checkNotNull(index);
                            GalleryBitmap createBitmap = GalleryFlowActivity.createBitmap(flowActivity, index);
                            if (createBitmap != null) {
                                flowActivity.bitmapCache.put(index, createBitmap);
                            }
                        } catch (Exception e) {
                            AppLogger.log.info(flowActivity, "gallery_flow 合成失败: " + e.getMessage());
                        }
                        flowActivity.inFlight.remove(index);
                        View view2 = flowActivity.flowView;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("flow");
                            throw null;
                        }
                        view2.postInvalidate();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
