// Stand-in name used by the app's code for kotlin.text.StringsKt.toIntOrNull (kotlin-stdlib); each member hands on to the real one.
package e2;


public final class l_2 {
    private l_2() {
    }

    public static Integer S(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
