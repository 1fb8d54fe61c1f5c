// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.ObjectRef (kotlin-stdlib); the same holder as X1.n_2.
package X1;


public class ObjectRef extends n_2 {
}
