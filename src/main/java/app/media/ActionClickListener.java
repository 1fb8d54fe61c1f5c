/*
 * A single click listener that chooses one of six actions by an integer kind. Each action reads
 * its two captured objects from target and arg and casts them to the types it expects. Kind 0
 * passes an overlay flag and frame to a helper, and kinds 1, 2 and 4 each dismiss a dialog before
 * or after a follow-up step. Kind 3 toggles a diagnostics text panel on the settings screen, and
 * any other kind opens a viewer on a frame. The casts only run inside onClick, so each constructor
 * call must pair its kind with matching objects, or the click throws ClassCastException.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.telvidex.app.ActivationActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.R;
import com.telvidex.app.SettingsActivity;
import com.telvidex.app.WallPlayerActivity;


import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which of the click actions below this listener performs
    public final int kind;
    /**
     * First captured object; its required type depends on kind, for example a Dialog for kinds 1
     * and 2 and a TextView for kind 3.
     */
    public final Object target;
    /**
     * Second captured object; for kind 2 it must be a Function0, because it is invoked directly.
     */
    public final Object arg;

    /**
     * Stores the three values unchanged; the parameter order (target, kind, arg) differs from the
     * field order, so callers pass the kind in the middle.
     */
    public ActionClickListener(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts first and then checks for null, so a wrong type fails on the cast and a
        // null fails in checkNotNullParameter, both before any side effect.
        switch (this.kind) {
            case 0:
                Ref.BooleanRef dismissFlag = (Ref.BooleanRef) this.target;
                Intrinsics.checkNotNullParameter(dismissFlag, "$dismissed");
                FrameLayout frameLayout = (FrameLayout) this.arg;
                Intrinsics.checkNotNullParameter(frameLayout, "$scrim");
                AppUtils.fadeOutOverlay(dismissFlag, frameLayout);
                return;
            case 1:
                Dialog dialog = (Dialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$d");
                GalleryFlowActivity galleryFlowActivity = (GalleryFlowActivity) this.arg;
                Intrinsics.checkNotNullParameter(galleryFlowActivity, "this$0");
                // The current dialog is dismissed before the next one is built, so it is already
                // closed when the frame-style dialog appears with a GalleryFlowTask of kind 3 for
                // the same activity.
                dialog.dismiss();
                AppUtils.showFrameStyleDialog(galleryFlowActivity, new GalleryFlowTask(galleryFlowActivity, 3));
                return;
            case 2:
                Dialog closingDialog = (Dialog) this.target;
                Intrinsics.checkNotNullParameter(closingDialog, "$dialog");
                closingDialog.dismiss();
                ((Function0) this.arg).invoke();
                return;
            case 3:
                TextView textView = (TextView) this.target;
                SettingsActivity settingsActivity = (SettingsActivity) this.arg;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Only GONE counts as hidden: a GONE panel is rebuilt and shown, while a VISIBLE
                // or INVISIBLE one is set to GONE, so clicks alternate and the report is
                // recomputed on every opening.
                if (textView.getVisibility() == View.GONE) {
                    String hint = settingsActivity.getString(R.string.settings_hint);
                    String errorText = "\u51fa\u9519";
                    // Each storage and backup probe below runs in its own try block, so one that
                    // throws leaves its fallback text on that line and the rest of the report is
                    // still built.
                    StringBuilder sb = new StringBuilder();
                    sb.append("\u5b89\u5353\u7248\u672c\uff1a" + Build.VERSION.RELEASE + "\uff08API " + Build.VERSION.SDK_INT + "\uff09\n");
                    sb.append("\u8bbe\u5907\u5f62\u6001\u8bc6\u522b\uff1a" + (AppUtils.isTelevision(settingsActivity) ? "\u7535\u89c6/\u76d2\u5b50" : "\u89e6\u5c4f\uff08\u5e73\u677f/\u624b\u673a\uff09") + "\n");
                    String detected;
                    try {
                        // A null result and a thrown error get two different fallback strings, so
                        // the report can tell the two cases apart.
                        detected = MediaFormats.instance.findExternalMediaPath();
                        if (detected == null) {
                            detected = "\u672a\u8bc6\u522b\u5230";
                        }
                    } catch (Throwable unused) {
                        detected = "\u51fa\u9519";
                    }
                    sb.append("\u81ea\u52a8\u8bc6\u522b\u7ed3\u679c\uff1a" + detected + "\n");
                    int sdk = Build.VERSION.SDK_INT;
                    String notAllowed = "\u672a\u5141\u8bb8";
                    // checkSelfPermission returns 0 when granted, so a nonzero result selects the
                    // first label. SDK 33 and above checks READ_MEDIA_IMAGES, and 23 to 32 checks
                    // READ_EXTERNAL_STORAGE. Below 23 the condition is false, so the second label
                    // is always shown. For example, SDK 28 without the grant yields the first
                    // label.
                    sb.append("\u5b58\u50a8\u6743\u9650\uff1a" + ((sdk >= 33 ? ContextCompat.checkSelfPermission(settingsActivity, "android.permission.READ_MEDIA_IMAGES") != 0 : sdk >= 23 && ContextCompat.checkSelfPermission(settingsActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) ? "\u672a\u5141\u8bb8" : "\u5df2\u5141\u8bb8") + "\n");
                    // Both counts start at -1 as a sentinel: if the matching call throws, the
                    // value stays negative and its line prints a fallback text instead of a count.
                    int volumeCount = -1;
                    int rootCount = -1;
                    try {
                        rootCount = MediaFormats.getExternalStorageRoots(false).size();
                    } catch (Throwable unused) {
                    }
                    // A root count of 0 is a real result and prints as a count; only the untouched
                    // -1 prints errorText.
                    sb.append("\u6587\u4ef6\u901a\u9053\u53d1\u73b0U\u76d8\uff1a" + (rootCount >= 0 ? rootCount + " \u4e2a" : errorText) + "\n");
                    try {
                        volumeCount = MediaFormats.getSecondaryVolumeNames(settingsActivity).size();
                    } catch (Throwable unused) {
                    }
                    sb.append("\u5a92\u4f53\u5e93\u901a\u9053\u53d1\u73b0\u5377\uff1a" + (volumeCount < 0 ? "\u51fa\u9519\uff08\u7248\u672c\u8fc7\u4f4e\uff09" : volumeCount + " \u4e2a") + "\n");
                    String storageReport = "\uff08\u626b\u63cf\u51fa\u9519\uff09";
                    try {
                        storageReport = MediaFormats.describeExternalStorage();
                    } catch (Throwable unused) {
                    }
                    sb.append(storageReport);
                    sb.append("\n");
                    // Above SDK 29 the grant is not checked and the allowed label is always shown;
                    // at 29 or below, notAllowed appears unless WRITE_EXTERNAL_STORAGE is granted.
                    sb.append("写入权限：" + ((Build.VERSION.SDK_INT > 29 || ContextCompat.checkSelfPermission(settingsActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) ? "已允许" : notAllowed) + "\n");
                    String stagingRoot = "\u672a\u77e5";
                    try {
                        stagingRoot = MediaFormats.getAlbumRoot(settingsActivity).getAbsolutePath();
                    } catch (Throwable unused) {
                    }
                    sb.append("暂存根目录：" + stagingRoot);
                    sb.append("\n\n—— 备份状态（清理数据后可恢复激活/设置/精选）——\n");
                    String backupReport = "\uff08\u8bfb\u53d6\u5931\u8d25\uff09";
                    try {
                        backupReport = AppUtils.buildBackupReport(settingsActivity);
                    } catch (Throwable unused) {
                    }
                    sb.append(backupReport);
                    sb.append("\n\n—— 最近一轮扫描报告 ——\n");
                    // lastScanStats is a static field read at click time, so this section shows
                    // whatever scan last stored there, or a placeholder line when it is null.
                    ScanReport scanStats = MediaFormats.lastScanStats;
                    if (scanStats == null) {
                        sb.append("（还没有扫描记录：先播放一次相册，再回来看这里）");
                    } else {
                        sb.append("相册根目录：" + scanStats.rootPath + "\n");
                        sb.append("共扫到媒体：" + scanStats.totalMedia + " 个（根目录直接 " + scanStats.rootDirectMedia + " 个，累计查看条目 " + scanStats.totalEntries + " 个）\n");
                        if (!scanStats.folderCounts.isEmpty()) {
                            sb.append("各一级文件夹：\n");
                            // At most 20 folders are listed; with 25 entries, 20 lines are written
                            // and the following check adds one line giving the total of 25.
                            for (Pair pair : (List<Pair>) CollectionsKt.take(scanStats.folderCounts, 20)) {
                                sb.append("　- " + ((String) pair.getFirst()) + "：" + ((Number) pair.getSecond()).intValue() + " 个\n");
                            }
                            if (scanStats.folderCounts.size() > 20) {
                                sb.append("　……共 " + scanStats.folderCounts.size() + " 个文件夹\n");
                            }
                        }
                        if (!scanStats.failedDirs.isEmpty()) {
                            sb.append("读取失败的文件夹 " + scanStats.failedDirs.size() + " 个（已自动重试3次）：\n");
                            // Failed folders are capped at 10 lines; with 12 failures, 10 names
                            // are written followed by a single ellipsis line, while the header
                            // above still states 12.
                            Iterator iterator = CollectionsKt.take(scanStats.failedDirs, 10).iterator();
                            while (iterator.hasNext()) {
                                sb.append("　× " + ((String) iterator.next()) + "\n");
                            }
                            if (scanStats.failedDirs.size() > 10) {
                                sb.append("　……\n");
                            }
                        } else {
                            sb.append("读取失败：无\n");
                        }
                        if (scanStats.stoppedByCap) {
                            sb.append("注意：已到达扫描数量上限，结果不完整\n");
                        }
                        // durationMs is divided by 1000 and formatted to one decimal, so 12340
                        // prints as 12.3; the array copy only wraps the single value as the
                        // varargs list for String.format.
                        sb.append("扫描耗时：" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(scanStats.durationMs / 1000.0f)}, 1)) + " 秒");
                    }
                    String report = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
                    // The hint string always precedes the report, separated by a blank line, and
                    // the panel is made visible only after its text is set.
                    textView.setText(hint + "\n\n" + report);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
                textView.setVisibility(View.GONE);
                return;
            case 4:
                Context context = (AppCompatActivity) this.target;
                Intrinsics.checkNotNullParameter(context, "$activity");
                Dialog activationDialog = (Dialog) this.arg;
                Intrinsics.checkNotNullParameter(activationDialog, "$d");
                // The activation screen is started from the captured activity before the dialog is
                // dismissed; target must be an AppCompatActivity for the cast to pass.
                context.startActivity(new Intent(context, ActivationActivity.class));
                activationDialog.dismiss();
                return;
            default:
                // Every kind other than 0 through 4 lands here, so an out-of-range kind is treated
                // as the viewer action and needs a WallPlayerActivity target and a FrameLayout
                // arg.
                WallPlayerActivity wallPlayerActivity = (WallPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(wallPlayerActivity, "this$0");
                FrameLayout frame = (FrameLayout) this.arg;
                Intrinsics.checkNotNullParameter(frame, "$frame");
                wallPlayerActivity.openViewer(frame);
                return;
        }
    }
}
