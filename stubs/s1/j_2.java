// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package s1;


public final class j_2 {
    private j_2() {
    }

    public static String c(Object a, Object b) {
        return "" + a + b;
    }

    public static String d(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
