// Stand-in name used by the app's code for kotlin.coroutines.Continuation (kotlin-stdlib).
package N1;


public interface d_2<T> extends kotlin.coroutines.Continuation<T> {
}
