// Stand-in name used by the app's code for the R8-merged supplier lambdas of androidx.media3.exoplayer.ExoPlayer.Builder
// (media3-exoplayer); kind 0 (the only one used) = setLoadControl's () -> loadControl.
package c0;

import androidx.media3.exoplayer.LoadControl;
import com.google.common.base.Supplier;

public final class n_2 implements Supplier<LoadControl> {
    private final LoadControl loadControl;

    public n_2(int kind, LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public LoadControl get() {
        return loadControl;
    }
}
