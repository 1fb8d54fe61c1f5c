// Stand-in name used by the app's code for androidx.media3.datasource.DefaultHttpDataSource's settings
// (media3-datasource; it has no public constructor in 1.4.1): userAgent, connect/read timeouts, cross-protocol
// redirects. a0.m_2 hands them on to DefaultDataSource's matching constructor.
package a0;

public final class p_2 {
    public final String userAgent;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean allowCrossProtocolRedirects;

    /** requestProperties: empty default request properties (DefaultDataSource's HTTP source has none either). */
    public p_2(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
            A0.d_2 requestProperties) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }
}
