// Stand-in name used by the app's code for coil.ImageLoader (coil 2.7.0); holds the real loader.
// b(request) = enqueue(request); c(request) = execute(request), run to completion with BuildersKt.runBlocking
// because its callers (GalleryFlow*Continuation.kt) expect the result back directly.
package h1;

import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageResult;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class n_2 {
    public final ImageLoader loader;

    public n_2(ImageLoader loader) {
        this.loader = loader;
    }

    public Disposable b(r1.j_2 request) {
        return loader.enqueue(request.request);
    }

    public ImageResult c(r1.j_2 request) throws InterruptedException {
        Function2<CoroutineScope, Continuation<? super ImageResult>, Object> block =
                (scope, continuation) -> loader.execute(request.request, continuation);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }
}
