// Stand-in name used by the app's code for androidx.media3.datasource.BaseDataSource (media3-datasource); each
// member hands on to the real one (open/getUri to the app's j/f).
package a0;

import android.net.Uri;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import java.io.IOException;

public abstract class c_2 extends BaseDataSource implements h_2 {
    /** The DataSpec of the open() in progress, for p() (transferInitializing takes it). */
    private DataSpec opening;

    protected c_2(boolean isNetwork) {
        super(isNetwork);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        opening = dataSpec;
        return j(new l_2(dataSpec));
    }

    @Override
    public final Uri getUri() {
        return f();
    }

    /** transferInitializing(dataSpec) for the DataSpec being opened. */
    protected final void p() {
        transferInitializing(opening);
    }

    /** transferStarted(dataSpec). */
    protected final void q(l_2 dataSpec) {
        transferStarted(dataSpec.spec);
    }

    /** bytesTransferred(bytesTransferred). */
    protected final void h(int bytesTransferred) {
        bytesTransferred(bytesTransferred);
    }

    /** transferEnded(). */
    protected final void o() {
        transferEnded();
    }
}
