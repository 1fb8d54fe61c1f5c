/*
 * Dispatches dialog button and list clicks for several screens, with kind selecting the action and
 * arg, arg2 and arg3 cast to whatever that action needs. The actions clear uploaded media from an
 * album, start a background album count from settings, pick or scan an SMB server, save a chosen
 * share and open the browser, or download an update behind a progress dialog. Long work goes to
 * threads started through ThreadsKt.thread, and most branches report results by toast.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telvidex.app.R;
import com.telvidex.app.SettingsActivity;
import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object arg;
    public final Object arg2;
    public final Object arg3;

    /**
     * kind is the last parameter here though it is the first field, so callers pass the three
     * arguments first, in field order.
     */
    public DialogClickHandler(Object arg, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg = arg;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                AppCompatActivity activity = (AppCompatActivity) arg;
                Album album = (Album) arg2;
                Function0 function0 = (Function0) arg3;
                int cleared = 0;
                // Deletion runs on the calling thread. On failure the error message is toasted and
                // the callback is skipped, so the callback runs only after a successful clear.
                try {
                    cleared = MediaFormats.deleteAllMedia(activity, album);
                }
                catch (Throwable error) {
                    Toast.makeText(activity, "\u6e05\u9664\u5931\u8d25\uff1a" + error.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, "\u5df2\u6e05\u9664 " + cleared + " \u5f20\u4e0a\u4f20\u7167\u7247", Toast.LENGTH_LONG).show();
                function0.invoke();
                return;
            }
            case 1: {
                SettingsActivity settingsActivity = (SettingsActivity) arg;
                Button button = (Button) arg2;
                List list = (List) arg3;
                // The button is disabled and relabelled before the thread starts, preventing a
                // second click while busy; re-enabling it is left to AlbumCountTask.
                button.setEnabled(false);
                button.setText(settingsActivity.getString(R.string.label_busy));
                // The list must actually be an ArrayList, or this cast throws.
                ThreadsKt.thread(true, false, null, null, -1, new AlbumCountTask(1, button, settingsActivity, (ArrayList) list));
                return;
            }
            case 2: {
                List configs = (List) arg;
                SmbActivity smbActivity = (SmbActivity) arg2;
                // The list offers one extra entry after the configs. With three configs, index 3
                // starts a network scan and 0 to 2 pick a config.
                if (which == configs.size()) {
                    smbActivity.scanNetwork();
                }
                else {
                    ServerConfig serverConfig = (ServerConfig) configs.get(which);
                    boolean useSaved = false;
                    // The saved share is reused only when the picked host equals arg3 and a share
                    // URL can still be built; otherwise a fresh connection to the chosen config is
                    // made.
                    if (Objects.equals(serverConfig.host, (String) arg3)) {
                        if (SmbShareManager.buildShareUrl(smbActivity) != null) {
                            useSaved = true;
                        }
                    }
                    if (useSaved) {
                        smbActivity.openBrowser();
                    }
                    else {
                        smbActivity.connectDevice(serverConfig);
                    }
                }
                return;
            }
            case 3: {
                SmbActivity smbActivity = (SmbActivity) arg;
                ServerConfig config = (ServerConfig) arg2;
                List shares = (List) arg3;
                // which indexes the share list, so it must be a position within shares.
                SmbShareManager.INSTANCE.saveConfig(smbActivity, config, (String) shares.get(which));
                Object share = shares.get(which);
                Toast.makeText(smbActivity, "\u5df2\u4fdd\u5b58\uff1a" + config.host + " \u7684\u300c" + share + "\u300d", Toast.LENGTH_LONG).show();
                smbActivity.openBrowser();
                return;
            }
            default: {
                Activity activity = (Activity) arg;
                String url = (String) arg2;
                String version = (String) arg3;
                ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                // Padding is 24 dp converted to pixels; for example, density 2.0 gives 48 px on
                // each side.
                int padding = (int) (24 * progressBar.getResources().getDisplayMetrics().density);
                progressBar.setPadding(padding, padding, padding, padding);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setTitle("\u6b63\u5728\u4e0b\u8f7d v".concat(version)).setView(progressBar);
                alertDialogBuilder.setNegativeButton("\u53d6\u6d88", null);
                Dialog dialog = alertDialogBuilder.create();
                // Non-cancelable, so back and outside taps do not dismiss it; the negative button
                // with a null listener still closes it.
                dialog.setCancelable(false);
                dialog.show();
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                // The same AtomicBoolean goes to the dismiss handler and the download task, so
                // both see one shared flag tied to the dialog closing.
                dialog.setOnDismissListener(new DismissHandler(1, atomicBoolean));
                ThreadsKt.thread(true, false, null, null, -1, new UpdateDownloadTask(activity, url, atomicBoolean, progressBar, dialog, 2));
                return;
            }
        }
    }
}
