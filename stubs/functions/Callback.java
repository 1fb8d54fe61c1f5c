// Stand-in name used by the app's code for kotlin.jvm.functions.Function1 (kotlin-stdlib); each member hands on to the real one.
package functions;


public interface Callback extends kotlin.jvm.functions.Function1<Object, Object> {
}
