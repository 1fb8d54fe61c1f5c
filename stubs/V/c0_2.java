// Stand-in name used by the app's code for a media3-common listener argument (one of Player.Commands / PlaybackParameters / DeviceInfo / AudioAttributes; not identified). Only a parameter type of empty
// listener overrides (the real listener method is not handed on, so nothing creates one).
package V;

public final class c0_2 {
    private c0_2() {
    }
}
