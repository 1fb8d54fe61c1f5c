// Stand-in name used by the app's code for kotlin.coroutines.Continuation (kotlin-stdlib); each member hands on to the real one.
package N1;


public interface d_2<T> extends kotlin.coroutines.Continuation<T> {
}
