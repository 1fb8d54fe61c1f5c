package app.media

import coil.Coil
import coil.request.ImageRequest
import com.telvidex.app.GalleryFlowActivity

// Java hands this to runBlocking as the suspend block: Function2(CoroutineScope, Continuation)
internal class GalleryFlowLoadContinuation(val activity: GalleryFlowActivity, val item: ImageRequest, completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = Coil.imageLoader(activity).execute(item)
}
