/*
 * Key handler whose behaviour depends on mode, and the meaning of the dismissed argument changes
 * to match. In mode 0, dismissed is a Ref.BooleanRef shared with the overlay code, and any key
 * press on the scrim fades the overlay out. In any other mode it is the WallPlayerActivity, and
 * only DPAD center or Enter opens the viewer for the given frame. Only key-down events are handled
 * and consumed. Key-up and other actions return false so they pass on to other handlers.
 */
package app.media;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvidex.app.WallPlayerActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FrameKeyListener implements android.view.View.OnKeyListener {
    public final int mode;
    public final Object dismissed;
    public final FrameLayout frame;

    /**
     * The object passed must have the type its mode expects. Otherwise the cast in onKey fails
     * with a ClassCastException on the first key event.
     */
    public FrameKeyListener(Object dismissed, FrameLayout frame, int mode) {
        super();
        this.mode = mode;
        this.dismissed = dismissed;
        this.frame = frame;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                Ref.BooleanRef dismissFlag = (Ref.BooleanRef) dismissed;
                Intrinsics.checkNotNullParameter(dismissFlag, "$dismissed");
                Intrinsics.checkNotNullParameter(frame, "$scrim");
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                app.media.AppUtils.fadeOutOverlay(dismissFlag, frame);
                return true;
            default:
                WallPlayerActivity wallPlayerActivity = (WallPlayerActivity) dismissed;
                Intrinsics.checkNotNullParameter(wallPlayerActivity, "this$0");
                Intrinsics.checkNotNullParameter(frame, "$frame");
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                wallPlayerActivity.openViewer(frame);
                return true;
        }
    }
}
