/*
 * Value pair of a name and a resource id, compared by both fields. hashCode combines them as
 * name.hashCode() * 31 + resId, so it needs a non-null name even though equals accepts null names;
 * toString prints both as Wood(name=..., res=...).
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;


public final class WoodItem {
    public final String name;
    public final int resId;

    public WoodItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WoodItem)) {
            return false;
        }
        WoodItem woodItem = (WoodItem) obj;
        return Intrinsics.areEqual(this.name, woodItem.name) && this.resId == woodItem.resId;
    }

    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31) + this.resId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Wood(name=").append(this.name).append(", res=").append(this.resId).append(")").toString();
    }
}
