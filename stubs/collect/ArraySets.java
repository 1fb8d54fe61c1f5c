// Stand-in name used by the app's code for kotlin.collections.SetsKt.setOf(vararg) (kotlin-stdlib); each member hands on to the real one.
package collect;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ArraySets {
    private ArraySets() {
    }

    public static <T> Set<T> toSet(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
