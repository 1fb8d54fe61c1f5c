// Stand-in name used by the app's code for androidx.media3.common.TrackGroup (media3-common, a final class): holds
// one; c = its public field type, d = its (private) formats, read with getFormat(i).
package V;

import androidx.media3.common.TrackGroup;

public final class Y_2 {
    public final TrackGroup group;
    /** type. */
    public final int c;
    /** formats. */
    public final q_2[] d;

    public Y_2(TrackGroup group) {
        this.group = group;
        this.c = group.type;
        this.d = new q_2[group.length];
        for (int n = 0; n < group.length; n++) {
            d[n] = new q_2(group.getFormat(n));
        }
    }
}
