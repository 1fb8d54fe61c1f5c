/*
 * Routes media reads by URI scheme: open builds an SmbDataSource for "smb" URIs and a
 * DefaultDataSource for any other, stores it in delegate, and read, getUri and close forward to
 * it. Before open, read returns -1 and getUri returns null. close clears delegate so the next open
 * builds a new source.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class SmbOrDefaultDataSource extends BaseDataSource {
    public DataSource delegate;
    public final Context context;
    public SmbOrDefaultDataSource(final Context ctx) {
        super(true);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    @Override
    public final void close() {
        // Any exception from the delegate's close is swallowed, so the field is still cleared.
        try { if (this.delegate != null) this.delegate.close(); } catch (final Exception e) { }
        this.delegate = null;
    }

    @Override
    public final Uri getUri() {
        final DataSource ds = this.delegate;
        return ds != null ? ds.getUri() : null;
    }

    @Override
    public final int read(final byte[] buffer, int offset, int len) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        final DataSource ds = this.delegate;
        return ds != null ? ds.read(buffer, offset, len) : -1;
    }

    @Override
    public final long open(final DataSpec dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        final String scheme = dataSpec.uri.getScheme();
        DataSource source;
        // The match is exact, so a null scheme or "SMB" goes to the default source.
        if (Intrinsics.areEqual(scheme, "smb")) {
            source = new SmbDataSource(this.context);
        } else {
            // The final true allows redirects that switch protocol.
            source = new DefaultDataSource(this.context, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        }
        this.delegate = source;
        // Listeners hear of the transfer before the delegate opens, and the delegate's open result
        // is returned unchanged.
        this.transferInitializing(dataSpec);
        return source.open(dataSpec);
    }
}
