// Stand-in name used by the app's code for kotlin.jvm.internal.Intrinsics (kotlin-stdlib), called name-first (the real methods take the value first); each member hands on to the real one.
package checks;


public final class NullChecks {
    private NullChecks() {}

    public static void checkExpressionValue(String expression, Object value) { kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static void checkNotNull(Object value) { kotlin.jvm.internal.Intrinsics.checkNotNull(value); }
    public static void throwUninitialized(String propertyName) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName); }
}
