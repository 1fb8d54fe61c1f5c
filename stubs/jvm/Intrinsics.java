// Stand-in name used by the app's code for kotlin.jvm.internal.Intrinsics (kotlin-stdlib), called name-first (the real methods take the value first); each member hands on to the real one.
package jvm;


public final class Intrinsics {
    private Intrinsics() {}

    public static boolean areEqual(Object a, Object b) { return kotlin.jvm.internal.Intrinsics.areEqual(a, b); }
}
