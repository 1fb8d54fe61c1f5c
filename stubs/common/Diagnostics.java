// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package common;


public final class Diagnostics {
    private Diagnostics() {
    }

    public static String append(Object a, Object b) {
        return "" + a + b;
    }
}
