/*
 * Does one of two things on click; each constructor fixes which. Type 0 opens a background-style
 * dialog for a given layout and scene, and hands a DownloadTask the mask, callback, activity,
 * button and layout title. Type 1 steps to the next wood combination, then refreshes the sample
 * row, the single-cell highlight and the combo button. The fields target, payload and data hold
 * different types in each mode and are cast back in onClick.
 */
package app.media;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import java.io.Serializable;
import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SceneComboClickListener implements View.OnClickListener {
    public final int type;
    public final Function0 callback;
    public final Activity activity;
    public final Object target;
    public final Object payload;
    /**
     * Declared Serializable because it holds a Ref.IntRef in one mode and an ArrayList in the
     * other, and both implement it.
     */
    public final Serializable data;
    public final Button button;

    public SceneComboClickListener(AppCompatActivity activity, String layoutTitle, String sceneTitle, Ref.IntRef mask, Function0 callback, Button bBg) {
        this.type = 0;
        this.activity = activity;
        this.target = layoutTitle;
        this.payload = sceneTitle;
        this.data = mask;
        this.callback = callback;
        this.button = bBg;
    }

    public SceneComboClickListener(Function0 callback, Activity activity, LinearLayout comboRow, ActionFunction dp, ArrayList singleCells, Button btnCombo) {
        this.type = 1;
        this.callback = callback;
        this.activity = activity;
        this.target = comboRow;
        this.payload = dp;
        this.data = singleCells;
        this.button = btnCombo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                AppCompatActivity activity = (AppCompatActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // layoutTitle is the one value here that is not null-checked, so a null passes
                // through to both the dialog and the task.
                String layoutTitle = (String) this.target;
                String sceneTitle = (String) this.payload;
                Intrinsics.checkNotNullParameter(sceneTitle, "$sceneTitle");
                Ref.IntRef mask = (Ref.IntRef) this.data;
                Intrinsics.checkNotNullParameter(mask, "$mask");
                Button bBg = this.button;
                Intrinsics.checkNotNullParameter(bBg, "$bBg");
                AppUtils.showBackgroundStyleDialog(activity, layoutTitle, sceneTitle, new DownloadTask(mask, this.callback, activity, bBg, layoutTitle));
                return;
            default:
                Activity comboActivity = this.activity;
                Intrinsics.checkNotNullParameter(comboActivity, "$activity");
                LinearLayout comboRow = (LinearLayout) this.target;
                Intrinsics.checkNotNullParameter(comboRow, "$comboRow");
                ActionFunction dp = (ActionFunction) this.payload;
                Intrinsics.checkNotNullParameter(dp, "$dp");
                ArrayList singleCells = (ArrayList) this.data;
                Intrinsics.checkNotNullParameter(singleCells, "$singleCells");
                Button btnCombo = this.button;
                Intrinsics.checkNotNullParameter(btnCombo, "$btnCombo");
                // Choosing a combination switches single mode off before the index moves.
                PrefsKt.getPrefs(comboActivity).edit().putBoolean("wood_single_mode", false).apply();
                SharedPreferences comboPrefs = PrefsKt.getPrefs(comboActivity);
                // There are six combinations, 0 to 5. An unset value counts as 0, so the first
                // click stores 1, and 5 wraps to 0.
                int index = (comboPrefs.getInt("wood_combo_idx", 0) + 1) % 6;
                PrefsKt.getPrefs(comboActivity).edit().putInt("wood_combo_idx", index).apply();
                // Both preferences were written with apply(), which updates the in-memory values
                // at once. So any read of them by these helpers sees the new combination.
                AppUtils.fillWoodSamples(comboRow, comboActivity, dp);
                AppUtils.highlightWoodSelection(singleCells, comboActivity, dp);
                AppUtils.updateComboButton(btnCombo, comboActivity);
                Function0 function0 = this.callback;
                // Only this branch null-checks callback. Type 0 hands it to DownloadTask as it is.
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
