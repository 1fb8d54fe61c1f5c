package app.media;

import android.content.Context;
import android.net.Uri;

public final class SmbFetcherFactory implements coil.fetch.Fetcher.Factory<Uri> {
    public final Context appContext;

    public SmbFetcherFactory(Context appContext) {
        super();
        X1.h_2.e("appContext", appContext);
        this.appContext = appContext;
    }

    @Override
    public final coil.fetch.Fetcher create(Uri data, coil.request.Options options, coil.ImageLoader imageLoader) {
        Uri uri = data;
        X1.h_2.e("options", options);
        X1.h_2.e("imageLoader", imageLoader);

        return X1.h_2.a(uri.getScheme(), "smb") ? new ImageDataFetcher(appContext, uri) : null;
    }
}
