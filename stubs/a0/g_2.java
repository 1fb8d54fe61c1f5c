// Stand-in name used by the app's code for androidx.media3.datasource.DataSource.Factory (media3-datasource):
// n() = createDataSource().
package a0;

import androidx.media3.datasource.DataSource;

public interface g_2 extends DataSource.Factory {
    /** createDataSource(). */
    h_2 n();

    @Override
    default DataSource createDataSource() {
        return n();
    }
}
