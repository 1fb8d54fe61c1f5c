// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package strings;


public final class Templates {
    private Templates() {
    }

    public static String wrap(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
