// Stand-in name used by the app's code for androidx.media3.common.Player.Listener (media3-common): the app
// implements it under scrambled names; the real methods the app uses hand on to them.
package V;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import java.util.List;

public interface Q_2 extends Player.Listener {
    /** onPlaybackStateChanged(playbackState). */
    default void e(int playbackState) {
    }

    /** onPlayerError(error). */
    default void a(M_2 error) {
    }

    /** onTracksChanged(tracks). */
    default void G(e0_2 tracks) {
    }

    // Further scrambled callbacks the app overrides with empty bodies; not handed on.
    default void p(P_2 value) {
    }

    default void u() {
    }

    default void z(M_2 error) {
    }

    default void A(List cues) {
    }

    default void L(boolean flag) {
    }

    default void J(H_2 value) {
    }

    default void I(X.c_2 value) {
    }

    default void t(boolean flag) {
    }

    default void m(int width, int height) {
    }

    default void j(N_2 value) {
    }

    default void k(boolean flag) {
    }

    default void r(int reason, S_2 oldPosition, S_2 newPosition) {
    }

    default void n(int value) {
    }

    default void y(boolean flag) {
    }

    default void D(int value, boolean flag) {
    }

    default void f(E_2 mediaItem, int reason) {
    }

    default void q(c0_2 value) {
    }

    default void E(float volume) {
    }

    default void B(int value, boolean flag) {
    }

    default void C(O_2 value) {
    }

    default void g(int value) {
    }

    default void b(h0_2 value) {
    }

    default void c(int value) {
    }

    default void d(J_2 value) {
    }

    @Override
    default void onPlaybackStateChanged(int playbackState) {
        e(playbackState);
    }

    @Override
    default void onPlayerError(PlaybackException error) {
        a(new M_2(error));
    }

    @Override
    default void onTracksChanged(Tracks tracks) {
        G(new e0_2(tracks));
    }
}
