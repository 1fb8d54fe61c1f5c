// Stand-in name used by the app's code for kotlin.collections.ArraysKt.joinToString$default with separator "" (kotlin-stdlib); each member hands on to the real one.
package collections;

import java.util.*;
import kotlin.jvm.functions.Function1;

public final class HexCodec {
    private HexCodec() {
    }

    /** kotlin.collections.ArraysKt.joinToString(bytes, separator "", transform) (joinToString$default with only the transform). */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return kotlin.collections.ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
