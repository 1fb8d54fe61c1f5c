// Stand-in name used by the app's code for coil.decode.ImageSource (coil 2.7.0); the constructor hands on to
// coil.decode.ImageSources.create(BufferedSource, Context) and holds the real ImageSource.
package i1;

import android.content.Context;
import coil.decode.ImageSource;
import coil.decode.ImageSources;
import okio.BufferedSource;

public final class p_2 {
    public final ImageSource source;

    public p_2(BufferedSource source, Context context) {
        this.source = ImageSources.create(source, context);
    }
}
