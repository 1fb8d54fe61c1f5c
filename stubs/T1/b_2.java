// Stand-in name used by the app's code for kotlin.io.FilesKt.readText(file, UTF_8) (kotlin-stdlib); each member hands on to the real one.
package T1;


public final class b_2 {
    private b_2() {
    }

    public static String g0(java.io.File file) {
        return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
    }
}
