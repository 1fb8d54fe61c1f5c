package app.media;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Set;

public final class ModeToggleClickListener implements View.OnClickListener {
    public final int type;
    public final kotlin.jvm.internal.Ref.IntRef mask;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Button bSort;
    public final int[] sortLabels;

    public ModeToggleClickListener(kotlin.jvm.internal.Ref.IntRef mask, androidx.appcompat.app.AppCompatActivity activity, Button bSort, int[] sortLabels, int i) {
        this.type = i;
        this.mask = mask;
        this.activity = activity;
        this.bSort = bSort;
        this.sortLabels = sortLabels;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.mask, "$mask");
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bSort = this.bSort;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bSort, "$bSort");
                int[] sortLabels = this.sortLabels;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sortLabels, "$sortLabels");
                Set keys = PrefsKt.protectedKeys;
                SharedPreferences prefs2 = PrefsKt.getPrefs(activity);
                int index = (prefs2.getInt("sort_mode", 2) + 1) % 3;
                PrefsKt.getPrefs(activity).edit().putInt("sort_mode", index).apply();
                kotlin.jvm.internal.Ref.IntRef intRef = this.mask;
                intRef.element |= 1;
                TextView textView = bSort;
                textView.setText(activity.getString(sortLabels[kotlin.ranges.RangesKt.coerceIn(PrefsKt.getPrefs(activity).getInt("sort_mode", 2), 0, 2)]));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.mask, "$mask");
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                Button bContent = this.bSort;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bContent, "$bContent");
                int[] contentLabels = this.sortLabels;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentLabels, "$contentLabels");
                Set keys2 = PrefsKt.protectedKeys;
                SharedPreferences prefs4 = PrefsKt.getPrefs(activity2);
                int index2 = (prefs4.getInt("play_content_mode", 0) + 1) % 3;
                PrefsKt.getPrefs(activity2).edit().putInt("play_content_mode", index2).apply();
                kotlin.jvm.internal.Ref.IntRef intRef2 = this.mask;
                intRef2.element |= 1;
                TextView textView2 = bContent;
                textView2.setText(activity2.getString(contentLabels[kotlin.ranges.RangesKt.coerceIn(PrefsKt.getPrefs(activity2).getInt("play_content_mode", 0), 0, 2)]));
                return;
        }
    }
}
