// Stand-in name used by the app's code for kotlin.math.MathKt.roundToInt (kotlin-stdlib; reading M); each member hands on to the real one.
package numbers;


public final class MathUtils {
    private MathUtils() {
    }

    public static int randomIndex(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
