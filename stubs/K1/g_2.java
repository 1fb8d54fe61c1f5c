// Stand-in name used by the app's code for kotlin.collections.CollectionsKt: B0 plus(Collection, Iterable), D0 randomOrNull, E0 shuffle, F0 sortedWith, G0 take, I0 toList, J0 toMutableList, L0 toSet, v0 firstOrNull, w0 getOrNull, z0 joinToString$default (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class g_2 {
    private g_2() {
    }

    /** kotlin.collections.CollectionsKt.plus(Collection, Iterable), which always builds an ArrayList. */
    public static <T> ArrayList<T> B0(Collection<? extends T> a, Iterable<? extends T> b) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(a, b);
    }

    public static <T> T D0(Collection<? extends T> c, kotlin.random.Random random) {
        return kotlin.collections.CollectionsKt.randomOrNull(c, random);
    }

    public static <T> void E0(List<T> list, kotlin.random.Random random) {
        kotlin.collections.CollectionsKt.shuffle(list, random);
    }

    public static <T> List<T> F0(Iterable<? extends T> it, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(it, comparator);
    }

    public static <T> List<T> G0(Iterable<? extends T> it, int n) {
        return kotlin.collections.CollectionsKt.take(it, n);
    }

    public static <T> List<T> I0(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toList(it);
    }

    /** toMutableList always builds an ArrayList. */
    public static <T> ArrayList<T> J0(Iterable<? extends T> it) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.toMutableList(it);
    }

    public static <T> Set<T> L0(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toSet(it);
    }

    public static <T> T v0(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }

    public static <T> T w0(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /** joinToString$default written (iterable, separator, prefix, postfix, transform, mask); limit and truncated dropped.
     *  Mask bits: 1 separator, 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform take their defaults. */
    public static String z0(Iterable it, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(it,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
