// Stand-in name used by the app's code for kotlin.concurrent.ThreadsKt.thread (kotlin-stdlib), written as $default (start, isDaemon, name, block, mask) with contextClassLoader and priority dropped; mask bits: 1 start, 2 isDaemon, 4 classLoader, 8 name, 16 priority; each member hands on to the real one.
package threading;


public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static Thread submit(boolean start, boolean isDaemon, String name, kotlin.jvm.functions.Function0 block, int mask) {
        return kotlin.concurrent.ThreadsKt.thread(
                (mask & 1) != 0 ? true : start,
                (mask & 2) != 0 ? false : isDaemon,
                null,
                (mask & 8) != 0 ? null : name,
                -1,
                block);
    }
}
