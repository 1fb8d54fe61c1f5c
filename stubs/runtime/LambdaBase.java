// Stand-in name used by the app's code for kotlin.jvm.internal.Lambda (kotlin-stdlib); app lambdas extend it and so stay real Kotlin lambdas.
package runtime;


public abstract class LambdaBase extends kotlin.jvm.internal.Lambda<Object> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
