package app.media;

import android.content.Context;
import android.net.Uri;

public final class ImageDataFetcher implements coil.fetch.Fetcher {
    public final int kind;
    public final Object data;
    public final Object context;

    public ImageDataFetcher(Context appContext, Uri uri) {
        this.kind = 0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.data = uri;
        this.context = appContext;
    }

    @Override
    public final Object fetch(kotlin.coroutines.Continuation continuation) {
        Object context = this.context;
        Object data = this.data;
        switch (this.kind) {
            default: {
                SmbShareManager manager = SmbShareManager.INSTANCE;
                String uriString = ((Uri) data).toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(manager.openInputStream((Context) context, uriString)));
                coil.decode.ImageSource imageSource = coil.decode.ImageSources.create(source, (Context) context);
                coil.decode.DataSource network = coil.decode.DataSource.NETWORK;
                return new coil.fetch.SourceResult(imageSource, null, network);
            }
        }
    }
}
