/*
 * Handles two settings buttons, chosen by the action code. Action 0 flips the stored "bgm_enabled"
 * preference, then either starts background music or tears down the shared BackgroundPlayer state,
 * and relabels the button from the preference as read back. Any other action loads the saved
 * albums and, when there are any, disables the button and hands it with the albums to
 * AlbumCountTask on a newly started thread. With no albums it only shows a toast.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telvidex.app.R;
import com.telvidex.app.SettingsActivity;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickHandler implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;
    public final Button button;

    public SettingsClickHandler(SettingsActivity activity, Button button, int action) {
        this.action = action;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        Button button = this.button;
        SettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The new value is the negation of the current one, so each tap toggles the
                    // setting.
                    boolean bgmEnabled = !PrefsKt.isBgmEnabled(activity);
                    PrefsKt.getPrefs(activity).edit().putBoolean("bgm_enabled", bgmEnabled).apply();
                    // The preference is read again here rather than reusing bgmEnabled.
                    if (PrefsKt.isBgmEnabled(activity)) {
                        BackgroundPlayer.startOrResume(activity);
                    } else {
                        // Pending ticks are cancelled and lastTickMillis is zeroed before the
                        // player is stopped.
                        BackgroundPlayer.handler.removeCallbacks(BackgroundPlayer.tickRunnable);
                        BackgroundPlayer.lastTickMillis = 0L;
                        // stop and release are tried separately, so an IllegalStateException from
                        // stop on a player in the wrong state still lets release run.
                        try {
                            MediaPlayer player = BackgroundPlayer.player;
                            if (player != null) {
                                player.stop();
                            }
                        } catch (Exception ignored) {}
                        try {
                            MediaPlayer player = BackgroundPlayer.player;
                            if (player != null) {
                                player.release();
                            }
                        } catch (Exception ignored) {}
                        // The released player is dropped and playlist and pause flags are reset,
                        // so no stale playback state remains.
                        BackgroundPlayer.player = null;
                        BackgroundPlayer.playlist = CollectionsKt.emptyList();
                        BackgroundPlayer.paused = false;
                        BackgroundPlayer.resumePending = false;
                    }
                    // The label follows the stored preference, so it matches what the tap saved.
                    button.setText(activity.getString(PrefsKt.isBgmEnabled(activity) ? R.string.settings_bgm_on : R.string.settings_bgm_off));
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNull(button);
                    ArrayList albums = AppUtils.loadAlbums(activity);
                    if (albums.isEmpty()) {
                        Toast.makeText(activity, "还没有相册，请先选择相册文件夹", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled before the thread starts, so further taps while
                        // it stays disabled start no second task.
                        button.setEnabled(false);
                        ThreadsKt.thread(true, false, null, null, -1, new AlbumCountTask(0, button, activity, albums));
                    }
                    return;
                }
        }
    }
}
