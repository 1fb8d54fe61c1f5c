// Stand-in name used by the app's code for androidx.media3.common.Tracks (media3-common, a final class): holds one;
// a = getGroups(), each group as a V.d0_2.
package V;

import androidx.media3.common.Tracks;
import java.util.ArrayList;
import java.util.List;

public final class e0_2 {
    public final Tracks tracks;
    /** getGroups(). */
    public final x1.a0_2<d0_2> a;

    public e0_2(Tracks tracks) {
        this.tracks = tracks;
        List<d0_2> groups = new ArrayList<>();
        for (Tracks.Group group : tracks.getGroups()) {
            groups.add(new d0_2(group));
        }
        this.a = new x1.a0_2<>(groups);
    }
}
