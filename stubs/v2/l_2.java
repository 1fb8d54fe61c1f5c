// Stand-in name used by the app's code for an R8-merged class: Q = kotlin.concurrent.ThreadsKt.thread$default (mask bits 1 start, 2 isDaemon, 4 classLoader, 8 name, 16 priority), E = kotlin.io.TextStreamsKt.readText (kotlin-stdlib), N = okio.Okio.source, e = okio.Okio.buffer (okio); each member hands on to the real one.
package v2;

import java.io.InputStream;
import java.io.Reader;

public final class l_2 {
    private l_2() {
    }

    public static Thread Q(boolean start, boolean isDaemon, String name, kotlin.jvm.functions.Function0 block, int mask) {
        return kotlin.concurrent.ThreadsKt.thread(
                (mask & 1) != 0 ? true : start,
                (mask & 2) != 0 ? false : isDaemon,
                null,
                (mask & 8) != 0 ? null : name,
                -1,
                block);
    }

    public static String E(Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }

    public static okio.Source N(InputStream in) {
        return okio.Okio.source(in);
    }

    public static okio.BufferedSource e(okio.Source source) {
        return okio.Okio.buffer(source);
    }
}
