// Stand-in name used by the app's code for androidx.media3.datasource.DefaultDataSource (media3-datasource, a final
// class): holds one and hands every call on to it.
package a0;

import android.content.Context;
import android.net.Uri;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class m_2 implements h_2 {
    public final DefaultDataSource source;

    /** new DefaultDataSource(ctx, userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects). */
    public m_2(Context context, p_2 http) {
        source = new DefaultDataSource(context, http.userAgent, http.connectTimeoutMillis, http.readTimeoutMillis,
                http.allowCrossProtocolRedirects);
    }

    @Override
    public long j(l_2 dataSpec) throws IOException {
        return source.open(dataSpec.spec);
    }

    @Override
    public Uri f() {
        return source.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return source.open(dataSpec);
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        source.addTransferListener(transferListener);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return source.getResponseHeaders();
    }
}
