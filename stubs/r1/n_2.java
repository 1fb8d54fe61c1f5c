// Stand-in name used by the app's code for coil.request.Options (coil 2.7.0, a final class); holds the real options
// handed to a Fetcher.Factory (see l1.e).
package r1;

import coil.request.Options;

public final class n_2 {
    public final Options options;

    public n_2(Options options) {
        this.options = options;
    }
}
