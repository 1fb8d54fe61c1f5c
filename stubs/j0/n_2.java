// Stand-in name used by the app's code for androidx.media3.exoplayer.source.DefaultMediaSourceFactory
// (media3-exoplayer, a final class). The app writes setDataSourceFactory inlined (fields b and a.e); create()
// hands those on to the real factory.
package j0;

import android.content.Context;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public final class n_2 {
    public final Context context;
    public final b.o_2 a = new b.o_2();
    public DataSource.Factory b;

    public n_2(Context context) {
        this.context = context;
    }

    /** new DefaultMediaSourceFactory(context).setDataSourceFactory(f) with the factory the app set. */
    public DefaultMediaSourceFactory create() {
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(context);
        DataSource.Factory dataSourceFactory = a.e != null ? a.e : b;
        if (dataSourceFactory != null) {
            factory.setDataSourceFactory(dataSourceFactory);
        }
        return factory;
    }
}
