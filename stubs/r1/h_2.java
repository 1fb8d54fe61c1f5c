// Stand-in name used by the app's code for coil.request.ImageRequest.Builder (coil 2.7.0). The app writes the
// builder's fields directly (c data, D/E placeholder res/drawable, F/G error res/drawable, e_2 listener); a() hands
// them to the real builder's data()/placeholder()/error()/listener() and builds; d(view) is target(ImageView).
package r1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import coil.request.ImageRequest;

public final class h_2 {
    private final ImageRequest.Builder builder;
    public Object c;
    public Integer D;
    public Drawable E;
    public Integer F;
    public Drawable G;
    public ImageRequest.Listener e_2;

    public h_2(Context context) {
        this.builder = new ImageRequest.Builder(context);
    }

    public h_2 d(ImageView imageView) {
        builder.target(imageView);
        return this;
    }

    public j_2 a() {
        builder.data(c);
        if (E != null) builder.placeholder(E);
        else if (D != null) builder.placeholder(D.intValue());
        if (G != null) builder.error(G);
        else if (F != null) builder.error(F.intValue());
        if (e_2 != null) builder.listener(e_2);
        return new j_2(builder.build());
    }
}
