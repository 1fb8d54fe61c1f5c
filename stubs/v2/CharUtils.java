// Stand-in name used by the app's code for kotlin.text.CharsKt (kotlin-stdlib); each member hands on to the real one.
package v2;


public final class CharUtils {
    private CharUtils() {
    }

    public static boolean isWhitespace(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
