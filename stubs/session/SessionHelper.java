// Stand-in name used by the app's code for kotlin.random.RandomKt.Random(seed) (kotlin-stdlib); each member hands on to the real one.
package session;


public final class SessionHelper {
    private SessionHelper() {
    }

    public static random.RandomSource createRandom(long seed) {
        return new random.RandomSource(kotlin.random.RandomKt.Random(seed));
    }
}
