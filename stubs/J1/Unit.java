// Stand-in name used by the app's code for kotlin.Unit (kotlin-stdlib, a final object, so this holds the real kotlin.Unit.INSTANCE).
package J1;


public final class Unit {
    private Unit() {
    }

    public static final kotlin.Unit c = kotlin.Unit.INSTANCE;
}
