/*
 * Value type pairing a group id with its display name, compared on both fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class FrameGroup {
    public final String id;
    public final String name;

    public FrameGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FrameGroup)) {
            return false;
        }
        FrameGroup that = (FrameGroup)other;
        // Both id and name must match; hashCode mixes the same two fields (31 × id hash + name
        // hash), so equal groups hash alike.
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.name, that.name);
        }
    }

    public final int hashCode() {
        return this.name.hashCode() + this.id.hashCode() * 31;
    }

    public final String toString() {
        return "Group(id=" + this.id + ", name=" + this.name + ")";
    }
}
