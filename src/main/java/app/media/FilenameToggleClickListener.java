/*
 * Does one of two things on click, chosen by type. Type 0 flips the show_filename preference and
 * relabels the button. Any other type opens the background-style dialog for the gallery scene. The
 * bOverlay field is the filename toggle button in the first case and the gallery background button
 * in the second.
 */
package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class FilenameToggleClickListener implements View.OnClickListener {
    public final int type;
    public final AppCompatActivity activity;
    public final Button bOverlay;

    public FilenameToggleClickListener(AppCompatActivity activity, Button bOverlay, int type) {
        this.type = type;
        this.activity = activity;
        this.bOverlay = bOverlay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppCompatActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bOverlay = this.bOverlay;
                Intrinsics.checkNotNullParameter(bOverlay, "$bOverlay");
                // An unset preference counts as true, so the first click turns the filename off.
                boolean show = !PrefsKt.getPrefs(activity).getBoolean("show_filename", true);
                PrefsKt.getPrefs(activity).edit().putBoolean("show_filename", show).apply();
                TextView textView = bOverlay;
                int labelRes;
                // Reads back the value just stored. apply() updates the in-memory preferences at
                // once, so this read sees the new setting before the disk write finishes.
                if (PrefsKt.getPrefs(activity).getBoolean("show_filename", true)) {
                    labelRes = R.string.opt_overlay_filename_on;
                } else {
                    labelRes = R.string.opt_overlay_filename_off;
                }
                textView.setText(activity.getString(labelRes));
                return;
            // Every non-zero type takes this branch, and the same button is handed to the MultiJob
            // that the dialog receives.
            default:
                AppCompatActivity host = this.activity;
                Intrinsics.checkNotNullParameter(host, "$activity");
                Button bGalleryBg = this.bOverlay;
                Intrinsics.checkNotNullParameter(bGalleryBg, "$bGalleryBg");
                AppUtils.showBackgroundStyleDialog(host, "gallery", "时光长廊", new MultiJob(host, 4, bGalleryBg));
                return;
        }
    }
}
