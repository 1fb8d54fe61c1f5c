// Stand-in name used by the app's code for kotlin.collections.CollectionsKt: asList / listOf = listOf(vararg), lastIndex = getLastIndex, throwCountOverflow = throwIndexOverflow (forEachIndexed overflow) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> asList(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static <T> List<T> listOf(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static int lastIndex(List<?> list) {
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }

    public static <T> List<T> shuffled(Iterable<? extends T> it, kotlin.random.Random random) {
        return kotlin.collections.CollectionsKt.shuffled(it, random);
    }

    /** toMutableList always builds an ArrayList. */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> it) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.toMutableList(it);
    }

    public static void throwCountOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
