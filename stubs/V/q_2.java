// Stand-in name used by the app's code for androidx.media3.common.Format (media3-common, a final class): holds one;
// i, t, u = its public fields bitrate, width, height.
package V;

import androidx.media3.common.Format;

public final class q_2 {
    public final Format format;
    /** bitrate. */
    public final int i;
    /** width. */
    public final int t;
    /** height. */
    public final int u;

    public q_2(Format format) {
        this.format = format;
        this.i = format.bitrate;
        this.t = format.width;
        this.u = format.height;
    }
}
