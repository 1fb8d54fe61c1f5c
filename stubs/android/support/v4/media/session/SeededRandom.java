// Stand-in name used by the app's code for kotlin.random.RandomKt.Random(seed) (kotlin-stdlib); each member hands on to the real one.
package android.support.v4.media.session;


public final class SeededRandom {
    private SeededRandom() {
    }

    public static kotlin.random.Random of(long seed) {
        return kotlin.random.RandomKt.Random(seed);
    }
}
