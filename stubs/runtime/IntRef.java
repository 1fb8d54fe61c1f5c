// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.IntRef (kotlin-stdlib; final, so this is a plain holder whose field `value` is Ref's `element`).
package runtime;


public class IntRef implements java.io.Serializable {
    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
