// Stand-in name used by the app's code for kotlin.collections.ArraysKt.shuffle(IntArray) (kotlin-stdlib); each member hands on to the real one.
package arrays;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static void shuffle(int[] array) {
        kotlin.collections.ArraysKt.shuffle(array);
    }
}
