// Stand-in name used by the app's code for coil.Coil (coil 2.7.0); a(context) hands on to Coil.imageLoader(context).
package h1;

import android.content.Context;
import coil.Coil;

public final class a_2 {
    private a_2() {
    }

    public static n_2 a(Context context) {
        return new n_2(Coil.imageLoader(context));
    }
}
