// Stand-in name used by the app's code for kotlin.collections.ArraysKt.joinToString$default with separator "" (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

public final class HexCodec {
    private HexCodec() {
    }

    /** ArraysKt.joinToString(bytes, separator "", transform) (joinToString$default with only the transform). */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
