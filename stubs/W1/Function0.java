// Stand-in name used by the app's code for kotlin.jvm.functions.Function0 (kotlin-stdlib); the same type as W1.a_2 (its c() is invoke() here); each member hands on to the real one.
package W1;


public interface Function0 extends a_2 {
    @Override
    Object invoke();

    @Override
    default Object c() {
        return invoke();
    }
}
