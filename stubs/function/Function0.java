// Stand-in name used by the app's code for kotlin.jvm.functions.Function0 (kotlin-stdlib).
package function;


public interface Function0 extends kotlin.jvm.functions.Function0<Object> {
}
