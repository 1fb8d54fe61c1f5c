// Stand-in name used by the app's code for androidx.media3.common.Tracks.Group (media3-common, a final class):
// holds one; a = its public field length, b = getMediaTrackGroup().
package V;

import androidx.media3.common.Tracks;

public final class d0_2 {
    public final Tracks.Group group;
    /** length. */
    public final int a;
    /** getMediaTrackGroup(). */
    public final Y_2 b;

    public d0_2(Tracks.Group group) {
        this.group = group;
        this.a = group.length;
        this.b = new Y_2(group.getMediaTrackGroup());
    }
}
