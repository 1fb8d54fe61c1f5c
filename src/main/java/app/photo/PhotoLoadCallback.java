package app.photo;

import android.view.View;
import android.widget.ImageView;

import com.telvidex.app.PlayerActivity;

import java.util.Random;

import app.media.AppLogger;
import app.media.PrefsKt;
import app.media.ViewFlipTask;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

/**
 * Listener of the coil request that loads a photo into the hidden one of PlayerActivity's two photo
 * views: once loaded (and still the current request), scales it and plays the transition chosen in
 * "transition_mode", ending in PlayerActivity.finishPhotoSwap; on failure moves to the next item.
 */
public final class PhotoLoadCallback implements ImageRequest.Listener {
    private static final Random RANDOM = new Random();

    public final int requestId;
    public final PlayerActivity activity;
    public final ImageView target;
    public final int errorRequestId;
    public final ImageView errorTarget;

    public PhotoLoadCallback(int requestId, PlayerActivity activity, ImageView target, int errorRequestId, ImageView errorTarget) {
        this.requestId = requestId;
        this.activity = activity;
        this.target = target;
        this.errorRequestId = errorRequestId;
        this.errorTarget = errorTarget;
    }

    @Override
    public void onSuccess(ImageRequest request, SuccessResult result) {
        PlayerActivity activity = this.activity;
        if (this.requestId != activity.requestCounter || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImageView view = this.target;
        PlayerActivity.applyPhotoScale(activity, view);
        ImageView previous = activity.currentPhotoView;
        if (previous == view) {
            previous = null;
        }
        int mode = PrefsKt.getPrefs(activity).getInt("transition_mode", 0);
        if (mode < 0 || mode > 7) {
            mode = 0;
        }
        if (mode == 7) {
            // Random: one of the other seven.
            mode = RANDOM.nextInt(7);
        }
        int width = view.getWidth();
        if (previous == null || previous.getVisibility() != View.VISIBLE || width <= 0) {
            mode = 0;
        }
        view.setVisibility(View.VISIBLE);
        switch (mode) {
            case 1: // slide: the new photo comes in from the right
                view.setAlpha(1.0f);
                view.setTranslationX(width);
                previous.animate().alpha(0.0f).setDuration(700L).start();
                view.animate().translationX(0.0f).setDuration(700L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 1)).start();
                return;
            case 2: // push: the new photo pushes the old one out to the left
                view.setAlpha(1.0f);
                view.setTranslationX(width);
                previous.animate().translationX(-width).setDuration(700L).start();
                view.animate().translationX(0.0f).setDuration(700L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 3)).start();
                return;
            case 3: // zoom: the new photo shrinks into place while fading in
                view.setScaleX(1.3f);
                view.setScaleY(1.3f);
                view.setAlpha(0.0f);
                previous.animate().alpha(0.0f).setDuration(800L).start();
                view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(800L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 4)).start();
                return;
            case 4: { // flip: the old photo turns away, then the new one turns in (ViewFlipTask kind 6)
                float distance = 8000.0f * activity.getResources().getDisplayMetrics().density;
                previous.setCameraDistance(distance);
                view.setCameraDistance(distance);
                view.setAlpha(1.0f);
                view.setRotationY(-90.0f);
                previous.animate().rotationY(90.0f).setDuration(300L)
                        .withEndAction(new ViewFlipTask(view, previous, activity, 6)).start();
                return;
            }
            case 5: // rotate: the new photo turns and grows into place
                view.setRotation(-90.0f);
                view.setScaleX(0.5f);
                view.setScaleY(0.5f);
                view.setAlpha(0.0f);
                previous.animate().alpha(0.0f).setDuration(800L).start();
                view.animate().rotation(0.0f).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(800L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 5)).start();
                return;
            case 6: // blinds: the new photo opens vertically from the middle
                view.setAlpha(1.0f);
                view.setScaleY(0.0f);
                previous.animate().alpha(0.0f).setDuration(700L).start();
                view.animate().scaleY(1.0f).setDuration(700L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 7)).start();
                return;
            default: // fade
                view.setAlpha(0.0f);
                if (previous != null) {
                    previous.animate().alpha(0.0f).setDuration(800L).start();
                }
                view.animate().alpha(1.0f).setDuration(800L)
                        .withEndAction(new ViewFlipTask(previous, view, activity, 0)).start();
                return;
        }
    }

    @Override
    public void onError(ImageRequest request, ErrorResult result) {
        PlayerActivity activity = this.activity;
        if (this.errorRequestId != activity.requestCounter || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.errorTarget.setVisibility(View.GONE);
        Throwable error = result.getThrowable();
        AppLogger.INSTANCE.logMessage(activity, "【照片】加载失败，跳到下一张：" + request.getData() + "（" + error + "）");
        activity.moveBy(1);
    }
}
