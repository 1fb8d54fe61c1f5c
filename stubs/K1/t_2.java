// Stand-in name used by the app's code for kotlin.collections.SetsKt: d0 / e0 plus, f0 setOf(vararg) (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class t_2 {
    private t_2() {
    }

    /** kotlin.collections.SetsKt.plus(Set, element), which always builds a LinkedHashSet. */
    public static <T> LinkedHashSet<T> d0(Set<? extends T> set, T element) {
        return (LinkedHashSet<T>) kotlin.collections.SetsKt.plus(set, element);
    }

    /** kotlin.collections.SetsKt.plus(Set, Iterable), which always builds a LinkedHashSet. */
    public static <T> LinkedHashSet<T> e0(Set<? extends T> set, Iterable<? extends T> elements) {
        return (LinkedHashSet<T>) kotlin.collections.SetsKt.plus(set, elements);
    }

    public static <T> Set<T> f0(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
