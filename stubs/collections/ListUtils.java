// Stand-in name used by the app's code for kotlin.collections.CollectionsKt: same names; sortedByComparator = sortedWith; toDistinctList = toList; concat = plus(Collection, Iterable); plusElement = plus(Collection, element) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    public static <T> T last(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> it, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(it, comparator);
    }

    public static <T> List<T> sortedByComparator(Iterable<? extends T> it, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(it, comparator);
    }

    public static <T> List<T> take(Iterable<? extends T> it, int n) {
        return kotlin.collections.CollectionsKt.take(it, n);
    }

    public static <T> List<T> toList(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toList(it);
    }

    public static <T> List<T> toDistinctList(Iterable<? extends T> it) {
        return kotlin.collections.CollectionsKt.toList(it);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }

    /** toMutableList always builds an ArrayList. */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> it) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.toMutableList(it);
    }

    /** kotlin.collections.CollectionsKt.plus(Collection, Iterable), which always builds an ArrayList. */
    public static <T> ArrayList<T> concat(Collection<? extends T> a, Iterable<? extends T> b) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(a, b);
    }

    /** kotlin.collections.CollectionsKt.plus(Collection, element), which always builds an ArrayList. */
    public static <T> ArrayList<T> plusElement(Collection<? extends T> a, T element) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(a, element);
    }

    /** joinToString$default written (iterable, separator, prefix, postfix, transform, mask); limit and truncated dropped.
     *  Mask bits: 1 separator, 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform take their defaults. */
    public static String joinToString(Iterable it, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(it,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
