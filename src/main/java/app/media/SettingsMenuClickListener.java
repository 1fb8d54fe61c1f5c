/*
 * Routes clicks from the settings screen. Each instance holds one option index and the
 * SettingsActivity it acts on, so several buttons can share this class with different indices.
 * Options 0, 1 and 2 start the SMB, albums and activation screens. Any other value reads two log
 * files from the app's private files directory and shows them in a dialog. The log reads catch
 * every exception, so a missing or unreadable file counts as empty.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.telvidex.app.ActivationActivity;
import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.SettingsActivity;
import com.telvidex.app.SmbActivity;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SettingsMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value outside 0–2 falls through to the crash-log
     * dialog.
     */
    public final int option;
    public final SettingsActivity settings;

    public SettingsMenuClickListener(SettingsActivity settings, int option) {
        this.option = option;
        this.settings = settings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity itself is the Context for the intents, the file paths and the dialog.
        Context context = this.settings;
        switch (this.option) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "this$0");
                context.startActivity(new Intent(context, SmbActivity.class));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(context, "this$0");
                context.startActivity(new Intent(context, AlbumsActivity.class));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(context, "this$0");
                context.startActivity(new Intent(context, ActivationActivity.class));
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "this$0");
                String footprint = "";
                String crashLog;
                try {
                    File crashFile = new File(context.getFilesDir(), "logs/crash.log");
                    // A zero-length file is not read and gives the same empty result as a missing
                    // one.
                    if (crashFile.exists() && crashFile.length() > 0) {
                        // Trimming makes whitespace-only content count as empty in the checks
                        // below.
                        crashLog = StringsKt.trim(FilesKt.readText(crashFile, Charsets.UTF_8)).toString();
                    } else {
                        crashLog = "";
                    }
                } catch (Exception unused) {
                    crashLog = "";
                }
                String lastRun;
                try {
                    File lastRunFile = new File(context.getFilesDir(), "logs/lastrun_prev.txt");
                    if (lastRunFile.exists() && lastRunFile.length() > 0) {
                        lastRun = StringsKt.trim(FilesKt.readText(lastRunFile, Charsets.UTF_8)).toString();
                    } else {
                        lastRun = "";
                    }
                } catch (Exception unused2) {
                    lastRun = "";
                }
                // The previous-session text gets a heading and a trailing blank line before the
                // crash text. For example, an empty lastRun with a non-empty crashLog shows only
                // the crash text after the prompt.
                if (lastRun.length() > 0) {
                    footprint = "===== 上次会话足迹 =====\n" + lastRun + "\n\n";
                }
                // Content in either file switches the dialog from the help message to the log text
                // and adds the second button.
                boolean hasLogs = crashLog.length() > 0 || lastRun.length() > 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("崩溃记录");
                String message;
                if (!hasLogs) {
                    message = "（没有崩溃记录）\n\n如果遇到过黑屏或自动退出，重新打开应用后到这里查看，拍照发给客服即可定位原因。";
                } else {
                    message = "请拍照发给客服：\n" + footprint + crashLog;
                }
                builder.setMessage(message);
                builder.setNegativeButton("关闭", null);
                if (hasLogs) {
                    // This button appears only when some log text was found; its handling goes to
                    // DialogAction with code 2 and the activity.
                    builder.setPositiveButton("清除记录", new DialogAction(2, context));
                }
                builder.show();
                return;
        }
    }
}
