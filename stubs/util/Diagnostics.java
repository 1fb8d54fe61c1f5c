// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it).
package util;


public final class Diagnostics {
    private Diagnostics() {
    }

    public static String withTimestamp(String a, long b) {
        return a + b;
    }
}
