/*
 * Coil Fetcher that reads an image for an smb Uri by opening an input stream through
 * SmbShareManager and wrapping it as an okio-buffered ImageSource. The result carries no MIME type
 * and is marked as a NETWORK data source.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import coil.decode.DataSource;
import coil.decode.ImageSource;
import coil.decode.ImageSources;
import coil.fetch.Fetcher;
import coil.fetch.SourceResult;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSource;
import okio.Okio;

public final class ImageDataFetcher implements Fetcher {
    public final int kind;
    public final Object data;
    public final Object context;

    public ImageDataFetcher(Context appContext, Uri uri) {
        // The only constructor sets kind 0, and fetch has just a default branch, so every instance
        // takes the SMB path.
        this.kind = 0;
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.data = uri;
        this.context = appContext;
    }

    @Override
    public final Object fetch(Continuation continuation) {
        Object context = this.context;
        Object data = this.data;
        switch (this.kind) {
            default: {
                SmbShareManager manager = SmbShareManager.INSTANCE;
                String uriString = ((Uri) data).toString();
                Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                // The stream is opened directly inside fetch without suspending; the continuation
                // argument is not used.
                BufferedSource source = Okio.buffer(Okio.source(manager.openInputStream((Context) context, uriString)));
                ImageSource imageSource = ImageSources.create(source, (Context) context);
                DataSource network = DataSource.NETWORK;
                return new SourceResult(imageSource, null, network);
            }
        }
    }
}
