// Stand-in name used by the app's code for kotlin.text.StringsKt (kotlin-stdlib): c0 startsWith, U endsWith, X isBlank, Z replace (ignoreCase false); each member hands on to the real one.
package e2;


public final class m_2 {
    private m_2() {
    }

    public static boolean c0(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean U(String s, String suffix, boolean ignoreCase) {
        return kotlin.text.StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean X(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static String Z(String s, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, false);
    }
}
