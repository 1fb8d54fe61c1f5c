// Stand-in name used by the app's code for kotlin.collections.SetsKt.setOf(vararg) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class SetsKt {
    private SetsKt() {
    }

    public static <T> Set<T> setOf(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
