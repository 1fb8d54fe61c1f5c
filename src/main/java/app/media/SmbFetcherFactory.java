package app.media;

import android.content.Context;
import android.net.Uri;

public final class SmbFetcherFactory implements l1.e {
    public final Context appContext;

    public SmbFetcherFactory(Context appContext) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public final l1.f_2 a(Object data, r1.n_2 options, h1.n_2 imageLoader) {
        Uri uri = (Uri) data;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "options");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");

        return kotlin.jvm.internal.Intrinsics.areEqual(uri.getScheme(), "smb") ? new ImageDataFetcher(appContext, uri) : null;
    }
}
