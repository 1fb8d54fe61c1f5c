// Stand-in name used by the app's code for androidx.exifinterface.media.ExifInterface (exifinterface);
// the real class, plus c() = getAttributeInt(TAG_ORIENTATION, ORIENTATION_NORMAL).
package Q;

import java.io.IOException;
import java.io.InputStream;

public class g_2 extends androidx.exifinterface.media.ExifInterface {
    public g_2(String path) throws IOException {
        super(path);
    }

    public g_2(InputStream in) throws IOException {
        super(in);
    }

    public int c() {
        return getAttributeInt(TAG_ORIENTATION, ORIENTATION_NORMAL);
    }
}
