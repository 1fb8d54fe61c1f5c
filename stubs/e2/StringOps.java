// Stand-in name used by the app's code for kotlin.text.StringsKt (kotlin-stdlib); the missing-delimiter value of substringBefore / substringBeforeLast is the string itself; each member hands on to the real one.
package e2;


public final class StringOps {
    private StringOps() {
    }

    /** indexOf$default(s, ch, startIndex, ignoreCase, mask): bit 2 startIndex = 0, bit 4 ignoreCase = false. */
    public static int indexOf(CharSequence s, char ch, int startIndex, boolean ignoreCase, int mask) {
        return kotlin.text.StringsKt.indexOf(s, ch, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
    }

    public static String removePrefix(String s, CharSequence prefix) {
        return kotlin.text.StringsKt.removePrefix(s, prefix);
    }

    public static String substringAfterLast(String s, char delimiter, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfterLast(s, delimiter, missingDelimiterValue);
    }

    public static String substringBefore(String s, char delimiter) {
        return kotlin.text.StringsKt.substringBefore(s, delimiter, s);
    }

    public static String substringBeforeLast(String s, char delimiter) {
        return kotlin.text.StringsKt.substringBeforeLast(s, delimiter, s);
    }

    public static String trimEnd(String s, char ch) {
        return kotlin.text.StringsKt.trimEnd(s, new char[]{ch});
    }
}
