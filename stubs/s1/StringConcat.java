// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package s1;


public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
