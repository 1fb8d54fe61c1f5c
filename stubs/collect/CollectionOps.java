// Stand-in name used by the app's code for kotlin.collections.CollectionsKt (kotlin-stdlib); each member hands on to the real one.
package collect;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class CollectionOps {
    private CollectionOps() {
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /** toMutableList always builds an ArrayList. */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> it) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.toMutableList(it);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toSet(it);
    }

    public static <T> List<T> toList(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toList(it);
    }
}
