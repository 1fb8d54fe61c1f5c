/*
 * Turns touch gestures on a wall player screen into actions on that activity, with mode choosing
 * which gestures act. Mode 0 pauses or resumes the active flight or shine animation on a single
 * tap and opens the menu on a long press; mode 1 steps the detail view on a horizontal fling.
 * Other modes fall back to the default fling and long-press handling, and single taps in every
 * mode but 0 close the viewer.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.telvidex.app.WallPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WallGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final WallPlayerActivity activity;

    public WallGestureListener(WallPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Returning true claims the down event; a caller that passes the detector's result back from
     * its touch handler keeps receiving the rest of the gesture only when the down is claimed.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                return true;
            default:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        switch (this.mode) {
            case 1:
                Intrinsics.checkNotNullParameter(end, "e2");
                if (start != null) {
                    // Only horizontal distance counts: a fling shorter than 80 px either way is
                    // not handled, and a leftward one (end x 150 after start x 300, giving -150)
                    // moves the detail by +1, while a rightward one moves it by -1.
                    float x = end.getX() - start.getX();
                    if (Math.abs(x) < 80.0f) {
                        return false;
                    }
                    int direction = x < 0.0f ? 1 : -1;
                    this.activity.moveDetail(direction);
                    return true;
                }
                return false;
            default:
                return super.onFling(start, end, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                WallPlayerActivity wallPlayerActivity = this.activity;
                // A long press does nothing while overlayLayout is set, so the menu is not opened
                // over it.
                if (wallPlayerActivity.overlayLayout != null) {
                    return;
                }
                wallPlayerActivity.showMenu();
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        WallPlayerActivity wallPlayerActivity = this.activity;
        int i = this.mode;
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        switch (i) {
            case 0:
                // Flight mode wins when both flags are on; with neither, the tap is left unhandled
                // by returning false, and otherwise the matching paused flag flips and a short
                // toast reports its new state.
                if (wallPlayerActivity.flightMode) {
                    wallPlayerActivity.flightPaused = !wallPlayerActivity.flightPaused;
                    Toast.makeText(wallPlayerActivity, wallPlayerActivity.flightPaused ? "已暂停" : "继续播放", Toast.LENGTH_SHORT).show();
                } else {
                    if (!wallPlayerActivity.shineMode) {
                        return false;
                    }
                    wallPlayerActivity.shinePaused = !wallPlayerActivity.shinePaused;
                    Toast.makeText(wallPlayerActivity, wallPlayerActivity.shinePaused ? "已暂停" : "继续播放", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                wallPlayerActivity.closeViewer();
                return true;
        }
    }
}
