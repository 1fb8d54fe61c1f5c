// Stand-in name used by the app's code for kotlin.collections.CollectionsKt.addAll(MutableCollection, Iterable) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ListOps {
    private ListOps() {
    }

    /** kotlin.collections.CollectionsKt.addAll(destination, source), written source first. */
    public static <T> boolean addAll(Iterable<? extends T> source, Collection<? super T> destination) {
        return kotlin.collections.CollectionsKt.addAll(destination, source);
    }
}
