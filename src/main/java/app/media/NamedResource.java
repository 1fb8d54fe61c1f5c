/*
 * Value type pairing a name with an int resource id, compared and hashed on both fields. Its
 * toString output begins with the label Ornate.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class NamedResource {
    public final int resId;
    public final String name;

    public NamedResource(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NamedResource)) {
            return false;
        }
        NamedResource namedResource = (NamedResource) other;
        return Intrinsics.areEqual(this.name, namedResource.name) && this.resId == namedResource.resId;
    }

    public final int hashCode() {
        // The usual 31-multiplier combination; name "a" (hash 97) with resId 5 gives 97*31+5 =
        // 3012.
        return (this.name.hashCode() * 31) + this.resId;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Ornate(name=");
        sb.append(this.name);
        sb.append(", res=");
        return sb.append(this.resId).append(")").toString();
    }
}
