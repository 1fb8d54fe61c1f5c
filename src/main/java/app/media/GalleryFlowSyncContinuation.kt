package app.media

import com.telvidex.app.GalleryFlowActivity

internal suspend fun GalleryFlowSyncContinuation(activity: GalleryFlowActivity, item: coil.request.ImageRequest) =
    coil.Coil.imageLoader(activity).execute(item)
