// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.IntRef (kotlin-stdlib; final, so this is a plain holder whose field `b` is Ref's `element`).
package X1;


public class l_2 implements java.io.Serializable {
    public int b;

    @Override
    public String toString() {
        return String.valueOf(b);
    }
}
