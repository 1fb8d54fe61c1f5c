// Stand-in name used by the app's code for kotlin.jvm.functions.Function0 (kotlin-stdlib); each member hands on to the real one.
package functions;


public interface Function0 extends kotlin.jvm.functions.Function0 {
}
