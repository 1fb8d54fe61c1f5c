// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it): concat = a + b; g = (acc + s.hashCode()) * mul; n = sb.append(a).append(b).toString().
package A;


public final class Diagnostics {
    private Diagnostics() {
    }

    public static String concat(Object a, Object b) {
        return "" + a + b;
    }

    public static int g(String s, int acc, int mul) {
        return (acc + s.hashCode()) * mul;
    }

    public static String n(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
