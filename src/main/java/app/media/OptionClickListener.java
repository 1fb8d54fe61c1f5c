package app.media;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.R;

import java.util.Set;

public final class OptionClickListener implements View.OnClickListener {
    public final int type;
    public final Object activity;
    public final KeyEvent.Callback bBg;
    public final Object tap;

    public OptionClickListener(Object obj, KeyEvent.Callback callback, Object obj2, int i) {
        this.type = i;
        this.activity = obj;
        this.bBg = callback;
        this.tap = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GalleryFlowActivity galleryFlowActivity = (GalleryFlowActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(galleryFlowActivity, "this$0");
                Button bBg = (Button) this.bBg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bBg, "$bBg");
                String tap = (String) this.tap;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tap, "$tap");
                AppUtils.showBackgroundStyleDialog(galleryFlowActivity, "gallery", "时光长廊", new ActionTask(galleryFlowActivity, bBg, tap, 0));
                return;
            case 1:
                TextView bDir = (Button) this.bBg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bDir, "$bDir");
                ((kotlin.jvm.functions.Function0) this.activity).invoke();
                String label;
                if (((Boolean) ((kotlin.jvm.functions.Function0) this.tap).invoke()).booleanValue()) {
                    label = "穿梭方向：反方向 · 时光倒流（照片飞回银幕）";
                } else {
                    label = "穿梭方向：正方向（照片从银幕飞出）";
                }
                bDir.setText(label);
                return;
            case 2:
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                Button bTrans = (Button) this.bBg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bTrans, "$bTrans");
                int[] transLabels = (int[]) this.tap;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transLabels, "$transLabels");
                Set keys = PrefsKt.protectedKeys;
                SharedPreferences prefs2 = PrefsKt.getPrefs(activity);
                int index = (prefs2.getInt("transition_mode", 0) + 1) % 8;
                PrefsKt.getPrefs(activity).edit().putInt("transition_mode", index).apply();
                bTrans.setText(activity.getString(R.string.opt_transition, activity.getString(transLabels[kotlin.ranges.RangesKt.coerceIn(PrefsKt.getPrefs(activity).getInt("transition_mode", 0), 0, 7)])));
                return;
            default:
                Dialog dialog = (Dialog) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                androidx.appcompat.app.AppCompatActivity activity2 = (androidx.appcompat.app.AppCompatActivity) this.bBg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                dialog.dismiss();
                AppUtils.showFrameStyleDialog(activity2, (kotlin.jvm.functions.Function0) this.tap);
                return;
        }
    }
}
