// Stand-in name used by the app's code for kotlin.collections.CollectionsKt.collectionSizeOrDefault(it, 10) (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class IterableUtils {
    private IterableUtils() {
    }

    public static int collectionSizeOrDefault(Iterable<?> it) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(it, 10);
    }
}
