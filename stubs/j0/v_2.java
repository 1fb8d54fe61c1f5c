// Stand-in name used by the app's code for androidx.media3.exoplayer.source.MediaLoadData (media3-exoplayer). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package j0;

public final class v_2 {
    private v_2() {
    }
}
