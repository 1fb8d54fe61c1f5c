// Stand-in name used by the app's code for kotlin.collections.ArraysKt: a0 = indexOf(IntArray, Int), b0 = joinToString$default(ByteArray) with separator "", d0 = sortedWith (kotlin-stdlib); each member hands on to the real one.
package K1;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class f_2 {
    private f_2() {
    }

    public static int a0(int[] array, int element) {
        return kotlin.collections.ArraysKt.indexOf(array, element);
    }

    /** kotlin.collections.ArraysKt.joinToString(bytes, separator "", transform) (joinToString$default with only the transform). */
    public static String b0(byte[] bytes, Function1 transform) {
        return kotlin.collections.ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }

    public static <T> List<T> d0(T[] array, Comparator<? super T> comparator) {
        return kotlin.collections.ArraysKt.sortedWith(array, comparator);
    }
}
