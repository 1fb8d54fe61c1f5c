/*
 * Executes one Coil image request with the activity's image loader, suspending until it returns.
 */
package app.media

import coil.Coil
import coil.request.ImageRequest
import com.telvidex.app.GalleryFlowActivity

internal suspend fun GalleryFlowSyncContinuation(activity: GalleryFlowActivity, item: ImageRequest) =
    Coil.imageLoader(activity).execute(item)
