package app.media;

import android.content.Context;
import android.net.Uri;

public final class SmbFetcherFactory implements l1.e {
    public final Context appContext;

    public SmbFetcherFactory(Context appContext) {
        super();
        X1.h_2.e("appContext", appContext);
        this.appContext = appContext;
    }

    @Override
    public final l1.f_2 a(Object data, r1.n_2 options, h1.n_2 imageLoader) {
        Uri uri = (Uri) data;
        X1.h_2.e("options", options);
        X1.h_2.e("imageLoader", imageLoader);

        return X1.h_2.a(uri.getScheme(), "smb") ? new ImageDataFetcher(appContext, uri) : null;
    }
}
