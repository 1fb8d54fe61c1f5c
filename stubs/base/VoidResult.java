// Stand-in name used by the app's code for kotlin.Unit (kotlin-stdlib, a final object, so this holds the real kotlin.Unit.INSTANCE).
package base;


public final class VoidResult {
    private VoidResult() {
    }

    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
