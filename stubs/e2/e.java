// Stand-in name used by the app's code for kotlin.text.StringsKt (kotlin-stdlib): B0 substringBeforeLast(s, ch, s), d0 contains, E0 trim, F0 trimEnd(s, ch), q0 removePrefix, y0 substringAfterLast, w0 substringAfter, D0 takeLast(s, 65536) (the kept tail of a truncated log; the length is a reading, not certain); each member hands on to the real one.
package e2;


public final class e {
    private e() {
    }

    public static String B0(String s, char delimiter) {
        return kotlin.text.StringsKt.substringBeforeLast(s, delimiter, s);
    }

    public static boolean d0(CharSequence s, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, other, ignoreCase);
    }

    public static CharSequence E0(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }

    public static String F0(String s, char ch) {
        return kotlin.text.StringsKt.trimEnd(s, new char[]{ch});
    }

    public static String q0(String s, CharSequence prefix) {
        return kotlin.text.StringsKt.removePrefix(s, prefix);
    }

    public static String y0(String s, char delimiter, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfterLast(s, delimiter, missingDelimiterValue);
    }

    public static String w0(String s, char delimiter, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfter(s, delimiter, missingDelimiterValue);
    }

    public static String D0(String s) {
        return kotlin.text.StringsKt.takeLast(s, 65536);
    }
}
