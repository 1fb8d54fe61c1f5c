// Stand-in name used by the app's code for androidx.exifinterface.media.ExifInterface (exifinterface);
// the real class with the constructors the app calls.
package Q;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
    public ExifInterface(File file) throws IOException {
        super(file);
    }

    public ExifInterface(InputStream in) throws IOException {
        super(in);
    }
}
