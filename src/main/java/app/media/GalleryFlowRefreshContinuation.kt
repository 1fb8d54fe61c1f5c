package app.media

import com.telvidex.app.GalleryFlowActivity

internal suspend fun GalleryFlowRefreshContinuation(activity: GalleryFlowActivity, item: r1.j_2) =
    h1.a_2.a(activity).c(item)
