// Stand-in name used by the app's code for kotlin.random.Random (kotlin-stdlib; a wrapper that is itself a kotlin Random and hands every call on to the wrapped one). shared / generator = Random.Default; each member hands on to the real one.
package random;


public class RandomSource extends kotlin.random.Random {
    private final kotlin.random.Random random;

    public RandomSource(kotlin.random.Random random) {
        this.random = random;
    }

    /** Random.Default */
    public static final RandomSource shared = new RandomSource(kotlin.random.Random.Default);
    /** Random.Default (its private defaultRandom) */
    public static final RandomSource generator = shared;

    @Override public int nextBits(int bitCount) { return random.nextBits(bitCount); }
    @Override public int nextInt() { return random.nextInt(); }
    @Override public int nextInt(int until) { return random.nextInt(until); }
    @Override public int nextInt(int from, int until) { return random.nextInt(from, until); }
    @Override public long nextLong() { return random.nextLong(); }
    @Override public long nextLong(long until) { return random.nextLong(until); }
    @Override public long nextLong(long from, long until) { return random.nextLong(from, until); }
    @Override public boolean nextBoolean() { return random.nextBoolean(); }
    @Override public double nextDouble() { return random.nextDouble(); }
    @Override public double nextDouble(double until) { return random.nextDouble(until); }
    @Override public double nextDouble(double from, double until) { return random.nextDouble(from, until); }
    @Override public float nextFloat() { return random.nextFloat(); }
    @Override public byte[] nextBytes(byte[] array, int fromIndex, int toIndex) { return random.nextBytes(array, fromIndex, toIndex); }
    @Override public byte[] nextBytes(byte[] array) { return random.nextBytes(array); }
    @Override public byte[] nextBytes(int size) { return random.nextBytes(size); }
}
