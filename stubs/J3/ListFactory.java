// Stand-in name used by the app's code for kotlin.collections.CollectionsKt.listOf(element) (kotlin-stdlib); each member hands on to the real one.
package J3;


public final class ListFactory {
    private ListFactory() {
    }

    public static <T> java.util.List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
