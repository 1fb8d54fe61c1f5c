// Stand-in name used by the app's code for kotlin.jvm.functions.Function1 (kotlin-stdlib); the app names invoke(x) b(x), the default invoke(x) hands on to it; each member hands on to the real one.
package W1;


public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object b(Object p1);

    @Override
    default Object invoke(Object p1) {
        return b(p1);
    }
}
