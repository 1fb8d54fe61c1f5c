// Stand-in name used by the app's code for kotlin.jvm.internal.Lambda (kotlin-stdlib); app lambdas extend it and so stay real Kotlin lambdas.
package jvm;


public abstract class Lambda extends kotlin.jvm.internal.Lambda<Object> {
    public Lambda(int arity) {
        super(arity);
    }
}
