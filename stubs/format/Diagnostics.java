// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package format;


public final class Diagnostics {
    private Diagnostics() {
    }

    public static String format(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
