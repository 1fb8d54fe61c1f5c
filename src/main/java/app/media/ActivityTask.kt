/*
 * Runs one of eleven unrelated UI or state actions chosen by kind. Each branch casts target and
 * payload to the types it expects, so a wrong pairing throws ClassCastException at run time. The
 * branches touch activity views, show toasts and dialogs, recycle bitmaps and reset the static
 * BackgroundPlayer playlist, so run must execute on a thread where those view calls are allowed.
 * Branches 1, 4, 5 and 10 first check a liveness or size condition and do nothing when it fails.
 * Any kind outside 0 to 10 matches no branch and does nothing.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.telvidex.app.GalleryFlowActivity
import com.telvidex.app.MainActivity
import com.telvidex.app.PlayerActivity
import com.telvidex.app.R
import com.telvidex.app.SmbActivity
import com.telvidex.app.TvAlbumApp

import java.util.Collections
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * 按 [kind] 分派执行的投递任务；[target] 与 [payload] 为各任务所需的对象。
 */
class ActivityTask(
    val target: Any?,
    val kind: Int,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> AppUtils.fadeOutOverlay(target as Ref.BooleanRef, payload as FrameLayout)
            1 -> {
                val a = target as GalleryFlowActivity
                val folders = payload as List<*>
                // Skips all work once the activity is destroyed, so a late run cannot touch a
                // finished screen.
                if (!a.destroyed) {
                    // An empty list closes the screen after the toast instead of showing an empty
                    // flow.
                    if (folders.isEmpty()) {
                        Toast.makeText(a, "没有可播放的照片，请先在首页选择相册", Toast.LENGTH_LONG).show()
                        a.finish()
                    } else {
                        a.items = folders as List<MediaItem>
                        // Starts a daemon thread with default priority (-1) that runs MultiJob
                        // with the folders.
                        thread(true, true, null, null, -1, MultiJob(folders, 1, a) as () -> Unit)
                        // Progress is rounded to the nearest index, so 2.6 prefetches around item
                        // 3.
                        GalleryFlowActivity.prefetchAround(a, a.progress.roundToInt())
                        a.flow.invalidate()
                    }
                }
            }
            2 -> {
                val a = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val all = payload as List<DetectedAlbum>
                val labels = ArrayList<String>(all.size)
                for (candidate in all) labels.add(candidate.label)
                val d = AlertDialog.Builder(a)
                    .setTitle("检测到多个U盘相册\n请选择要使用的一个")
                // The listener gets the whole list, and the labels are in the same order, so a
                // tapped index maps to the matching DetectedAlbum.
                d.setItems(labels.toTypedArray(), ChoiceClickListener(a, all, 0))
                d.setNegativeButton("取消", MainDialogClickListener(a, 0))
                // Not cancelable, so the dialog closes only through a list choice or the negative
                // button.
                d.setCancelable(false)
                d.show()
            }
            3 -> {
                val a = payload as MainActivity
                // A null target means no folder was found, and the status view then shows a
                // waiting text.
                val msg = target as String?
                if (msg != null) {
                    // Saves the path and clears any stored tree URI at the same time.
                    PrefsKt.setFolderPath(a, msg); PrefsKt.setTreeUri(a, null)
                    // The local-album hint appears only on a phone whose path parses to volume
                    // "external_primary". Every other case gets the USB-drive hint.
                    val hint = if (AppUtils.isPhone(a)) {
                        if (MediaFormats.isMsPath(msg)) {
                            val s = MediaFormats.parseMsPath(msg)
                            if (s != null && s.second == "external_primary")
                                "已自动识别本机相册" else "已自动识别相册U盘"
                        } else "已自动识别相册U盘"
                    } else "已自动识别相册U盘"
                    Toast.makeText(a, hint, Toast.LENGTH_LONG).show()
                    a.refreshStatus()
                } else {
                    a.statusView.text = if (AppUtils.isPhone(a)) a.getString(R.string.status_waiting_phone)
                    else a.getString(R.string.status_waiting) + "\n\n" + a.getString(R.string.hint_otg_guide)
                }
            }
            4 -> {
                val pool = target as PcmAudioTrackPlayer
                val ex = payload as Exception
                // Once inputEnded is set, the error is dropped instead of being logged.
                if (!pool.inputEnded) {
                    val callback = pool.activityRef
                    val thread = Thread.currentThread()
                    val error = Exception("老相机视频播放失败：" + (callback.payload as MediaItem).uri, ex)
                    val activity = callback.target as PlayerActivity
                    AppLogger.logCrash(activity, thread, error)
                    // After logging, playback moves on to the next item.
                    activity.moveBy(1)
                }
            }
            5 -> {
                val pool = target as PcmAudioTrackPlayer
                val bmp = payload as Bitmap
                // A frame that arrives after input ended is recycled at once.
                if (pool.inputEnded) {
                    bmp.recycle()
                } else {
                    val old = (pool.targetView.drawable as? BitmapDrawable)?.bitmap
                    pool.targetView.setImageBitmap(bmp)
                    // 换图后回收旧帧
                    if (old != null && old != bmp && !old.isRecycled) {
                        old.recycle()
                    }
                }
            }
            6 -> {
                val uris = target as List<*>
                @Suppress("UNCHECKED_CAST")
                val done = payload as () -> Unit
                val list = uris.toMutableList()
                // Shuffles a copy, so the caller's list keeps its order.
                Collections.shuffle(list)
                BackgroundPlayer.playlist = list
                // Playback restarts from the first entry of the new order before done is called.
                BackgroundPlayer.index = 0
                done()
            }
            7 -> {
                val a = target as SmbActivity
                // The spinner is hidden first, on both success and failure.
                a.browseLoading.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val r = payload as List<kotlin.Pair<*, *>>?
                if (r == null) {
                    val builder = AlertDialog.Builder(a).setTitle("读取失败")
                    builder.setMessage("读不到这个文件夹：请确认设备在线、账号有访问权限。")
                    builder.setPositiveButton("返回", SmbDialogClickListener(a, 4))
                    builder.show()
                } else {
                    a.folders = r
                    val display = a.currentPath.removePrefix("smb://")
                    val shown = display.substringAfter('/', display).trimEnd('/')
                    a.browsePath.text = (
                        "位置：" + shown + if (AppUtils.isPhone(a)) "\n点按进入子文件夹"
                        else "\n确定键进入子文件夹 · 返回键回上一层"
                    )
                    val labels = ArrayList<String>(r.size)
                    // Labels keep the order of r, so each list position lines up with a.folders.
                    for (f in r) labels.add("📁 " + f.first)
                    a.browseList.adapter =
                        ArrayAdapter(a, R.layout.item_folder, labels)
                    a.browseList.onItemClickListener =
                        ItemClickHandler(2, a)
                }
            }
            8 -> {
                val a = target as Context
                val item = payload as MediaItem
                BitmapLoader.loadBitmap(a, item.uri, 1280)
            }
            9 -> {
                val a = target as TvAlbumApp
                val t = payload as Throwable
                Toast.makeText(
                    a,
                    "后台任务出错（不影响使用）：" + t.javaClass.simpleName + "\n"
                        + "已记录，可在 设置 → 崩溃记录 查看",
                    Toast.LENGTH_LONG
                ).show()
            }
            10 -> {
                val img = target as ImageView
                // Height is zero before layout, and the margin is then left unchanged.
                if (img.height > 0) {
                    val bar = payload as View
                    val lp = bar.layoutParams as FrameLayout.LayoutParams
                    // The bar's bottom margin is 5% of the image height, so 1080 px gives 54 px.
                    lp.bottomMargin = (img.height * 0.05f).toInt()
                    bar.layoutParams = lp
                }
            }
        }
    }
}
