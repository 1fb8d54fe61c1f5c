/*
 * Feeds every touch event to its GestureDetector and returns the detector's result, so the view
 * treats the touch as handled only when the detector does.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int type;
    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector detector, int type) {
        this.type = type;
        this.gestureDetector = detector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        boolean onTouchEvent;
        // All four branches do the same thing. Type only changes the name in the null-check
        // message, and any type above 2 takes the default branch.
        switch (this.type) {
            case 0:
                GestureDetector gestureDetector = this.gestureDetector;
                Intrinsics.checkNotNullParameter(gestureDetector, "$gestures");
                // Cases 0 and 1 return directly, while case 2 and the default go through
                // onTouchEvent, with the same outcome.
                return gestureDetector.onTouchEvent(event);
            case 1:
                GestureDetector gestureDetector2 = this.gestureDetector;
                Intrinsics.checkNotNullParameter(gestureDetector2, "$detector");
                return gestureDetector2.onTouchEvent(event);
            case 2:
                GestureDetector gestureDetector3 = this.gestureDetector;
                Intrinsics.checkNotNullParameter(gestureDetector3, "$gestures");
                onTouchEvent = gestureDetector3.onTouchEvent(event);
                break;
            default:
                GestureDetector gestureDetector4 = this.gestureDetector;
                Intrinsics.checkNotNullParameter(gestureDetector4, "$gestures");
                onTouchEvent = gestureDetector4.onTouchEvent(event);
                break;
        }
        return onTouchEvent;
    }
}
