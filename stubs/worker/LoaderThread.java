// Stand-in name used by the app's code for the Thread that kotlin.concurrent.ThreadsKt.thread (kotlin-stdlib) creates: run() invokes the block.
package worker;


public class LoaderThread extends Thread {
    private final kotlin.jvm.functions.Function0 block;

    public LoaderThread(kotlin.jvm.functions.Function0 block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.invoke();
    }
}
