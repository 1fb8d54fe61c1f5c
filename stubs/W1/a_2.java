// Stand-in name used by the app's code for kotlin.jvm.functions.Function0 (kotlin-stdlib); the app names invoke() c(), the default invoke() hands on to it; each member hands on to the real one.
package W1;


public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
    Object c();

    @Override
    default Object invoke() {
        return c();
    }
}
