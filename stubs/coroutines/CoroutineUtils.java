// Stand-in name used by the app's code for kotlinx.coroutines.BuildersKt.runBlocking$default (kotlinx-coroutines-core), mask 1 = context takes its default EmptyCoroutineContext; each member hands on to the real one.
package coroutines;


public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static Object runBlocking(kotlin.jvm.functions.Function2 block) throws InterruptedException {
        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
    }
}
