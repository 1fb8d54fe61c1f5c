// Stand-in name used by the app's code for kotlin.Pair (first = b, second = e) (kotlin-stdlib; final, so this is a value holder with the same equals/hashCode/toString).
package J1;


public final class e {
    public final Object b;
    public final Object e;

    public e(Object b, Object e) {
        this.b = b;
        this.e = e;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof e)) return false;
        e o = (e) other;
        return java.util.Objects.equals(b, o.b) && java.util.Objects.equals(e, o.e);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(b) * 31 + java.util.Objects.hashCode(e);
    }

    @Override
    public String toString() {
        return "(" + b + ", " + e + ")";
    }
}
