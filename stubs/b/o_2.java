// Stand-in name used by the app's code for DefaultMediaSourceFactory's private DelegateFactoryLoader
// (media3-exoplayer): the data source factory it was given (e) and its two per-type caches (c, d). j0.n_2 reads e.
package b;

import androidx.media3.datasource.DataSource;
import java.util.HashMap;

public final class o_2 {
    public DataSource.Factory e;
    public final HashMap<Object, Object> c = new HashMap<>();
    public final HashMap<Object, Object> d = new HashMap<>();
}
