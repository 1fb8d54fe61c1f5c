// Stand-in name used by the app's code for kotlin.jvm.internal.Ref.BooleanRef (kotlin-stdlib); the same holder as X1.k_2.
package X1;


public class BooleanRef extends k_2 {
}
