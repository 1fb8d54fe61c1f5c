// Stand-in name used by the app's code for androidx.media3.datasource.DataSpec (media3-datasource, a final class):
// holds one; a = its public field uri, f = its public field position.
package a0;

import android.net.Uri;
import androidx.media3.datasource.DataSpec;

public final class l_2 {
    public final DataSpec spec;
    /** uri. */
    public final Uri a;
    /** position. */
    public final long f;

    public l_2(DataSpec spec) {
        this.spec = spec;
        this.a = spec.uri;
        this.f = spec.position;
    }
}
