/*
 * Switches the wood display to a single texture when one sample is clicked. It stores single mode
 * and the clicked index in preferences, redraws the samples and the highlight, and updates the
 * combo button. It then runs an optional callback.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class SingleModeClickListener implements View.OnClickListener {

    public final Function0 callback;
    public final Activity activity;
    public final int index;
    public final LinearLayout comboRow;
    /**
     * Typed as Function1 but built from an ActionFunction and cast back to it on each click.
     */
    public final Function1 dpConverter;
    public final ArrayList singleCells;
    public final Button comboButton;

    public SingleModeClickListener(Function0 callback, Activity activity, int index, LinearLayout comboRow, ActionFunction dpConverter, ArrayList singleCells, Button comboButton) {
        this.callback = callback;
        this.activity = activity;
        this.index = index;
        this.comboRow = comboRow;
        this.dpConverter = dpConverter;
        this.singleCells = singleCells;
        this.comboButton = comboButton;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        LinearLayout linearLayout = this.comboRow;
        Intrinsics.checkNotNullParameter(linearLayout, "$comboRow");
        Function1 callback = this.dpConverter;
        Intrinsics.checkNotNullParameter(callback, "$dp");
        ArrayList arrayList = this.singleCells;
        Intrinsics.checkNotNullParameter(arrayList, "$singleCells");
        Button button = this.comboButton;
        Intrinsics.checkNotNullParameter(button, "$btnCombo");
        // The preferences are written before the redraw calls; apply() updates the in-memory
        // values at once and writes to disk in the background.
        PrefsKt.getPrefs(activity).edit().putBoolean("wood_single_mode", true).apply();
        PrefsKt.getPrefs(activity).edit().putInt("wood_single_idx", this.index).apply();
        // The cast throws ClassCastException if the stored function is not an ActionFunction.
        ActionFunction actionFunction = (ActionFunction) callback;
        AppUtils.fillWoodSamples(linearLayout, activity, actionFunction);
        AppUtils.highlightWoodSelection(arrayList, activity, actionFunction);
        AppUtils.updateComboButton(button, activity);
        Function0 function0 = this.callback;
        // The callback is optional and runs last, after every view update.
        if (function0 != null) function0.invoke();
    }
}
