// Stand-in name used by the app's code for coil.request.ImageRequest (coil 2.7.0, a final class); holds the real request.
package r1;

import coil.request.ImageRequest;

public final class j_2 {
    public final ImageRequest request;

    public j_2(ImageRequest request) {
        this.request = request;
    }
}
