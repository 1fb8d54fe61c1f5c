package app.media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class SmbDataSource2 extends androidx.media3.datasource.BaseDataSource {
    public androidx.media3.datasource.DataSource delegate;
    public final Context context;
    public SmbDataSource2(final Context ctx) {
        super(true);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    @Override
    public final void close() {
        try { if (this.delegate != null) this.delegate.close(); } catch (final Exception e) { }
        this.delegate = null;
    }

    @Override
    public final Uri getUri() {
        final androidx.media3.datasource.DataSource ds = this.delegate;
        return ds != null ? ds.getUri() : null;
    }

    @Override
    public final int read(final byte[] buffer, int offset, int len) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buffer, "buffer");
        final androidx.media3.datasource.DataSource ds = this.delegate;
        return ds != null ? ds.read(buffer, offset, len) : -1;
    }

    @Override
    public final long open(final androidx.media3.datasource.DataSpec dataSpec) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        final String scheme = dataSpec.uri.getScheme();
        androidx.media3.datasource.DataSource source;
        if (kotlin.jvm.internal.Intrinsics.areEqual(scheme, "smb")) {
            source = new SmbDataSource(this.context);
        } else {
            source = new androidx.media3.datasource.DefaultDataSource(this.context, null, 8000, 8000, true);
        }
        this.delegate = source;
        this.transferInitializing(dataSpec);
        return source.open(dataSpec);
    }
}
