package app.media;

import android.content.Context;
import android.net.Uri;

public final class ImageDataFetcher implements l1.f_2 {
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
    public final Object a(N1.d_2 continuation) {
        Object context = this.context;
        Object data = this.data;
        switch (this.kind) {
            default: {
                SmbShareManager manager = SmbShareManager.INSTANCE;
                String uriString = ((Uri) data).toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(manager.openInputStream((Context) context, uriString)));
                i1.p_2 imageSource = new i1.p_2(source, (Context) context);
                i1.f_2 network = i1.f_2.NETWORK;
                return new l1.l_2(imageSource, null, network);
            }
        }
    }
}
