// Stand-in name used by the app's code for androidx.media3.datasource.DataSource (media3-datasource), with its
// scrambled names: j(dataSpec) = open(dataSpec), f() = getUri(). Implemented by a0.c_2 and a0.m_2, which hand the
// real methods on to these.
package a0;

import android.net.Uri;
import androidx.media3.datasource.DataSource;
import java.io.IOException;

public interface h_2 extends DataSource {
    /** open(dataSpec). */
    long j(l_2 dataSpec) throws IOException;

    /** getUri(). */
    Uri f();
}
