/*
 * Runnable that, when run, asks the WallPlayerActivity to fit its current image, passing the two
 * stored integers in order.
 */
package app.media;

import com.telvidex.app.WallPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WallPlayerRunnable implements Runnable {
    public final WallPlayerActivity activity;
    public final int first;
    public final int second;

    public WallPlayerRunnable(WallPlayerActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        WallPlayerActivity activity = this.activity;
        // A null activity throws here before fitCurrentImage is reached.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.fitCurrentImage(this.first, this.second);
    }
}
