/*
 * Runs one of four actions, chosen by type. Its three untyped fields mean something different in
 * each case and are cast back inside onClick. Type 0 opens the gallery background dialog. Type 1
 * runs a toggle and relabels a direction button. Type 2 cycles the transition preference. Any
 * other type replaces a dialog with the frame-style dialog. Each constructor call must supply the
 * types its case casts to, or onClick throws ClassCastException.
 */
package app.media;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class OptionClickListener implements View.OnClickListener {
    public final int type;
    public final Object activity;
    /**
     * Typed as KeyEvent.Callback because views and activities both implement it, so this field can
     * hold a Button in cases 0 to 2 and an activity in the last case.
     */
    public final KeyEvent.Callback bBg;
    public final Object tap;

    public OptionClickListener(Object activity, KeyEvent.Callback bBg, Object tap, int type) {
        this.type = type;
        this.activity = activity;
        this.bBg = bBg;
        this.tap = tap;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GalleryFlowActivity galleryFlowActivity = (GalleryFlowActivity) this.activity;
                Intrinsics.checkNotNullParameter(galleryFlowActivity, "this$0");
                Button bBg = (Button) this.bBg;
                Intrinsics.checkNotNullParameter(bBg, "$bBg");
                String tap = (String) this.tap;
                Intrinsics.checkNotNullParameter(tap, "$tap");
                AppUtils.showBackgroundStyleDialog(galleryFlowActivity, "gallery", "时光长廊", new ActionTask(galleryFlowActivity, bBg, tap, 0));
                return;
            case 1:
                TextView bDir = (Button) this.bBg;
                Intrinsics.checkNotNullParameter(bDir, "$bDir");
                ((Function0) this.activity).invoke();
                String label;
                // tap is read after the toggle held in activity has run, so the chosen label
                // reflects the new state.
                if (((Boolean) ((Function0) this.tap).invoke()).booleanValue()) {
                    label = "穿梭方向：反方向 · 时光倒流（照片飞回银幕）";
                } else {
                    label = "穿梭方向：正方向（照片从银幕飞出）";
                }
                bDir.setText(label);
                return;
            case 2:
                AppCompatActivity activity = (AppCompatActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bTrans = (Button) this.bBg;
                Intrinsics.checkNotNullParameter(bTrans, "$bTrans");
                int[] transLabels = (int[]) this.tap;
                Intrinsics.checkNotNullParameter(transLabels, "$transLabels");
                SharedPreferences transPrefs = PrefsKt.getPrefs(activity);
                // Cycles through eight modes, 0 to 7, wrapping 7 back to 0. An unset value counts
                // as 0.
                int index = (transPrefs.getInt("transition_mode", 0) + 1) % 8;
                PrefsKt.getPrefs(activity).edit().putInt("transition_mode", index).apply();
                // transLabels needs eight entries. The chosen label is inserted into the
                // opt_transition format string.
                bTrans.setText(activity.getString(R.string.opt_transition, activity.getString(transLabels[RangesKt.coerceIn(PrefsKt.getPrefs(activity).getInt("transition_mode", 0), 0, 7)])));
                return;
            default:
                Dialog dialog = (Dialog) this.activity;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                AppCompatActivity frameActivity = (AppCompatActivity) this.bBg;
                Intrinsics.checkNotNullParameter(frameActivity, "$activity");
                // Dismissed before the frame dialog opens, so the two dialogs are never on screen
                // together.
                dialog.dismiss();
                AppUtils.showFrameStyleDialog(frameActivity, (Function0) this.tap);
                return;
        }
    }
}
