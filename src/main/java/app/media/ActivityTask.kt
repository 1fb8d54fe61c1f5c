package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.media3.ui.PlayerView

import com.telvidex.app.GalleryFlowActivity
import com.telvidex.app.MainActivity
import com.telvidex.app.PlayerActivity
import com.telvidex.app.R
import com.telvidex.app.SmbActivity
import com.telvidex.app.TvAlbumApp

import java.util.Collections
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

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
            0 -> AppUtils.dismissScrim(target as X1.k_2, payload as FrameLayout)
            1 -> {
                val a = target as GalleryFlowActivity
                val folders = payload as List<*>
                if (!a.destroyed) {
                    if (folders.isEmpty()) {
                        Toast.makeText(a, "没有可播放的照片，请先在首页选择相册", Toast.LENGTH_LONG).show()
                        a.finish()
                    } else {
                        a.photos = folders
                        v2.l_2.Q(false, true, null, ListTask(folders, 1, a), 29)
                        GalleryFlowActivity.applyStyle(a, J3.e.c0(a.styles))
                        a.flow.invalidate()
                    }
                }
            }
            2 -> {
                val a = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val all = payload as List<UsbAlbumCandidate>
                val labels = ArrayList<String>(all.size)
                for (candidate in all) labels.add(candidate.label)
                val d = h.g_2(a)
                    .setTitle("检测到多个U盘相册\n请选择要使用的一个")
                d.a(labels.toTypedArray(), CandidatePickListener(a, all, 0))
                d.b("取消", MainButtonListener(a, 0))
                d.a.m = false
                d.d()
            }
            3 -> {
                val a = payload as MainActivity
                val msg = target as String?
                if (msg != null) {
                    setFolderPath(a, msg); setTreeUri(a, null)
                    val hint = if (AppUtils.isPhone(a)) {
                        if (MediaFolderScanner.isMsPath(msg)) {
                            val s = MediaFolderScanner.parseMsPath(msg)
                            if (s != null && s.b == "external_primary")
                                "已自动识别本机相册" else "已自动识别相册U盘"
                        } else "已自动识别相册U盘"
                    } else "已自动识别相册U盘"
                    Toast.makeText(a, hint, Toast.LENGTH_LONG).show()
                    a.onFolderReady()
                } else {
                    a.statusView.text = if (AppUtils.isPhone(a)) a.getString(R.string.status_waiting_phone)
                    else a.getString(R.string.status_waiting) + "\n\n" + a.getString(R.string.hint_otg_guide)
                }
            }
            4 -> {
                val pool = target as OldCameraPlayer
                val ex = payload as Exception
                if (!pool.released) {
                    val callback = pool.errorCallback
                    val thread = Thread.currentThread()
                    val error = Exception("老相机视频播放失败：" + (callback.payload as AlbumItem).path, ex)
                    val activity = callback.target as PlayerActivity
                    CrashLogger.record(activity, thread, error)
                    activity.advance(1)
                }
            }
            5 -> {
                val pool = target as OldCameraPlayer
                val bmp = payload as Bitmap
                if (pool.released) {
                    bmp.recycle()
                } else {
                    val old = (pool.imageView.drawable as? BitmapDrawable)?.bitmap
                    pool.imageView.setImageBitmap(bmp)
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
                Collections.shuffle(list)
                BackgroundMusic.playlist = list
                BackgroundMusic.index = 0
                done()
            }
            7 -> {
                val a = target as SmbActivity
                a.browseLoading.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val r = payload as List<J1.e>?
                if (r == null) {
                    val builder = h.g_2(a).setTitle("读取失败")
                    builder.a.f = "读不到这个文件夹：请确认设备在线、账号有访问权限。"
                    builder.c("返回", SmbDialogListener(a, 4))
                    builder.d()
                } else {
                    a.folders = r
                    val display = e2.e.q0(a.currentPath, "smb://")
                    val shown = e2.e.F0(e2.e.w0(display, '/', display), '/')
                    a.browsePath.text = s1.j_2.d(
                        "位置：", shown, if (AppUtils.isPhone(a)) "\n点按进入子文件夹"
                        else "\n确定键进入子文件夹 · 返回键回上一层"
                    )
                    val labels = ArrayList<String>(r.size)
                    for (f in r) labels.add("📁 " + f.b)
                    a.browseList.adapter =
                        ArrayAdapter(a, R.layout.item_folder, labels)
                    a.browseList.onItemClickListener =
                        FolderItemClickListener(2, a)
                }
            }
            8 -> {
                val a = target as Context
                val item = payload as AlbumItem
                ThumbnailCache.preload(a, item.path, 0x500)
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
                if (img.height > 0) {
                    val bar = payload as View
                    val lp = bar.layoutParams as FrameLayout.LayoutParams
                    lp.bottomMargin = (img.height * 0.05f).toInt()
                    bar.layoutParams = lp
                }
            }
            11 -> (payload as m0.e).a((target as Y.q_2).d())
            12 -> PlayerView.a(target as PlayerView, payload as Bitmap)
            13 -> {
                // 随机延迟后在主线程投递
                val handler = if (Build.VERSION.SDK_INT >= 28) Z0.i.a(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(Z0.f_2(payload as Context, 0), (delay + 5000).toLong())
            }
            14 -> {
                val player = target as c0.F_2
                val update = payload as V0.u_2
                player.I -= update.b
                val pendingAcks = player.I
                if (update.e) {
                    player.J = update.c
                    player.K = true
                }
                if (pendingAcks == 0) {
                    val info = update.f as c0.c0_2
                    val timeline = info.a
                    if (!player.j0_3.a.q() && timeline.q()) {
                        player.k0 = -1
                        player.l0 = 0L
                    }
                    if (!timeline.q()) {
                        val timelines = (timeline as c0.h0_2).h.asList()
                        Y.a_2.j(timelines.size == player.p.size)
                        for (i in timelines.indices) {
                            (player.p[i] as c0.E_2).b = timelines[i] as V.X_2
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.K) {
                        if (info.b == player.j0_3.b && info.d == player.j0_3.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            discontinuityPositionUs = if (!timeline.q() && !info.b.b()) {
                                val period = player.o
                                timeline.h(info.b.a, period)
                                info.d + period.e
                            } else {
                                info.d
                            }
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    player.K = false
                    player.a0(info, 1, positionDiscontinuity, player.J, discontinuityPositionUs, -1, false)
                }
            }
            15 -> {
                val p = payload as c0.f0_2
                try {
                    synchronized(p) {}
                    try {
                        p.a.c(p.d, p.e)
                    } finally {
                        p.b(true)
                    }
                } catch (error: c0.m_2) {
                    Y.a_2.p("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error)
                    throw RuntimeException(error)
                }
            }
            16 -> {
                val pa = target as e0.u_2
                val collector = pa.c.b.s
                val eventTime = collector.Q()
                collector.R(eventTime, 1012, d0.d_2(eventTime, payload as String, 28))
            }
            17 -> {
                val pa = ((target as C2.r_2).e_2 as e0.S_2).N0
                pa.b?.post(e0.o_2(pa, payload as e0.P_2, 1))
            }
            18 -> {
                val med = target as f0.i
                val manager = med.k
                if (manager.v != 0 && !med.j) {
                    val looper = manager.z!!
                    med.e = manager.a(looper, med.b, payload as V.q_2, false)
                    manager.t.add(med)
                }
            }
            19 -> {
                val fn = payload as Runnable
                val th = target as h.o_2
                try {
                    fn.run()
                } finally {
                    th.a()
                }
            }
            20 -> {
                val m = target as j0.M_2
                m.H = if (m.z == null) payload as p0.A_2
                       else p0.s_2(-9223372036854775807L)
                m.I = (payload as p0.A_2).k()
                m.J = !m.O && (payload as p0.A_2).k() == -9223372036854775807L
                m.K = if (m.J) 7 else 1
                if (m.D) m.n.t(m.I, (payload as p0.A_2).a(), m.J)
                else m.w()
            }
            21 -> {
                val i = target as e0.u_2
                val player = i.c.b
                val info = payload as V.h0_2
                player.h0 = info
                player.m.e(25, c0.B_2(info))
            }
            22 -> {
                val i2 = target as e0.u_2
                val collector = i2.c.b.s
                val eventTime = collector.Q()
                collector.R(eventTime, 1030, D0.g_2(eventTime, payload as Exception, 14))
            }
            23 -> {
                val i2 = target as e0.u_2
                val collector = i2.c.b.s
                val eventTime = collector.Q()
                collector.R(eventTime, 1019, D0.g_2(eventTime, payload as String, 22))
            }
            24 -> {
                val output = target as o0.k_2
                val oldTexture = output.n
                val oldSurface = output.o
                val texture = payload as SurfaceTexture
                val surface = Surface(texture)
                output.n = texture
                output.o = surface
                @Suppress("UNCHECKED_CAST")
                for (listener in output.b as CopyOnWriteArrayList<c0.C_2>) {
                    listener.b.U(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            else -> (target as J0.g_2).f(payload as Typeface)
        }
    }
}
