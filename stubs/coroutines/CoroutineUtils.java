// Stand-in name used by the app's code for kotlinx.coroutines.BuildersKt.runBlocking$default (kotlinx-coroutines-core), mask 1 = context takes its default EmptyCoroutineContext; each member hands on to the real one.
package coroutines;


public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Like a call from Kotlin: an InterruptedException passes through unchanged without being declared. */
    public static Object runBlocking(kotlin.jvm.functions.Function2 block) {
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw CoroutineUtils.<RuntimeException>passThrough(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T passThrough(Throwable t) throws T {
        throw (T) t;
    }
}
