// Stand-in name used by the app's code for androidx.media3.common.MediaItem (media3-common). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package V;

public final class E_2 {
    private E_2() {
    }
}
