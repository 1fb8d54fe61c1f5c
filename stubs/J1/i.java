// Stand-in name used by the app's code for kotlin.Triple (first = b, second = e, third = j) (kotlin-stdlib; final, so this is a value holder with the same equals/hashCode/toString).
package J1;


public final class i {
    public final Object b;
    public final Object e;
    public final Object j;

    public i(Object b, Object e, Object j) {
        this.b = b;
        this.e = e;
        this.j = j;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof i)) return false;
        i o = (i) other;
        return java.util.Objects.equals(b, o.b) && java.util.Objects.equals(e, o.e) && java.util.Objects.equals(j, o.j);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(b) * 31 + java.util.Objects.hashCode(e) * 31 + java.util.Objects.hashCode(j);
    }

    @Override
    public String toString() {
        return "(" + b + ", " + e + ", " + j + ")";
    }
}
