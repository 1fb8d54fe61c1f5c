// Stand-in name used by the app's code for kotlin.jvm.functions.Function1 (kotlin-stdlib); the same type as W1.l_2 (its b(x) is invoke(x) here).
package functions;


public interface Callback extends W1.l_2 {
    @Override
    Object invoke(Object p1);

    @Override
    default Object b(Object p1) {
        return invoke(p1);
    }
}
