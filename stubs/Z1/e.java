// Stand-in name used by the app's code for kotlin.random.Random (kotlin-stdlib; a wrapper that is itself a kotlin Random and hands every call on to the wrapped one). b and e_2 = Random.Default; f() = nextLong(); each member hands on to the real one.
package Z1;


public class e extends kotlin.random.Random {
    private final kotlin.random.Random random;

    public e(kotlin.random.Random random) {
        this.random = random;
    }

    /** Random.Default */
    public static final e b = new e(kotlin.random.Random.Default);
    /** Random.Default (called as Z1.e.e_2.f() = Random.Default.nextLong()) */
    public static final e e_2 = b;

    public long f() {
        return nextLong();
    }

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
