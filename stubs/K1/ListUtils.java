// Stand-in name used by the app's code for kotlin.collections.CollectionsKt (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toList(it);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toSet(it);
    }

    public static <T> List<T> take(Iterable<? extends T> it, int n) {
        return kotlin.collections.CollectionsKt.take(it, n);
    }
}
