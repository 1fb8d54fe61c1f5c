// Stand-in name used by the app's code for kotlin.collections.EmptyList.INSTANCE (internal; CollectionsKt.emptyList() returns it) (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class p_2 {
    private p_2() {
    }

    public static final List b = kotlin.collections.CollectionsKt.emptyList();
}
