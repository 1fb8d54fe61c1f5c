/*
 * Value type for a host on the local network: an IP that must not be null and an optional name.
 * Equality and hashCode use both fields, so the same IP with and without a name counts as two
 * different hosts. A null name adds 0 to the hash.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class LanHost {
    public final String ip;
    public final String name;

    public LanHost(String ip, String name) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.ip = ip;
        this.name = name;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanHost)) {
            return false;
        }
        LanHost lanHost = (LanHost) other;
        return Intrinsics.areEqual(this.ip, lanHost.ip) && Intrinsics.areEqual(this.name, lanHost.name);
    }

    public final int hashCode() {
        int hashCode = this.ip.hashCode() * 31;
        String name = this.name;
        return hashCode + (name == null ? 0 : name.hashCode());
    }

    public final String toString() {
        return "LanHost(ip=" + this.ip + ", name=" + this.name + ")";
    }
}
