// Stand-in name used by the app's code for kotlin.text.Charsets (kotlin-stdlib); each member hands on to the real one.
package text;


public final class Charsets {
    private Charsets() {
    }

    public static final java.nio.charset.Charset UTF_8 = kotlin.text.Charsets.UTF_8;
}
