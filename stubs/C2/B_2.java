// Stand-in name used by the app's code for androidx.media3.common.BasePlayer (media3-common), as the player
// interface; each member hands on to the real Player method.
package C2;

import androidx.media3.common.Player;

public interface B_2 extends Player {
    /** BasePlayer.seekTo(mediaItemIndex, positionMs, seekCommand, isRepeatingCurrentItem=false) = seekTo(index, pos). */
    default void k(int mediaItemIndex, long positionMs, boolean isRepeatingCurrentItem) {
        seekTo(mediaItemIndex, positionMs);
    }

    /** isCommandAvailable(command). */
    default boolean g(int command) {
        return isCommandAvailable(command);
    }
}
