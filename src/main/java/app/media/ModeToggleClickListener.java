package app.media;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Set;

public final class ModeToggleClickListener implements View.OnClickListener {
    public final int type;
    public final X1.l_2 mask;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Button bSort;
    public final int[] sortLabels;

    public ModeToggleClickListener(X1.l_2 mask, androidx.appcompat.app.AppCompatActivity activity, Button bSort, int[] sortLabels, int i) {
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
                X1.h_2.e("$mask", this.mask);
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                X1.h_2.e("$activity", activity);
                Button bSort = this.bSort;
                X1.h_2.e("$bSort", bSort);
                int[] sortLabels = this.sortLabels;
                X1.h_2.e("$sortLabels", sortLabels);
                Set keys = PrefsKt.protectedKeys;
                SharedPreferences prefs2 = PrefsKt.getPrefs(activity);
                int index = (prefs2.getInt("sort_mode", 2) + 1) % 3;
                PrefsKt.getPrefs(activity).edit().putInt("sort_mode", index).apply();
                X1.l_2 intRef = this.mask;
                intRef.b |= 1;
                TextView textView = bSort;
                textView.setText(activity.getString(sortLabels[kotlin.ranges.RangesKt.coerceIn(PrefsKt.getPrefs(activity).getInt("sort_mode", 2), 0, 2)]));
                return;
            default:
                X1.h_2.e("$mask", this.mask);
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                X1.h_2.e("$activity", activity2);
                Button bContent = this.bSort;
                X1.h_2.e("$bContent", bContent);
                int[] contentLabels = this.sortLabels;
                X1.h_2.e("$contentLabels", contentLabels);
                Set keys2 = PrefsKt.protectedKeys;
                SharedPreferences prefs4 = PrefsKt.getPrefs(activity2);
                int index2 = (prefs4.getInt("play_content_mode", 0) + 1) % 3;
                PrefsKt.getPrefs(activity2).edit().putInt("play_content_mode", index2).apply();
                X1.l_2 intRef2 = this.mask;
                intRef2.b |= 1;
                TextView textView2 = bContent;
                textView2.setText(activity2.getString(contentLabels[kotlin.ranges.RangesKt.coerceIn(PrefsKt.getPrefs(activity2).getInt("play_content_mode", 0), 0, 2)]));
                return;
        }
    }
}
