// Stand-in name used by the app's code for kotlin.text.Charsets (kotlin-stdlib): a = UTF_8, b = US_ASCII (4-byte box types); each member hands on to the real one.
package e2;


public final class a_2 {
    private a_2() {
    }

    public static final java.nio.charset.Charset a = kotlin.text.Charsets.UTF_8;
    public static final java.nio.charset.Charset b = kotlin.text.Charsets.US_ASCII;
}
