// Stand-in name used by the app's code for androidx.media3.common.Player (media3-common); adds nothing.
package V;

public interface T_2 extends androidx.media3.common.Player {
}
