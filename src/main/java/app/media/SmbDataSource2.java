package app.media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class SmbDataSource2 extends a0.c_2 {
    public a0.h_2 delegate;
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
    public final Uri f() {
        final a0.h_2 ds = this.delegate;
        return ds != null ? ds.f() : null;
    }

    @Override
    public final int read(final byte[] buffer, int offset, int len) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buffer, "buffer");
        final a0.h_2 ds = this.delegate;
        return ds != null ? ds.read(buffer, offset, len) : -1;
    }

    @Override
    public final long j(final a0.l_2 dataSpec) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        final String scheme = dataSpec.a.getScheme();
        a0.h_2 source;
        if (kotlin.jvm.internal.Intrinsics.areEqual(scheme, "smb")) {
            source = new SmbDataSource(this.context);
        } else {
            source = new a0.m_2(this.context, new a0.p_2(null, 8000, 8000, true, new A0.d_2(11)));
        }
        this.delegate = source;
        this.p();
        return source.j(dataSpec);
    }
}
