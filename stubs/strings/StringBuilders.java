// Stand-in name used by the app's code for an R8 outline of plain string concatenation (no library behind it): sb.append(a).append(b).toString().
package strings;


public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAndBuild(StringBuilder sb, int a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
