// Stand-in name used by the app's code for kotlin.collections.EmptySet.INSTANCE (internal; SetsKt.emptySet() returns it) (kotlin-stdlib); each member hands on to the real one.
package collect;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class EmptySet {
    private EmptySet() {
    }

    public static final Set INSTANCE = kotlin.collections.SetsKt.emptySet();
}
