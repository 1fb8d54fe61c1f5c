// Stand-in name used by the app's code for androidx.media3.common.PlaybackException (media3-common): a copy of a
// real one (kept as the cause), with the public errorCode field also readable as b.
package V;

import androidx.media3.common.PlaybackException;

public class M_2 extends PlaybackException {
    /** errorCode. */
    public final int b;

    public M_2(PlaybackException real) {
        super(real.getMessage(), real, real.errorCode, real.extras, real.timestampMs);
        this.b = real.errorCode;
    }
}
