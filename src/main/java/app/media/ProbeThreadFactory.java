/*
 * Gives every thread it creates the name mjpeg-probe and daemon status, so these threads never
 * keep the JVM running.
 */
package app.media;

import java.util.concurrent.ThreadFactory;

// Creates daemon threads named "mjpeg-probe".
public final class ProbeThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "mjpeg-probe");
        thread.setDaemon(true);
        return thread;
    }
}
