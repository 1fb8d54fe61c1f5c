// Stand-in name used by the app's code for androidx.media3.common.util.Assertions (media3-common); each member
// hands on to the real one.
package Y;

import androidx.media3.common.util.Assertions;

public final class a_2 {
    private a_2() {
    }

    /** Assertions.checkState(expression). */
    public static void j(boolean expression) {
        Assertions.checkState(expression);
    }
}
