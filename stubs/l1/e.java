// Stand-in name used by the app's code for coil.fetch.Fetcher.Factory (coil 2.7.0), here for Uri data (registered
// with ComponentRegistry.Builder.add(factory, Uri.class)). The app implements a(data, options, imageLoader)
// (= create); this interface is a real Fetcher.Factory whose create() calls a() with the wrapped options/loader.
package l1;

import android.net.Uri;
import coil.ImageLoader;
import coil.fetch.Fetcher;
import coil.request.Options;

public interface e extends Fetcher.Factory<Uri> {
    f_2 a(Object data, r1.n_2 options, h1.n_2 imageLoader);

    @Override
    default Fetcher create(Uri data, Options options, ImageLoader imageLoader) {
        return a(data, new r1.n_2(options), new h1.n_2(imageLoader));
    }
}
