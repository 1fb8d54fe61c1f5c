package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import X1.h_2;

public final class SingleModeClickListener implements View.OnClickListener {

    public final kotlin.jvm.functions.Function0 callback;
    public final Activity activity;
    public final int index;
    public final LinearLayout comboRow;
    public final kotlin.jvm.functions.Function1 dpConverter;
    public final ArrayList singleCells;
    public final Button comboButton;

    public SingleModeClickListener(kotlin.jvm.functions.Function0 function0, Activity activity, int i, LinearLayout linearLayout, ActionFunction actionFunction, ArrayList arrayList, Button button) {
        this.callback = function0;
        this.activity = activity;
        this.index = i;
        this.comboRow = linearLayout;
        this.dpConverter = actionFunction;
        this.singleCells = arrayList;
        this.comboButton = button;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        h_2.e("$activity", activity);
        LinearLayout linearLayout = this.comboRow;
        h_2.e("$comboRow", linearLayout);
        kotlin.jvm.functions.Function1 callback = this.dpConverter;
        h_2.e("$dp", callback);
        ArrayList arrayList = this.singleCells;
        h_2.e("$singleCells", arrayList);
        Button button = this.comboButton;
        h_2.e("$btnCombo", button);
        PrefsKt.getPrefs(activity).edit().putBoolean("wood_single_mode", true).apply();
        PrefsKt.getPrefs(activity).edit().putInt("wood_single_idx", this.index).apply();
        ActionFunction actionFunction = (ActionFunction) callback;
        AppUtils.fillWoodSamples(linearLayout, activity, actionFunction);
        AppUtils.highlightWoodSelection(arrayList, activity, actionFunction);
        AppUtils.updateComboButton(button, activity);
        kotlin.jvm.functions.Function0 function0 = this.callback;
        if (function0 != null) function0.invoke();
    }
}
