// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.IntRef (kotlin-stdlib); the same holder as X1.l_2; each member hands on to the real one.
package X1;


public class IntRef extends l_2 {
}
