// Stand-in name used by the app's code for one of the media3-datasource IOException subclasses
// (DataSourceException family; not identified one by one). Only named in a throws clause (SmbDataSource2:30).
package a0;

import androidx.media3.datasource.DataSourceException;

public final class y_2 extends DataSourceException {
    private y_2(int reason) {
        super(reason);
    }
}
