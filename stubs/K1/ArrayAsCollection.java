// Stand-in name used by the app's code for kotlin.collections.ArrayAsCollection (kotlin-stdlib, internal; what ArraysKt.toList / listOf wrap an array in).
package K1;


public final class ArrayAsCollection<T> extends java.util.AbstractCollection<T> {
    private final T[] values;
    private final boolean isVarargs;

    public ArrayAsCollection(T[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return java.util.Arrays.asList(values).iterator();
    }

    @Override
    public Object[] toArray() {
        return java.util.Arrays.copyOf(values, values.length, Object[].class);
    }
}
