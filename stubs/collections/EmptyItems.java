// Stand-in name used by the app's code for kotlin.collections.EmptyList.INSTANCE (internal; CollectionsKt.emptyList() returns it) (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class EmptyItems {
    private EmptyItems() {
    }

    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();
}
