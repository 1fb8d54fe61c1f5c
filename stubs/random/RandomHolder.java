// Stand-in name used by the app's code for kotlin.random.Random.Default (kotlin-stdlib): lock = the Default object (null-checked by the app), random = the random it hands on to.
package random;


public final class RandomHolder {
    private RandomHolder() {
    }

    public static final Object lock = kotlin.random.Random.Default;
    public static final RandomSource random = RandomSource.generator;
}
