// Stand-in name used by the app's code for androidx.activity.result.ActivityResult (activity, a final class);
// b = getResultCode(), e = getData(), copied from the real result by h.k_2.g.
package d;

import android.content.Intent;
import androidx.activity.result.ActivityResult;

public final class a_2 {
    public final int b;
    public final Intent e;

    public a_2(ActivityResult result) {
        this.b = result.getResultCode();
        this.e = result.getData();
    }

    public int b() {
        return b;
    }

    public Intent e() {
        return e;
    }
}
