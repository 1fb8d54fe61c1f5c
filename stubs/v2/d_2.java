// Stand-in name used by the app's code for androidx.core.content.ContextCompat (core): w(ctx,id) = getColor.
package v2;

import android.content.Context;
import androidx.core.content.ContextCompat;

public final class d_2 {
    private d_2() {
    }

    public static int w(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
