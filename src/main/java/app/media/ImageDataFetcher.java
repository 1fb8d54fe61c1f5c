package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageDataFetcher implements l1.f_2 {
    public final int kind;
    public final Object data;
    public final Object context;

    public ImageDataFetcher(Object data, r1.n_2 options, int kind) {
        this.kind = kind;
        this.data = data;
        this.context = options;
    }

    public ImageDataFetcher(Context appContext, Uri uri) {
        this.kind = 0;
        X1.h_2.e("appContext", appContext);
        this.data = uri;
        this.context = appContext;
    }

    @Override
    public final Object a(N1.d_2 continuation) {
        i1.f_2 memory = i1.f_2.MEMORY;
        boolean convert = false;
        Object context = this.context;
        Object data = this.data;
        switch (this.kind) {
            case 0: {
                SmbShareManager manager = SmbShareManager.INSTANCE;
                String uriString = ((Uri) data).toString();
                X1.h_2.d("toString(...)", uriString);
                A2.D_2 source = v2.l_2.e(v2.l_2.N(manager.openInputStream((Context) context, uriString)));
                i1.p_2 imageSource = new i1.p_2(source, null);
                i1.f_2 network = i1.f_2.NETWORK;
                return new l1.l_2(imageSource, null, network);
            }
            case 1: {
                Resources resources = ((r1.n_2) context).a.getResources();
                Bitmap bmp = (Bitmap) data;
                BitmapDrawable drawable = new BitmapDrawable(resources, bmp);
                return new l1.c_2(drawable, false, memory);
            }
            case 2: {
                ByteBuffer bb = (ByteBuffer) data;
                A2.h_2 buffer;
                try {
                    buffer = new A2.h_2();
                    buffer.write(bb);
                } finally {
                    ((Buffer) bb).position(0);
                }
                Context ctx = ((r1.n_2) context).a;
                i1.p_2 imageSource = new i1.p_2(buffer, null);
                return new l1.l_2(imageSource, null, memory);
            }
            default: {
                Bitmap.Config[] configs = v1.j_2.a;
                Drawable toDraw = (Drawable) data;
                if (toDraw instanceof VectorDrawable || toDraw instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
                    convert = true;
                }
                // Vector drawables are rasterized so they can be cached as bitmaps
                if (convert) {
                    r1.n_2 options = (r1.n_2) context;
                    Bitmap bitmap = v1.b_2.c(toDraw, options.b, options.d, options.e, options.f);
                    Resources resources = options.a.getResources();
                    toDraw = new BitmapDrawable(resources, bitmap);
                }
                return new l1.c_2(toDraw, convert, memory);
            }
        }
    }
}
