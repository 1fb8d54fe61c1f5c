package app.media;

public final class ServerConfig {
    public final String host;
    public final String password;
    public final String user;

    public ServerConfig(String host, String user, String password) {
        X1.h_2.e("host", host);
        X1.h_2.e("user", user);
        X1.h_2.e("pass", password);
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
        return X1.h_2.a(this.host, serverConfig.host) && X1.h_2.a(this.user, serverConfig.user) && X1.h_2.a(this.password, serverConfig.password);
    }

    public final int hashCode() {
        return this.password.hashCode() + A.f_2.g(this.user, this.host.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ServerConfig(host=");
        sb.append(this.host);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", pass=");
        return A.f_2.n(sb, this.password, ")");
    }
}
