// Stand-in name used by the app's code for kotlin.collections.CollectionsKt.listOf(vararg) (kotlin-stdlib); each member hands on to the real one.
package collect;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ListBuilders {
    private ListBuilders() {
    }

    public static <T> List<T> listOf(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
