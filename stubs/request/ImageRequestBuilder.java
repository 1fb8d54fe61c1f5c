// Stand-in name used by the app's code for coil.request.ImageRequest.Builder (coil 2.7.0). The app writes data=,
// scale=, allowHardware= as fields; build() hands them to the real builder's data()/scale()/allowHardware().
package request;

import android.content.Context;
import coil.request.ImageRequest;
import coil.size.Scale;

public final class ImageRequestBuilder {
    private final ImageRequest.Builder builder;
    public Object data;
    public Scale scale;
    public Boolean allowHardware;

    public ImageRequestBuilder(Context context) {
        this.builder = new ImageRequest.Builder(context);
    }

    public ImageRequestBuilder size(int width, int height) {
        builder.size(width, height);
        return this;
    }

    public r1.j_2 build() {
        builder.data(data);
        if (scale != null) builder.scale(scale);
        if (allowHardware != null) builder.allowHardware(allowHardware.booleanValue());
        return new r1.j_2(builder.build());
    }
}
