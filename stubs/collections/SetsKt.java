// Stand-in name used by the app's code for kotlin.collections.SetsKt.setOf(vararg) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

public final class SetsKt {
    private SetsKt() {
    }

    public static <T> Set<T> setOf(T[] elements) {
        return SetsKt.setOf(elements);
    }
}
