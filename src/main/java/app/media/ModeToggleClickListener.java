/*
 * Advances one of two three-way preferences and relabels the button. Type 0 cycles sort_mode, and
 * any other type cycles play_content_mode. Both cases set bit 1 in the mask, which is a Ref.IntRef
 * passed in by the creator, so whoever holds that same reference can see that an option changed.
 */
package app.media;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class ModeToggleClickListener implements View.OnClickListener {
    public final int type;
    /**
     * A shared mutable holder. This listener only ORs bits into it and never clears them.
     */
    public final Ref.IntRef mask;
    public final AppCompatActivity activity;
    public final Button bSort;
    public final int[] sortLabels;

    public ModeToggleClickListener(Ref.IntRef mask, AppCompatActivity activity, Button bSort, int[] sortLabels, int type) {
        this.type = type;
        this.mask = mask;
        this.activity = activity;
        this.bSort = bSort;
        this.sortLabels = sortLabels;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(this.mask, "$mask");
                AppCompatActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bSort = this.bSort;
                Intrinsics.checkNotNullParameter(bSort, "$bSort");
                int[] sortLabels = this.sortLabels;
                Intrinsics.checkNotNullParameter(sortLabels, "$sortLabels");
                SharedPreferences prefs = PrefsKt.getPrefs(activity);
                // Cycles 0→1→2→0. An unset value counts as 2, so the first click stores 0.
                int index = (prefs.getInt("sort_mode", 2) + 1) % 3;
                PrefsKt.getPrefs(activity).edit().putInt("sort_mode", index).apply();
                Ref.IntRef sortMask = this.mask;
                sortMask.element |= 1;
                TextView sortButton = bSort;
                // coerceIn keeps the array index within 0..2, so sortLabels must have at least
                // three entries.
                sortButton.setText(activity.getString(sortLabels[RangesKt.coerceIn(PrefsKt.getPrefs(activity).getInt("sort_mode", 2), 0, 2)]));
                return;
            default:
                Intrinsics.checkNotNullParameter(this.mask, "$mask");
                AppCompatActivity host = this.activity;
                Intrinsics.checkNotNullParameter(host, "$activity");
                Button bContent = this.bSort;
                Intrinsics.checkNotNullParameter(bContent, "$bContent");
                int[] contentLabels = this.sortLabels;
                Intrinsics.checkNotNullParameter(contentLabels, "$contentLabels");
                SharedPreferences contentPrefs = PrefsKt.getPrefs(host);
                // An unset value counts as 0, so the first click stores 1. After 2 the value wraps
                // back to 0.
                int contentIndex = (contentPrefs.getInt("play_content_mode", 0) + 1) % 3;
                PrefsKt.getPrefs(host).edit().putInt("play_content_mode", contentIndex).apply();
                Ref.IntRef contentMask = this.mask;
                // This is the same bit as in the sort branch, so the mask alone cannot tell which
                // option changed.
                contentMask.element |= 1;
                TextView contentButton = bContent;
                contentButton.setText(host.getString(contentLabels[RangesKt.coerceIn(PrefsKt.getPrefs(host).getInt("play_content_mode", 0), 0, 2)]));
                return;
        }
    }
}
