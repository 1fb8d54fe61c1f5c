/*
 * Click handler for settings-dialog buttons, where kind picks which preference one button changes.
 * Each click reads the current value from the prefs and writes the next one with apply(). It then
 * ORs a change bit into the shared mask and relabels the button from the value read back. Cycling
 * settings step through option arrays in AppUtils; toggles flip a boolean or a 0/1 int. Bits: 1
 * resume, 2 any interval, 8 mute, 16 landscape, 32 source or switch mode, 64 watermark.
 */
package app.media;

import com.telvidex.app.R;

import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 bumper interval, 1 watermark, 2 wall interval, 3 photo
     * interval, 4 video mute, 5 landscape fullscreen, 6 resume play, 7 source, any other value
     * switch mode.
     */
    public final int kind;
    /**
     * Shared with whoever created the listener; this class only ORs bits into it and never clears
     * them.
     */
    public final Ref.IntRef mask;
    public final AppCompatActivity activity;
    public final Button button;

    public SettingsClickListener(final Ref.IntRef $mask, final AppCompatActivity $activity, final Button $button, final int $kind) {
        kind = $kind;
        mask = $mask;
        activity = $activity;
        button = $button;
    }

    @Override
    public final void onClick(final View it) {
        switch (this.kind) {
            case 0: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bSpeed");
                // Finds the stored bumper interval (default 5) among bumperOptions; -1 means the
                // stored value is not one of the options.
                int index = ArraysKt.indexOf(AppUtils.bumperOptions, PrefsKt.getPrefs(activity).getInt("bumper_interval_sec", 5));
                // Advances one step and wraps after four entries. An unknown value is treated as
                // index 1, so it jumps to bumperOptions[2], while index 3 wraps to 0.
                PrefsKt.getPrefs(activity).edit().putInt("bumper_interval_sec",
                    AppUtils.bumperOptions[((index < 0 ? 1 : index) + 1) % 4]).apply();
                // Bit 2 is shared with the wall and photo interval buttons.
                mask.element |= 2;
                AppUtils.updateBumperButton(button, activity);
                return;
            }
            case 1: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bWm");
                // Flips watermark_off, which defaults to false.
                boolean watermarkOff = !PrefsKt.getPrefs(activity).getBoolean("watermark_off", false);
                PrefsKt.getPrefs(activity).edit().putBoolean("watermark_off", watermarkOff).apply();
                mask.element |= 64;
                // The label names the action the next click performs: when watermark_off is true
                // the button offers "Watermark on".
                button.setText(PrefsKt.getPrefs(activity).getBoolean("watermark_off", false) ? "Watermark on" : "Watermark off");
                return;
            }
            case 2: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bSpeed");
                int index = ArraysKt.indexOf(AppUtils.durationOptions, PrefsKt.getPrefs(activity).getInt("wall_interval_sec", 15));
                // An unknown stored wall interval (default 15) is treated as index 0, so the next
                // pick is durationOptions[1]; the step wraps after three entries.
                PrefsKt.getPrefs(activity).edit().putInt("wall_interval_sec",
                    AppUtils.durationOptions[((index < 0 ? 0 : index) + 1) % 3]).apply();
                mask.element |= 2;
                // The label is formatted from the value read back from the prefs, not from the
                // local index.
                button.setText(activity.getString(R.string.settings_wall_interval, new Object[]{PrefsKt.getPrefs(activity).getInt("wall_interval_sec", 15)}));
                return;
            }
            case 3: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bInterval");
                int index = ArraysKt.indexOf(AppUtils.intervalOptions, PrefsKt.getPhotoIntervalSec(activity));
                // Reads through getPhotoIntervalSec but writes the photo_interval_sec key
                // directly. An unknown value becomes index 0, and the cycle wraps after five
                // options.
                PrefsKt.getPrefs(activity).edit().putInt("photo_interval_sec",
                    AppUtils.intervalOptions[((index < 0 ? 0 : index) + 1) % 5]).apply();
                mask.element |= 2;
                button.setText(activity.getString(R.string.settings_photo_interval, new Object[]{PrefsKt.getPhotoIntervalSec(activity)}));
                return;
            }
            case 4: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bMuted");
                // Inverts the mute state as reported by isVideoMuted and stores it under
                // video_muted.
                boolean muted = !PrefsKt.isVideoMuted(activity);
                PrefsKt.getPrefs(activity).edit().putBoolean("video_muted", muted).apply();
                mask.element |= 8;
                button.setText(activity.getString(PrefsKt.isVideoMuted(activity) ? R.string.settings_video_muted : R.string.settings_video_sound));
                return;
            }
            case 5: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bLandFull");
                // landscape_fullscreen defaults to true, so the first click with no stored value
                // turns it off.
                boolean fullscreen = !PrefsKt.getPrefs(activity).getBoolean("landscape_fullscreen", true);
                PrefsKt.getPrefs(activity).edit().putBoolean("landscape_fullscreen", fullscreen).apply();
                mask.element |= 16;
                button.setText(activity.getString(PrefsKt.getPrefs(activity).getBoolean("landscape_fullscreen", true) ? R.string.settings_landscape_on : R.string.settings_landscape_off));
                return;
            }
            case 6: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bResume");
                // Resume play reads through isResumePlay and writes the resume_play key.
                boolean resume = !PrefsKt.isResumePlay(activity);
                PrefsKt.getPrefs(activity).edit().putBoolean("resume_play", resume).apply();
                mask.element |= 1;
                button.setText(activity.getString(PrefsKt.isResumePlay(activity) ? R.string.settings_resume_on : R.string.settings_resume_off));
                return;
            }
            case 7: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bSrc");
                // Any nonzero stored shine_source becomes 0 and 0 becomes 1, so after a click the
                // value is always 0 or 1.
                PrefsKt.getPrefs(activity).edit().putInt("shine_source", (PrefsKt.getPrefs(activity).getInt("shine_source", 0) != 0) ? 0 : 1).apply();
                mask.element |= 32;
                // The label depends only on whether the stored value is 0.
                button.setText(PrefsKt.getPrefs(activity).getInt("shine_source", 0) == 0 ? "播放来源：精选照片" : "播放来源：随机抽取（无需精选）");
                return;
            }
            default: {
                Ref.IntRef mask = this.mask;
                AppCompatActivity activity = this.activity;
                Button button = this.button;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(button, "$bSwitchMode");
                // Same 0/1 toggle as the source button, on shine_switch_mode. It sets the same bit
                // 32, so the mask cannot tell the two changes apart.
                PrefsKt.getPrefs(activity).edit().putInt("shine_switch_mode", (PrefsKt.getPrefs(activity).getInt("shine_switch_mode", 0) != 0) ? 0 : 1).apply();
                mask.element |= 32;
                button.setText(PrefsKt.getPrefs(activity).getInt("shine_switch_mode", 0) == 0 ? "切换方式：整组换图" : "切换方式：单张换图");
            }
        }
    }
}
