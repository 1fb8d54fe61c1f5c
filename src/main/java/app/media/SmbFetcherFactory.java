package app.media;

import android.content.Context;
import android.net.Uri;

public final class SmbFetcherFactory implements coil.fetch.Fetcher.Factory<Uri> {
    public final Context appContext;

    public SmbFetcherFactory(Context appContext) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public final coil.fetch.Fetcher create(Uri data, coil.request.Options options, coil.ImageLoader imageLoader) {
        Uri uri = data;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "options");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");

        return kotlin.jvm.internal.Intrinsics.areEqual(uri.getScheme(), "smb") ? new ImageDataFetcher(appContext, uri) : null;
    }
}
