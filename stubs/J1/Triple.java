// Stand-in name used by the app's code for kotlin.Triple (kotlin-stdlib; final, so this is a value holder with the same equals/hashCode/toString).
package J1;


public final class Triple {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Triple)) return false;
        Triple o = (Triple) other;
        return java.util.Objects.equals(first, o.first) && java.util.Objects.equals(second, o.second) && java.util.Objects.equals(third, o.third);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(first) * 31 + java.util.Objects.hashCode(second) * 31 + java.util.Objects.hashCode(third);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
