// Stand-in name used by the app's code for kotlin.collections.CollectionsKt.toCollection (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class m_2 {
    private m_2() {
    }

    /** kotlin.collections.CollectionsKt.toCollection(source, destination). */
    public static <T, C extends Collection<? super T>> C r0(Iterable<? extends T> source, C destination) {
        return kotlin.collections.CollectionsKt.toCollection(source, destination);
    }
}
