// Stand-in name used by the app's code for kotlin.text.StringsKt.getCASE_INSENSITIVE_ORDER (kotlin-stdlib); each member hands on to the real one.
package text;


public final class StringOrders {
    private StringOrders() {
    }

    public static java.util.Comparator<String> naturalOrder() {
        return kotlin.text.StringsKt.getCASE_INSENSITIVE_ORDER(kotlin.jvm.internal.StringCompanionObject.INSTANCE);
    }
}
