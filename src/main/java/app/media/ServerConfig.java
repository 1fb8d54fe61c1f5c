/*
 * Value type holding a host, user name and password for a server connection; the constructor
 * rejects null for any of them. equals compares all three fields, and hashCode combines them in
 * host, user, password order.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class ServerConfig {
    public final String host;
    public final String password;
    public final String user;

    public ServerConfig(String host, String user, String password) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(password, "pass");
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerConfig)) {
            return false;
        }
        ServerConfig serverConfig = (ServerConfig) other;
        return Intrinsics.areEqual(this.host, serverConfig.host) && Intrinsics.areEqual(this.user, serverConfig.user) && Intrinsics.areEqual(this.password, serverConfig.password);
    }

    public final int hashCode() {
        // Same as (host*31 + user)*31 + password, the usual three-field combination.
        return this.password.hashCode() + (this.host.hashCode() * 31 + this.user.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ServerConfig(host=");
        sb.append(this.host);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", pass=");
        return sb.append(this.password).append(")").toString();
    }
}
