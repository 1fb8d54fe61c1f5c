// Stand-in name used by the app's code for kotlin.io.FilesKt.relativeTo (kotlin-stdlib); each member hands on to the real one.
package T1;


public final class FileUtils {
    private FileUtils() {
    }

    public static java.io.File relativeTo(java.io.File file, java.io.File base) {
        return kotlin.io.FilesKt.relativeTo(file, base);
    }
}
