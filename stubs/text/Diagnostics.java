// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it): sb.append(a).append(b).toString().
package text;


public final class Diagnostics {
    private Diagnostics() {
    }

    public static String appendAndBuild(StringBuilder sb, int a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
