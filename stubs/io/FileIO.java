// Stand-in name used by the app's code for kotlin.io.FilesKt.readLines(file, UTF_8) (kotlin-stdlib); each member hands on to the real one.
package io;


public final class FileIO {
    private FileIO() {
    }

    public static java.util.List<String> readLines(java.io.File file) {
        return kotlin.io.FilesKt.readLines(file, kotlin.text.Charsets.UTF_8);
    }
}
