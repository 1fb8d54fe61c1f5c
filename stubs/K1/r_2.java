// Stand-in name used by the app's code for kotlin.collections.EmptySet.INSTANCE (internal; SetsKt.emptySet() returns it) (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class r_2 {
    private r_2() {
    }

    public static final Set b = kotlin.collections.SetsKt.emptySet();
}
