package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvidex.app.R;

import java.util.Set;

public final class FilenameToggleClickListener implements View.OnClickListener {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Button bOverlay;

    public FilenameToggleClickListener(androidx.appcompat.app.AppCompatActivity activity, Button bOverlay, int i) {
        this.type = i;
        this.activity = activity;
        this.bOverlay = bOverlay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bOverlay = this.bOverlay;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bOverlay, "$bOverlay");
                Set keys = PrefsKt.protectedKeys;
                boolean show = !PrefsKt.getPrefs(activity).getBoolean("show_filename", true);
                PrefsKt.getPrefs(activity).edit().putBoolean("show_filename", show).apply();
                TextView textView = bOverlay;
                int labelRes;
                if (PrefsKt.getPrefs(activity).getBoolean("show_filename", true)) {
                    labelRes = R.string.opt_overlay_filename_on;
                } else {
                    labelRes = R.string.opt_overlay_filename_off;
                }
                textView.setText(activity.getString(labelRes));
                return;
            default:
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                Button bGalleryBg = this.bOverlay;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bGalleryBg, "$bGalleryBg");
                AppUtils.showBackgroundStyleDialog(activity2, "gallery", "时光长廊", new BackgroundJob2(activity2, 4, bGalleryBg));
                return;
        }
    }
}
