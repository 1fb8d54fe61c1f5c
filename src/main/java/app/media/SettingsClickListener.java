package app.media;

import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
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
                int index = ArraysKt.indexOf(AppUtils.bumperOptions, PrefsKt.getPrefs(activity).getInt("bumper_interval_sec", 5));
                PrefsKt.getPrefs(activity).edit().putInt("bumper_interval_sec",
                    AppUtils.bumperOptions[((index < 0 ? 1 : index) + 1) % 4]).apply();
                mask.element |= 2;
                AppUtils.updateBumperButton(button, activity);
                return;
            }
            case 1: {
                Ref.IntRef mask2 = this.mask;
                AppCompatActivity activity2 = this.activity;
                Button button2 = this.button;
                Intrinsics.checkNotNullParameter(mask2, "$mask");
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                Intrinsics.checkNotNullParameter(button2, "$bWm");
                boolean value = !PrefsKt.getPrefs(activity2).getBoolean("watermark_off", false);
                PrefsKt.getPrefs(activity2).edit().putBoolean("watermark_off", value).apply();
                mask2.element |= 64;
                button2.setText(PrefsKt.getPrefs(activity2).getBoolean("watermark_off", false) ? "Watermark on" : "Watermark off");
                return;
            }
            case 2: {
                Ref.IntRef mask3 = this.mask;
                AppCompatActivity activity3 = this.activity;
                Button button3 = this.button;
                Intrinsics.checkNotNullParameter(mask3, "$mask");
                Intrinsics.checkNotNullParameter(activity3, "$activity");
                Intrinsics.checkNotNullParameter(button3, "$bSpeed");
                int index3 = ArraysKt.indexOf(AppUtils.durationOptions, PrefsKt.getPrefs(activity3).getInt("wall_interval_sec", 15));
                PrefsKt.getPrefs(activity3).edit().putInt("wall_interval_sec",
                    AppUtils.durationOptions[((index3 < 0 ? 0 : index3) + 1) % 3]).apply();
                mask3.element |= 2;
                button3.setText(activity3.getString(2131755142, new Object[]{PrefsKt.getPrefs(activity3).getInt("wall_interval_sec", 15)}));
                return;
            }
            case 3: {
                Ref.IntRef mask4 = this.mask;
                AppCompatActivity activity4 = this.activity;
                Button button4 = this.button;
                Intrinsics.checkNotNullParameter(mask4, "$mask");
                Intrinsics.checkNotNullParameter(activity4, "$activity");
                Intrinsics.checkNotNullParameter(button4, "$bInterval");
                int index4 = ArraysKt.indexOf(AppUtils.intervalOptions, PrefsKt.getPhotoIntervalSec(activity4));
                PrefsKt.getPrefs(activity4).edit().putInt("photo_interval_sec",
                    AppUtils.intervalOptions[((index4 < 0 ? 0 : index4) + 1) % 5]).apply();
                mask4.element |= 2;
                button4.setText(activity4.getString(2131755128, new Object[]{PrefsKt.getPhotoIntervalSec(activity4)}));
                return;
            }
            case 4: {
                Ref.IntRef mask5 = this.mask;
                AppCompatActivity activity5 = this.activity;
                Button button5 = this.button;
                Intrinsics.checkNotNullParameter(mask5, "$mask");
                Intrinsics.checkNotNullParameter(activity5, "$activity");
                Intrinsics.checkNotNullParameter(button5, "$bMuted");
                boolean value2 = !PrefsKt.isVideoMuted(activity5);
                PrefsKt.getPrefs(activity5).edit().putBoolean("video_muted", value2).apply();
                mask5.element |= 8;
                button5.setText(activity5.getString(PrefsKt.isVideoMuted(activity5) ? 2131755140 : 2131755141));
                return;
            }
            case 5: {
                Ref.IntRef mask6 = this.mask;
                AppCompatActivity activity6 = this.activity;
                Button button6 = this.button;
                Intrinsics.checkNotNullParameter(mask6, "$mask");
                Intrinsics.checkNotNullParameter(activity6, "$activity");
                Intrinsics.checkNotNullParameter(button6, "$bLandFull");
                boolean q = !PrefsKt.getPrefs(activity6).getBoolean("landscape_fullscreen", true);
                PrefsKt.getPrefs(activity6).edit().putBoolean("landscape_fullscreen", q).apply();
                mask6.element |= 16;
                button6.setText(activity6.getString(PrefsKt.getPrefs(activity6).getBoolean("landscape_fullscreen", true) ? 2131755130 : 2131755129));
                return;
            }
            case 6: {
                Ref.IntRef mask7 = this.mask;
                AppCompatActivity activity7 = this.activity;
                Button button7 = this.button;
                Intrinsics.checkNotNullParameter(mask7, "$mask");
                Intrinsics.checkNotNullParameter(activity7, "$activity");
                Intrinsics.checkNotNullParameter(button7, "$bResume");
                boolean q2 = !PrefsKt.isResumePlay(activity7);
                PrefsKt.getPrefs(activity7).edit().putBoolean("resume_play", q2).apply();
                mask7.element |= 1;
                button7.setText(activity7.getString(PrefsKt.isResumePlay(activity7) ? 2131755134 : 2131755133));
                return;
            }
            case 7: {
                Ref.IntRef mask8 = this.mask;
                AppCompatActivity activity8 = this.activity;
                Button button8 = this.button;
                Intrinsics.checkNotNullParameter(mask8, "$mask");
                Intrinsics.checkNotNullParameter(activity8, "$activity");
                Intrinsics.checkNotNullParameter(button8, "$bSrc");
                PrefsKt.getPrefs(activity8).edit().putInt("shine_source", (PrefsKt.getPrefs(activity8).getInt("shine_source", 0) != 0) ? 0 : 1).apply();
                mask8.element |= 32;
                button8.setText(PrefsKt.getPrefs(activity8).getInt("shine_source", 0) == 0 ? "播放来源：精选照片" : "播放来源：随机抽取（无需精选）");
                return;
            }
            default: {
                Ref.IntRef mask9 = this.mask;
                AppCompatActivity activity9 = this.activity;
                Button button9 = this.button;
                Intrinsics.checkNotNullParameter(mask9, "$mask");
                Intrinsics.checkNotNullParameter(activity9, "$activity");
                Intrinsics.checkNotNullParameter(button9, "$bSwitchMode");
                PrefsKt.getPrefs(activity9).edit().putInt("shine_switch_mode", (PrefsKt.getPrefs(activity9).getInt("shine_switch_mode", 0) != 0) ? 0 : 1).apply();
                mask9.element |= 32;
                button9.setText(PrefsKt.getPrefs(activity9).getInt("shine_switch_mode", 0) == 0 ? "切换方式：整组换图" : "切换方式：单张换图");
            }
        }
    }
}
