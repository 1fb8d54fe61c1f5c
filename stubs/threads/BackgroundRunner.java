// Stand-in name used by the app's code for kotlin.concurrent.ThreadsKt.thread (kotlin-stdlib), written as $default (start, isDaemon, name, block, mask) with contextClassLoader and priority dropped; mask bits: 1 start, 2 isDaemon, 4 classLoader, 8 name, 16 priority; start() builds the thread itself the way thread() does, so it can be typed worker.LoaderThread; each member hands on to the real one.
package threads;

import worker.LoaderThread;

public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static LoaderThread start(boolean start, boolean isDaemon, String name, kotlin.jvm.functions.Function0 block, int mask) {
        if ((mask & 1) != 0) start = true;
        if ((mask & 2) != 0) isDaemon = false;
        if ((mask & 8) != 0) name = null;
        LoaderThread thread = new LoaderThread(block);
        if (isDaemon) thread.setDaemon(true);
        if (name != null) thread.setName(name);
        if (start) thread.start();
        return thread;
    }

    public static Thread launch(boolean start, boolean isDaemon, String name, kotlin.jvm.functions.Function0 block, int mask) {
        return kotlin.concurrent.ThreadsKt.thread(
                (mask & 1) != 0 ? true : start,
                (mask & 2) != 0 ? false : isDaemon,
                null,
                (mask & 8) != 0 ? null : name,
                -1,
                block);
    }

    public static Thread runInBackground(boolean start, boolean isDaemon, String name, kotlin.jvm.functions.Function0 block, int mask) {
        return kotlin.concurrent.ThreadsKt.thread(
                (mask & 1) != 0 ? true : start,
                (mask & 2) != 0 ? false : isDaemon,
                null,
                (mask & 8) != 0 ? null : name,
                -1,
                block);
    }
}
