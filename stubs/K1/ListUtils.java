// Stand-in name used by the app's code for kotlin.collections.CollectionsKt (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> it) {
        return CollectionsKt.toList(it);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> it) {
        return CollectionsKt.toSet(it);
    }

    public static <T> List<T> take(Iterable<? extends T> it, int n) {
        return CollectionsKt.take(it, n);
    }
}
