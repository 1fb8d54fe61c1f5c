package app.media;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public final class SceneComboClickListener implements View.OnClickListener {
    public final int type;
    public final kotlin.jvm.functions.Function0 callback;
    public final Activity activity;
    public final Object target;
    public final Object payload;
    public final Serializable data;
    public final Button button;

    public SceneComboClickListener(androidx.appcompat.app.AppCompatActivity activity, String layoutTitle, String sceneTitle, kotlin.jvm.internal.Ref.IntRef mask, kotlin.jvm.functions.Function0 callback, Button bBg) {
        this.type = 0;
        this.activity = activity;
        this.target = layoutTitle;
        this.payload = sceneTitle;
        this.data = mask;
        this.callback = callback;
        this.button = bBg;
    }

    public SceneComboClickListener(kotlin.jvm.functions.Function0 callback, Activity activity, LinearLayout comboRow, ActionFunction dp, ArrayList singleCells, Button btnCombo) {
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
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                String layoutTitle = (String) this.target;
                String sceneTitle = (String) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneTitle, "$sceneTitle");
                kotlin.jvm.internal.Ref.IntRef mask = (kotlin.jvm.internal.Ref.IntRef) this.data;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mask, "$mask");
                Button bBg = this.button;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bBg, "$bBg");
                AppUtils.showBackgroundStyleDialog(activity, layoutTitle, sceneTitle, new DownloadTask(mask, this.callback, activity, bBg, layoutTitle));
                return;
            default:
                Activity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                LinearLayout comboRow = (LinearLayout) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comboRow, "$comboRow");
                ActionFunction dp = (ActionFunction) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dp, "$dp");
                ArrayList singleCells = (ArrayList) this.data;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(singleCells, "$singleCells");
                Button btnCombo = this.button;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(btnCombo, "$btnCombo");
                Set keys = PrefsKt.protectedKeys;
                PrefsKt.getPrefs(activity2).edit().putBoolean("wood_single_mode", false).apply();
                SharedPreferences prefs2 = PrefsKt.getPrefs(activity2);
                int index = (prefs2.getInt("wood_combo_idx", 0) + 1) % 6;
                PrefsKt.getPrefs(activity2).edit().putInt("wood_combo_idx", index).apply();
                AppUtils.fillWoodSamples(comboRow, activity2, dp);
                AppUtils.highlightWoodSelection(singleCells, activity2, dp);
                AppUtils.updateComboButton(btnCombo, activity2);
                kotlin.jvm.functions.Function0 function0 = this.callback;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
