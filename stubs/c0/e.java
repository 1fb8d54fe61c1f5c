// Stand-in name used by the app's code for androidx.media3.exoplayer.DecoderCounters (media3-exoplayer). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package c0;

public final class e {
    private e() {
    }
}
