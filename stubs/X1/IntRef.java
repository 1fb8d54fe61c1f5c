// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.IntRef (kotlin-stdlib); the same holder as X1.l_2.
package X1;


public class IntRef extends l_2 {
}
