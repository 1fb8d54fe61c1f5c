package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import X1.h_2;
import X1.l_2;
import X1.n_2;

public final class SceneOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final n_2 config;
    public final Button bColor;
    public final Button bFx;
    public final kotlin.jvm.functions.Function0 onLiveChange;
    public final l_2 effectIndex;
    public final l_2 colorIndex;
    public final String scene;
    public final TextView statusView;

    public SceneOptionClickListener(l_2 colorIndex, n_2 config, l_2 effectIndex, Button bColor, Button bFx, kotlin.jvm.functions.Function0 onLiveChange, androidx.appcompat.app.AppCompatActivity activity, String scene, TextView statusView, int mode) {
        this.mode = mode;
        this.colorIndex = colorIndex;
        this.config = config;
        this.effectIndex = effectIndex;
        this.bColor = bColor;
        this.bFx = bFx;
        this.onLiveChange = onLiveChange;
        this.activity = activity;
        this.scene = scene;
        this.statusView = statusView;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                l_2 intRef = this.colorIndex;
                h_2.e("$colorIdx", intRef);
                n_2 sourceHolder = this.config;
                h_2.e("$cfg", sourceHolder);
                l_2 intRef2 = this.effectIndex;
                h_2.e("$effectIdx", intRef2);
                Button button = this.bColor;
                h_2.e("$bColor", button);
                Button button2 = this.bFx;
                h_2.e("$bFx", button2);
                kotlin.jvm.functions.Function0 function0 = this.onLiveChange;
                h_2.e("$onLiveChange", function0);
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                h_2.e("$activity", activity);
                String str = this.scene;
                h_2.e("$scene", str);
                TextView status = this.statusView;
                h_2.e("$status", status);
                intRef.b = (intRef.b + 1) % SeasonalParticleView.colorNames.size();
                sourceHolder.b = "fx:" + intRef.b + ':' + intRef2.b;
                AppUtils.saveSceneBackground(function0, activity, str, sourceHolder);
                AppUtils.updateStyleLabels(status, sourceHolder, activity, intRef, intRef2, button, button2);
                return;
            case 1:
                l_2 intRef4 = this.colorIndex;
                h_2.e("$effectIdx", intRef4);
                n_2 sourceHolder2 = this.config;
                h_2.e("$cfg", sourceHolder2);
                l_2 intRef5 = this.effectIndex;
                h_2.e("$colorIdx", intRef5);
                Button button3 = this.bColor;
                h_2.e("$bColor", button3);
                Button button4 = this.bFx;
                h_2.e("$bFx", button4);
                kotlin.jvm.functions.Function0 function02 = this.onLiveChange;
                h_2.e("$onLiveChange", function02);
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                h_2.e("$activity", activity2);
                String str2 = this.scene;
                h_2.e("$scene", str2);
                TextView status2 = this.statusView;
                h_2.e("$status", status2);
                intRef4.b = (intRef4.b + 1) % SeasonalParticleView.effectList.size();
                sourceHolder2.b = "fx:" + intRef5.b + ':' + intRef4.b;
                AppUtils.saveSceneBackground(function02, activity2, str2, sourceHolder2);
                AppUtils.updateStyleLabels(status2, sourceHolder2, activity2, intRef5, intRef4, button3, button4);
                return;
            default:
                n_2 sourceHolder3 = this.config;
                h_2.e("$cfg", sourceHolder3);
                Button button5 = this.bColor;
                h_2.e("$bColor", button5);
                Button button6 = this.bFx;
                h_2.e("$bFx", button6);
                kotlin.jvm.functions.Function0 function03 = this.onLiveChange;
                h_2.e("$onLiveChange", function03);
                androidx.appcompat.app.AppCompatActivity activity3 = this.activity;
                h_2.e("$activity", activity3);
                String str3 = this.scene;
                h_2.e("$scene", str3);
                TextView status3 = this.statusView;
                h_2.e("$status", status3);
                l_2 intRef3 = this.colorIndex;
                h_2.e("$colorIdx", intRef3);
                l_2 intRef6 = this.effectIndex;
                h_2.e("$effectIdx", intRef6);
                sourceHolder3.b = "img";
                AppUtils.saveSceneBackground(function03, activity3, str3, sourceHolder3);
                AppUtils.updateStyleLabels(status3, sourceHolder3, activity3, intRef3, intRef6, button5, button6);
                return;
        }
    }

    public SceneOptionClickListener(n_2 cfg, Button bColor, Button bFx, kotlin.jvm.functions.Function0 onLiveChange, androidx.appcompat.app.AppCompatActivity activity, String scene, TextView status, l_2 colorIdx, l_2 effectIdx) {
        this.mode = 2;
        this.config = cfg;
        this.bColor = bColor;
        this.bFx = bFx;
        this.onLiveChange = onLiveChange;
        this.activity = activity;
        this.scene = scene;
        this.statusView = status;
        this.colorIndex = colorIdx;
        this.effectIndex = effectIdx;
    }
}
