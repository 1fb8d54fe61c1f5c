// Stand-in name used by the app's code for kotlin.text.StringsKt (kotlin-stdlib); split(cs, delimiters) = split(cs, delimiters, false, 0); lastIndexOf(s, mask 6, str) = lastIndexOf$default with startIndex and ignoreCase taking their defaults; each member hands on to the real one.
package text;


public final class StringOps {
    private StringOps() {
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, other, ignoreCase);
    }

    public static java.util.List<String> split(CharSequence s, String[] delimiters) {
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    public static String substringAfterLast(String s, char delimiter, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfterLast(s, delimiter, missingDelimiterValue);
    }

    /** lastIndexOf$default written (s, mask, string); mask 6 = startIndex (lastIndex) and ignoreCase (false) default. */
    public static int lastIndexOf(CharSequence s, int mask, String string) {
        return kotlin.text.StringsKt.lastIndexOf(s, string, kotlin.text.StringsKt.getLastIndex(s), false);
    }
}
