// Stand-in name used by the app's code for kotlin.text.StringsKt (kotlin-stdlib); equalsIgnoreCase = equals(a, b, true); caseInsensitiveOrder = String.CASE_INSENSITIVE_ORDER; each member hands on to the real one.
package e2;


public final class StringOps2 {
    private StringOps2() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return kotlin.text.StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return kotlin.text.StringsKt.equals(a, b, true);
    }

    public static java.util.Comparator<String> caseInsensitiveOrder() {
        return kotlin.text.StringsKt.getCASE_INSENSITIVE_ORDER(kotlin.jvm.internal.StringCompanionObject.INSTANCE);
    }
}
