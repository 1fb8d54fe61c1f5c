// Stand-in name used by the app's code for kotlin.jvm.internal.Intrinsics (kotlin-stdlib), called name-first (the real methods take the value first); each member hands on to the real one.
package X1;


public final class Intrinsics {
    private Intrinsics() {}

    public static boolean a(Object a, Object b) { return kotlin.jvm.internal.Intrinsics.areEqual(a, b); }
    public static boolean areEqual(Object a, Object b) { return kotlin.jvm.internal.Intrinsics.areEqual(a, b); }
    public static void b(Object value) { kotlin.jvm.internal.Intrinsics.checkNotNull(value); }
    public static void d(String expression, Object value) { kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static void e(String name, Object value) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name); }
    public static void h(String propertyName) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName); }
}
