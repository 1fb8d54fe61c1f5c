// Stand-in name used by the app's code for kotlin.text.StringsKt.replace (kotlin-stdlib): the https:// address turned into http://; each member hands on to the real one.
package text;


public final class UrlStrings {
    private UrlStrings() {
    }

    public static String toHttpUrl(String url) {
        return kotlin.text.StringsKt.replace(url, "https://", "http://", false);
    }
}
