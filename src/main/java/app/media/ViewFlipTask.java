/*
 * End-of-animation step for swapping two ImageViews in the player. Every mode except 6 calls
 * PlayerActivity.finishPhotoSwap with the views as given. Mode 6 first rotates view back to 0
 * degrees over 300 ms, then chains a new task in mode 2 that finishes the swap.
 */
package app.media;

import android.widget.ImageView;

import com.telvidex.app.PlayerActivity;

public final class ViewFlipTask implements Runnable {

    public final int mode;
    public final ImageView view;
    public final ImageView incoming;
    public final PlayerActivity activity;

    public ViewFlipTask(ImageView view, ImageView incoming, PlayerActivity activity, int mode) {
        this.mode = mode;
        this.view = view;
        this.incoming = incoming;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 1: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 2: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 3: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 4: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 5: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            case 6:
                // 先把视图转回正面，动画结束后再完成切换
                view.animate().rotationY(0f).setDuration(300L)
                    .withEndAction(new ViewFlipTask(incoming, view, activity, 2)).start();
                return;
            case 7: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
            default: PlayerActivity.finishPhotoSwap(view, incoming, activity); return;
        }
    }
}
