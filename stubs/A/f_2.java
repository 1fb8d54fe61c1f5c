// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it): g = (acc + s.hashCode()) * mul; h(i, s) = s + i; i = a + b + c; l / n = sb.append(a).append(b).toString().
package A;


public final class f_2 {
    private f_2() {
    }

    public static int g(String s, int acc, int mul) {
        return (acc + s.hashCode()) * mul;
    }

    public static String h(int i, String s) {
        return s + i;
    }

    public static String i(Object a, Object b, Object c) {
        return "" + a + b + c;
    }

    public static String l(StringBuilder sb, int a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String n(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
