// Stand-in name used by the app's code for kotlin.Unit (kotlin-stdlib, a final object, so this holds the real kotlin.Unit.INSTANCE).
package core;


public final class UnitValue {
    private UnitValue() {
    }

    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
