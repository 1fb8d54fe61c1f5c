/*
 * Runs one UI step on WallPlayerActivity, chosen by action, and reads and writes the activity's
 * views, tile lists and counters directly, so it must run on the main thread. Actions 0 and 1
 * build the moving tiles of the shine and flight modes and then swap the activity's Choreographer
 * frame callback for a new WallFrameCallback. Action 3 rebuilds the browse tiles from tileRects
 * and posts action 4 to focus the first one, and 5 advances pageCount and preloads the next two
 * pages. The other codes lay out, focus, toast, rebuild pages, or handle an album with no photos
 * versus a random fallback.
 */
package app.media

import android.view.Choreographer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.telvidex.app.WallPlayerActivity
import kotlin.random.Random

/**
 * action picks the branch in run: 0 shine, 1 flight, 2 first wall page, 3 browse tiles, 4 and 6
 * focus, 5 next page, 7 toast, 8 page rebuild; any other value goes to the empty-or-random-album
 * branch.
 */
class WallActionRunnable(val activity: WallPlayerActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Needs a measured root (width > 0), because tile sizes and positions come from
                // its dimensions.
                if (activity.shineMode && !activity.isFinishing && !activity.isDestroyed && activity.root.width > 0) {
                    val count = if (!activity.isPhone()) 6 else 4
                    var slot = 0
                    while (slot < count) {
                        val screenWidth = activity.root.width.toFloat()
                        val screenHeight = activity.root.height.toFloat()
                        // Odd slots are vertical, so tiles alternate. With H=1080 on a non-phone,
                        // a horizontal tile has base 0.27·1080=291.6 and maxSize 437.4 (3:2 wide),
                        // and a vertical tile has base 372.6 and maxSize 279.45 (3:4 tall); phones
                        // scale both by 1.25.
                        val vertical = (slot % 2) == 1
                        val base = (if (vertical) 0.69f * 0.5f else 0.54f * 0.5f) * screenHeight * (if (activity.isPhone()) 1.25f else 1f)
                        val minSize = base
                        val maxSize = base * (if (vertical) 0.75f else 1.5f)
                        val paddingPx = (activity.marginRatio * screenHeight).toInt().coerceAtLeast(8)
                        val gapPx = (activity.minMarginRatio * screenHeight).toInt().coerceAtLeast(1)
                        val inset = paddingPx + gapPx
                        // Integer math: paddingPx 20 gives 820/101 = 8, plus 1 = 9.
                        val shadowPad = (paddingPx * 41) / 101 + 1
                        val wRatio = maxSize
                        val hRatio = minSize
                        // Width comes from maxSize and height from minSize, both scaled by
                        // zoomBase and padded by inset on each side.
                        val maxW = (wRatio * activity.zoomBase).toInt() + 2 * inset
                        val maxH = (hRatio * activity.zoomBase).toInt() + 2 * inset
                        val tileLayers = activity.buildTileLayers(maxW, maxH, paddingPx, inset, shadowPad)
                        val tile = tileLayers.first
                        val view = tileLayers.second
                        // A white overlay (-1 is opaque white) that starts fully transparent, is
                        // sized to the tile and sits above its content.
                        val shade = View(activity)
                        shade.setBackgroundColor(-1)
                        shade.alpha = 0f
                        tile.addView(shade, FrameLayout.LayoutParams(maxW, maxH))
                        activity.root.addView(tile, FrameLayout.LayoutParams(maxW, maxH))
                        val wall = WallTile(tile, view, shade, vertical)
                        // Half-extents divided back by zoomBase; they set the edge margins and the
                        // overlap boxes below.
                        val hpx = maxW / 2f / activity.zoomBase
                        val vpx = maxH / 2f / activity.zoomBase
                        val gap = activity.dpToPx(20)
                        // Up to 20 random positions; the last one tried is kept even if it still overlaps
                        for (attempt in 0 until 20) {
                            val marginX = gap
                            val hHalf = hpx
                            val minX = marginX + hHalf
                            val marginY = gap
                            val vHalf = vpx
                            val minY = marginY + vHalf
                            // Centers stay at least gap plus half-size from every edge; when the
                            // screen is too small for that, the range clamps to 0 and the center
                            // sits at minX or minY.
                            val wx = (screenWidth - 2f * minX).coerceAtLeast(0f) * Random.nextFloat() + minX
                            val wy = (screenHeight - 2f * minY).coerceAtLeast(0f) * Random.nextFloat() + minY
                            wall.x = wx
                            wall.y = wy
                            val spacing = gap
                            var overlaps = false
                            for (other in activity.shineTiles) {
                                if (other !== wall) {
                                    // Other tiles are measured at their own scale relative to
                                    // zoomBase, and each box is widened by gap so neighbours keep
                                    // that spacing.
                                    val otherScale = other.scale / activity.zoomBase
                                    val halfX = (other.tile.width / 2f * otherScale + spacing) + hpx
                                    val halfY = (other.tile.height / 2f * otherScale + spacing) + vpx
                                    if (java.lang.Math.abs(wx - other.x) < halfX && java.lang.Math.abs(wy - other.y) < halfY) {
                                        overlaps = true
                                        break
                                    }
                                }
                            }
                            if (!overlaps) {
                                break
                            }
                        }
                        // Random heading in [0, 2π) and a speed of 25–44 dp (upper bound
                        // exclusive); vertical speed is cut to 70%, so the drift leans horizontal.
                        val angle = Random.nextDouble(6.283185307179586)
                        val speedMinDp = Random.nextInt(25, 45)
                        val speedPx = activity.dpToPx(speedMinDp)
                        wall.vx = (java.lang.Math.cos(angle) * speedPx).toFloat()
                        wall.vy = (java.lang.Math.sin(angle) * speedPx * 0.7f).toFloat()
                        // Added after placement, so later slots test their positions against it.
                        activity.shineTiles.add(wall)
                        activity.bindItem(view, activity.pickNextFor(vertical))
                        activity.updateFlight(wall)
                        slot += 1
                    }
                    activity.preloadNeighbors()
                    // Any earlier frame callback is removed before the new one is posted, so only
                    // one callback drives the tiles; shineStartNanos is reset to 0 before posting.
                    activity.shineFrame?.let { Choreographer.getInstance().removeFrameCallback(it) }
                    activity.shineStartNanos = 0L
                    val frame = WallFrameCallback(activity, 0)
                    activity.shineFrame = frame
                    Choreographer.getInstance().postFrameCallback(frame)
                }
            }

            1 -> {
                if (activity.flightMode && !activity.isFinishing && !activity.isDestroyed) {
                    // Without a measured root, no rows are built and no frame callback is posted.
                    if (activity.root.width <= 0) {
                        return
                    }
                    // dragDistance falls in [0, dragRange) and spacing is 0 or 1.
                    activity.dragDistance = Random.nextFloat() * activity.dragRange
                    activity.spacing = Random.nextInt(2)
                    val rowOrder = mutableListOf(0, 1, 2)
                    rowOrder.shuffle(Random)
                    // The third argument is the row's shuffled value plus spacing, mod 2: with
                    // spacing 1 and order [2,0,1] the rows get 1, 1, 0.
                    activity.buildFlightRow(0, rowOrder[0], (rowOrder[0] + activity.spacing) % 2)
                    activity.buildFlightRow(1, rowOrder[1], (rowOrder[1] + activity.spacing) % 2)
                    activity.buildFlightRow(2, rowOrder[2], (rowOrder[2] + activity.spacing) % 2)
                    for (tile in activity.flightTiles) {
                        activity.animateTile(tile)
                    }
                    activity.preloadNeighbors()
                    activity.flightFrame?.let { Choreographer.getInstance().removeFrameCallback(it) }
                    activity.flightStartNanos = 0L
                    val frame = WallFrameCallback(activity, 1)
                    activity.flightFrame = frame
                    Choreographer.getInstance().postFrameCallback(frame)
                }
            }

            2 -> {
                activity.layoutWall(0, false)
            }

            3 -> {
                // Every earlier browse tile and its maps are cleared before the rebuild, so
                // repeated runs do not stack views.
                val tiles = activity.browseTiles
                for (tile in tiles) {
                    activity.root.removeView(tile)
                }
                tiles.clear()
                activity.wallViews.clear()
                activity.tileItems.clear()
                activity.tileFlags.clear()
                activity.offsetX = 0
                val wWall = (activity.root.width - activity.root.paddingLeft) - activity.root.paddingRight
                val hWall = (activity.root.height - activity.root.paddingTop) - activity.root.paddingBottom
                val ox = activity.root.paddingLeft
                val oy = activity.root.paddingTop
                // A random visiting order decides which rects get first pick of unseen items.
                val order = activity.tileRects.indices.shuffled(Random)
                val chosenUris = HashSet<String>()
                for (pos in order) {
                    val rect = activity.tileRects[pos]
                    // rect holds x, y, w, h as fractions of the padded area; portrait means w/h <
                    // 9/16 on those fractions, e.g. 0.2×0.5 gives 3.2 < 4.5, so it counts as
                    // portrait.
                    val portrait = rect[2] * 16f < rect[3] * 9f
                    // Excludes items chosen in this pass and items already used; a null result
                    // leaves that rect empty.
                    val item = activity.pickUnseenFor(portrait, chosenUris + activity.usedUris)
                    if (item != null) {
                        chosenUris.add(item.uri.toString())
                        activity.usedUris.add(item.uri.toString())
                        // Colors cycle by rect index, not by visiting order.
                        val tile = activity.createFrameTile(activity.tileColors[pos % activity.tileColors.size], Gravity.CENTER)
                        val params = FrameLayout.LayoutParams((wWall * rect[2]).toInt(), (hWall * rect[3]).toInt())
                        params.leftMargin = ox + (wWall * rect[0]).toInt()
                        params.topMargin = oy + (hWall * rect[1]).toInt()
                        activity.root.addView(tile, params)
                        tiles.add(tile)
                        activity.tileFlags[tile.tag as ImageView] = portrait
                        activity.bindItem(tile.tag as ImageView, item)
                    }
                }
                activity.pruneAssigned()
                // Focus is posted as action 4, so it runs on a later turn of the message queue,
                // after these tiles are attached.
                activity.root.post(WallActionRunnable(activity, 4))
            }

            // Focus moves only while no overlay is showing.
            4 -> if (activity.overlayLayout == null) activity.browseTiles.firstOrNull()?.requestFocus()

            5 -> {
                if (activity.pageGroups.isNotEmpty()) {
                    // Wraps around: with 5 groups, page 4 goes to 0 and pages 1 and 2 are
                    // preloaded; with one group all three indexes are 0.
                    activity.pageCount = (activity.pageCount + 1) % activity.pageGroups.size
                    activity.layoutWall(activity.pageCount, true)
                    activity.preloadPage((activity.pageCount + 1) % activity.pageGroups.size)
                    activity.preloadPage((activity.pageCount + 2) % activity.pageGroups.size)
                }
                // The background fades out over 800 ms even when there are no page groups.
                activity.bgView?.animate()?.alpha(0f)?.setDuration(800)?.start()
            }

            6 -> if (activity.overlayLayout == null) activity.selectTiles.firstOrNull()?.requestFocus()

            7 -> Toast.makeText(activity, "检测到U盘已更换\n已自动切换到新U盘相册", Toast.LENGTH_LONG).show()

            // Skipped if the activity is ending or has left select mode before this ran.
            8 -> if (!activity.isFinishing && !activity.isDestroyed && activity.selectMode) {
                activity.buildPages()
            }

            else -> if (activity.allItems.isEmpty()) {
                // Empty album: the pending tick is cancelled and the select tiles are removed
                // before the hint is shown.
                val pending = activity.pendingTick
                if (pending != null) {
                    activity.handler.removeCallbacks(pending)
                }
                for (tile in activity.selectTiles) {
                    activity.root.removeView(tile)
                }
                activity.selectTiles.clear()
                activity.wallViews.clear()
                activity.hint.setTextColor(0xFF5A4632.toInt())
                activity.hint.text = "相册里还没有照片\n请先选择相册文件夹或扫码上传"
                activity.hint.visibility = View.VISIBLE
            } else {
                // A shuffled copy seeded from nanoTime, so allItems keeps its order; pages are
                // then rebuilt and the wall restarts at page 0.
                activity.cycleItems = activity.allItems.toMutableList().shuffled(Random(System.nanoTime()))
                activity.buildPages()
                activity.pageCount = 0
                activity.layoutWall(0, false)
                // The random-play toast shows only while running.
                if (activity.running) {
                    Toast.makeText(
                        activity,
                        "还没有精选照片，本次随机抽取播放\n设精选：播放照片时按「确定」键",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
