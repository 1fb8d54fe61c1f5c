/*
 * Turns GestureDetector callbacks into actions on one of two activities, chosen by mode. Mode 0
 * casts the target to GalleryFlowActivity and edits its carousel fields directly. The other modes
 * cast it to PlayerActivity and call its methods, except for double tap, where only mode 1 does
 * and every other mode falls back to the default. onDown accepts every down event by returning
 * true in both branches. The target's class must match the mode, or the casts throw
 * ClassCastException.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int mode;
    public final AppCompatActivity target;

    public ActivityGestureListener(int mode, AppCompatActivity target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        switch (this.mode) {
            case 1: {
                Intrinsics.checkNotNullParameter(event, "e");
                ((PlayerActivity) this.target).toggleFavorite();
                return true;
            }
            default:
                return super.onDoubleTap(event);
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "e");
                return true;
            default:
                Intrinsics.checkNotNullParameter(event, "e");
                return true;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(e2, "e2");
                GalleryFlowActivity gallery = (GalleryFlowActivity) this.target;
                // Flings are ignored while the gallery overlay is shown, and also when the
                // platform gives no start event.
                if (gallery.overlay != null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Horizontal travel under 80 px is not treated as a swipe; vertical movement is
                // not checked in this mode.
                if (Math.abs(dx) < 80.0f) {
                    return false;
                }
                // A leftward swipe advances: e1.x 300 and e2.x 150 give dx -150 and step 1, so
                // targetIndex 4 becomes 5; a rightward swipe gives step -1.
                int step = dx < 0.0f ? 1 : -1;
                if (gallery.overlay != null) {
                    return true;
                }
                // start an animated move by one item from the current position
                gallery.longPressed = false;
                int newTarget = gallery.targetIndex + step;
                // animFrom takes the current progress as the animation's starting point; then the
                // start time and downMs are zeroed and animating is set.
                gallery.animFrom = gallery.progress;
                gallery.targetIndex = newTarget;
                gallery.animStartMs = 0L;
                gallery.animating = true;
                gallery.downMs = 0L;
                return true;
            }
            default: {
                Intrinsics.checkNotNullParameter(e2, "e2");
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();

                // The fling is dropped only when both axes stay under 80 px; otherwise the larger
                // axis decides, and ties count as horizontal.
                if (Math.abs(dx) < 80.0f && Math.abs(dy) < 80.0f) {
                    return false;
                }
                boolean horizontal = Math.abs(dx) >= Math.abs(dy);
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                if (horizontal) {
                    int step = dx < 0.0f ? 1 : -1;
                    // As in the gallery, a leftward fling moves forward by 1 and a rightward one
                    // moves back by 1.
                    playerActivity.moveBy(step);
                    return true;
                }

                // With dx 30 and dy -120 the fling is vertical and upward, so the transfer opens
                // with "upload"; a downward fling opens "current".
                String transferMode = dy < 0.0f ? "upload" : "current";
                playerActivity.openTransfer(transferMode);
                return true;
            }
        }
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(event, "e");
                GalleryFlowActivity gallery = (GalleryFlowActivity) this.target;
                if (gallery.overlay == null) {
                    // While no overlay is open, a long press toggles longPressed; turning it off
                    // also clears downMs.
                    boolean paused = !gallery.longPressed;
                    gallery.longPressed = paused;
                    if (!paused) {
                        gallery.downMs = 0L;
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(event, "e");
                ((PlayerActivity) this.target).showMenu();
                return;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(event, "e");
                GalleryFlowActivity gallery = (GalleryFlowActivity) this.target;
                // A confirmed single tap toggles the overlay: it removes the overlay if one is
                // present and otherwise opens one.
                if (gallery.overlay != null) {
                    gallery.removeOverlay();
                    return true;
                }
                gallery.openOverlay();
                return true;
            }
            default:
                Intrinsics.checkNotNullParameter(event, "e");
                ((PlayerActivity) this.target).handleSingleTap();
                return true;
        }
    }
}
