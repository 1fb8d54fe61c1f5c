// Stand-in name used by the app's code for kotlin.collections.CollectionsKt: k0 toMutableList, l0 getLastIndex, m0 listOf(vararg), o0 shuffled, p0 throwIndexOverflow (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class h_2 {
    private h_2() {
    }

    /** toMutableList always builds an ArrayList. */
    public static <T> ArrayList<T> k0(Iterable<? extends T> it) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.toMutableList(it);
    }

    public static int l0(List<?> list) {
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }

    public static <T> List<T> m0(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static <T> List<T> o0(Iterable<? extends T> it, kotlin.random.Random random) {
        return kotlin.collections.CollectionsKt.shuffled(it, random);
    }

    public static void p0() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
