package app.media;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

/**
 * Reacts only to playback state changes; every other callback is deliberately empty.
 */
public final class SeekOnReadyListener implements V.Q_2 {
    public final ExoPlayer player;
    public final long position;

    /**
     * position is fixed at construction; later changes to a saved position are not seen.
     */
    public SeekOnReadyListener(ExoPlayer player, long position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public final void A(List list) {}

    @Override
    public final void B(int i, boolean z) {}

    @Override
    public final void C(V.O_2 o) {}

    @Override
    public final void D(int i, boolean z) {}

    @Override
    public final void E(float f) {}

    @Override
    public final void G(V.e0_2 e0) {}

    @Override
    public final void I(X.c_2 c) {}

    @Override
    public final void J(V.H_2 h) {}

    @Override
    public final void L(boolean z) {}

    @Override
    public final void a(V.M_2 m) {}

    @Override
    public final void b(V.h0_2 h0) {}

    @Override
    public final void c(int i) {}

    @Override
    public final void d(V.J_2 j) {}

    /**
     * Any state other than 3 is ignored.
     */
    @Override
    public final void e(int state) {
        // Once ready, seek to the saved position and stop listening
        if (state == 3) {
            // Without the self-removal that follows, each later return to ready, such as after
            // rebuffering, would seek back to position again.
            C2.B_2 basePlayer = (C2.B_2) player;
            basePlayer.k(((c0.F_2) basePlayer).v(), position, false);
            ((c0.F_2) player).M(this);
        }
    }

    @Override
    public final void f(V.E_2 e, int i) {}

    @Override
    public final void g(int i) {}

    @Override
    public final void j(V.N_2 n) {}

    @Override
    public final void k(boolean z) {}

    @Override
    public final void m(int i, int i1) {}

    @Override
    public final void n(int i) {}

    @Override
    public final void p(V.P_2 p) {}

    @Override
    public final void q(V.c0_2 c0) {}

    @Override
    public final void r(int i, V.S_2 s, V.S_2 s1) {}

    @Override
    public final void t(boolean z) {}

    @Override
    public final void u() {}

    @Override
    public final void y(boolean z) {}

    @Override
    public final void z(V.M_2 m) {}
}
