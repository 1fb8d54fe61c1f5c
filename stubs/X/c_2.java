// Stand-in name used by the app's code for androidx.media3.common.text.CueGroup (media3-common). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package X;

public final class c_2 {
    private c_2() {
    }
}
