/*
 * Keeps two plain-text records in the logs folder of the app's files dir: crash.log, which gains
 * timestamped messages and stack traces and is cut back once it passes 128 KiB, and lastrun.txt, a
 * 键：值 record that startSession writes at each launch and editLastRun rewrites later. startSession
 * first copies a non-empty leftover lastrun.txt into lastrun_prev.txt. The four methods that touch
 * files are @Synchronized on this object, so their reads and writes do not interleave, and each
 * swallows its own exceptions so logging never throws into the caller.
 */
package app.media

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/** Lightweight file logger — writes to app's own files dir (no permissions needed). */
object AppLogger {
    /** The app is in front: a failed update check may retry. */
    @Volatile
    @JvmField
    var enabled = false

    /** When the last update check started (elapsedRealtime). */
    @Volatile
    @JvmField
    var lastTimestamp = 0L

    /** An update check is running or has run in this process. */
    @Volatile
    @JvmField
    var initialized = false

    /**
     * Notes come first, followed by a blank line, only when they are not blank; the fixed line
     * saying an update keeps photos, picks and activation always ends the message. The positive
     * button gets url and version, and the negative button gets dismissedVersion.
     */
    @JvmStatic
    fun showUpdateDialog(activity: Activity, dismissedVersion: Int, version: String, url: String, notes: String) {
        val msg = StringBuilder()
        if (!notes.isBlank()) {
            msg.append(notes)
            msg.append("\n\n")
        }
        msg.append("更新不影响照片、精选和激活状态。")
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 v" + version)
            .setMessage(msg.toString())
            .setPositiveButton("立即更新", DialogClickHandler(activity, url, version, 4))
            .setNegativeButton("以后再说", UpdateDismissListener(activity, dismissedVersion))
            .show()
    }

    /**
     * Hands the trace to editLastRun wrapped in ActionFunction with code 1, behind an unchecked
     * cast, so the edit runs under editLastRun's lock and is dropped while lastrun.txt does not
     * exist.
     */
    fun recordTrace(context: Context, trace: String) {
        @Suppress("UNCHECKED_CAST")
        editLastRun(context, ActionFunction(1, trace) as (LinkedHashMap<String, String>) -> Unit)
    }

    /** 按「键：值」逐行读出上次运行记录，交给 [edit] 修改后整体写回。 */
    @Synchronized
    fun editLastRun(context: Context, edit: (LinkedHashMap<String, String>) -> Unit) {
        try {
            val file = File(context.filesDir, "logs/lastrun.txt")
            // Edits are dropped rather than creating the file; startSession is the method here
            // that creates it.
            if (!file.exists()) {
                return
            }
            val map = LinkedHashMap<String, String>()
            for (line in file.readText().lines()) {
                if (!line.isBlank()) {
                    // The key is the text before the first full-width colon and the value is
                    // everything after it, so 「启动：T  版本：…」 gives key 启动. A line with no colon
                    // becomes a key with an empty value, and a repeated key keeps its first
                    // position but takes the last value.
                    map[line.substringBefore("：")] = line.substringAfter("：", "")
                }
            }
            edit(map)
            // Rewrites the whole file in map order, one entry per line with no trailing newline;
            // blank lines from the read are not kept.
            file.writeText(map.entries.joinToString("\n") { "${it.key}：${it.value}" })
        } catch (e: Exception) {
        }
    }

    @Synchronized
    fun logMessage(context: Context, msg: String) {
        try {
            val file = File(context.filesDir, "logs/crash.log")
            file.parentFile?.mkdirs()
            // Past 131072 bytes the file is replaced by a marker line plus its last 65536
            // characters, so it stays near that size instead of growing without bound.
            if (file.length() > 131072L) {
                file.writeText("……（旧记录已截断）……\n" + file.readText().takeLast(65536))
            }
            // Locale.US keeps the timestamp digits in ASCII; the ----- banner marks a plain
            // message, and ===== marks a crash.
            file.appendText(
                "\n----- " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) + " -----\n" +
                    msg + "\n"
            )
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    @Synchronized
    fun logCrash(context: Context, thread: Thread, e: Throwable) {
        try {
            val file = File(context.filesDir, "logs/crash.log")
            file.parentFile?.mkdirs()
            if (file.length() > 131072L) {
                file.writeText("……（旧记录已截断）……\n" + file.readText().takeLast(65536))
            }
            val writer = StringWriter()
            // The stack trace is rendered to a string first, so it goes out in one append together
            // with device model, Android release, API level and thread name.
            e.printStackTrace(PrintWriter(writer))
            file.appendText(
                "\n===== " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) +
                    " =====\n设备：" + Build.MODEL + " / 安卓 " + Build.VERSION.RELEASE + " (API " +
                    Build.VERSION.SDK_INT + ")\n线程：" + thread.name + "\n" + writer
            )
        } catch (e3: Exception) {
        }
    }

    /**
     * 上次运行记录（零权限、只存自己的文件夹）。
     * 启动时把上次未清空的记录转存到 lastrun_prev.txt，再覆盖写入本次的启动时间、版本和可用内存。
     */
    @Synchronized
    fun startSession(context: Context, versionName: String, versionCode: Int) {
        val file: File
        try {
            file = File(context.filesDir, "logs/lastrun.txt")
            file.parentFile?.mkdirs()
            val prev = File(context.filesDir, "logs/lastrun_prev.txt")
            // A non-empty lastrun.txt at this point was not emptied during the previous run, so it
            // is kept with a note that the session ended abnormally; otherwise any stale prev file
            // is deleted.
            if (file.exists() && file.length() > 0L) {
                prev.writeText(
                    "（上次会话未正常结束——可能是闪退、无响应被系统结束、或直接断电关机）\n" + file.readText()
                )
            } else {
                prev.delete()
            }
        } catch (e: Exception) {
            // If the folder or prev file cannot be handled, no record is written for this session.
            return
        }
        var memory = "?"
        try {
            try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(info)
                val unit = 1024L
                // availMem in bytes divided by 1024 twice gives whole MB, e.g. 1610612736 →
                // 1536MB; a marker is added when the system reports low memory, and the value
                // stays ? if the query fails.
                memory = (info.availMem / unit / unit).toString() + "MB" + (if (info.lowMemory) "（系统已告急）" else "")
            } catch (e: Exception) {
            }
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            // Overwrites the file with two 键：值 lines, the form that editLastRun later splits on
            // the full-width colon.
            file.writeText(
                "启动：" + time + "  版本：" + versionName + "(" + versionCode +
                    ")  可用内存：" + memory + "\n轨迹：应用启动中"
            )
        } catch (e: Exception) {
        }
    }
}
