/*
 * Coil fetcher factory that claims only Uris whose scheme is exactly "smb" and hands them to
 * ImageDataFetcher with the stored context.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import coil.ImageLoader;
import coil.fetch.Fetcher;
import coil.request.Options;
import kotlin.jvm.internal.Intrinsics;

public final class SmbFetcherFactory implements Fetcher.Factory<Uri> {
    public final Context appContext;

    public SmbFetcherFactory(Context appContext) {
        super();
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public final Fetcher create(Uri data, Options options, ImageLoader imageLoader) {
        Uri uri = data;
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");

        // Returning null lets Coil try its other fetchers for any other scheme, including a Uri
        // with no scheme.
        return Intrinsics.areEqual(uri.getScheme(), "smb") ? new ImageDataFetcher(appContext, uri) : null;
    }
}
