// Stand-in name used by the app's code for androidx.media3.common.VideoSize (media3-common). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package V;

public final class h0_2 {
    private h0_2() {
    }
}
