package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


public final class SceneOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final AppCompatActivity activity;
    public final Ref.ObjectRef config;
    public final Button bColor;
    public final Button bFx;
    public final Function0 onLiveChange;
    public final Ref.IntRef effectIndex;
    public final Ref.IntRef colorIndex;
    public final String scene;
    public final TextView statusView;

    public SceneOptionClickListener(Ref.IntRef colorIndex, Ref.ObjectRef config, Ref.IntRef effectIndex, Button bColor, Button bFx, Function0 onLiveChange, AppCompatActivity activity, String scene, TextView statusView, int mode) {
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
                Ref.IntRef colorIdx = this.colorIndex;
                Intrinsics.checkNotNullParameter(colorIdx, "$colorIdx");
                Ref.ObjectRef cfg = this.config;
                Intrinsics.checkNotNullParameter(cfg, "$cfg");
                Ref.IntRef effectIdx = this.effectIndex;
                Intrinsics.checkNotNullParameter(effectIdx, "$effectIdx");
                Button colorButton = this.bColor;
                Intrinsics.checkNotNullParameter(colorButton, "$bColor");
                Button fxButton = this.bFx;
                Intrinsics.checkNotNullParameter(fxButton, "$bFx");
                Function0 liveChange = this.onLiveChange;
                Intrinsics.checkNotNullParameter(liveChange, "$onLiveChange");
                AppCompatActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                String sceneKey = this.scene;
                Intrinsics.checkNotNullParameter(sceneKey, "$scene");
                TextView status = this.statusView;
                Intrinsics.checkNotNullParameter(status, "$status");
                colorIdx.element = (colorIdx.element + 1) % SeasonalParticleView.colorNames.size();
                cfg.element = "fx:" + colorIdx.element + ':' + effectIdx.element;
                AppUtils.saveSceneBackground(liveChange, activity, sceneKey, cfg);
                AppUtils.updateStyleLabels(status, cfg, activity, colorIdx, effectIdx, colorButton, fxButton);
                return;
            case 1:
                Ref.IntRef effectIdx2 = this.colorIndex;
                Intrinsics.checkNotNullParameter(effectIdx2, "$effectIdx");
                Ref.ObjectRef cfg2 = this.config;
                Intrinsics.checkNotNullParameter(cfg2, "$cfg");
                Ref.IntRef colorIdx2 = this.effectIndex;
                Intrinsics.checkNotNullParameter(colorIdx2, "$colorIdx");
                Button colorButton2 = this.bColor;
                Intrinsics.checkNotNullParameter(colorButton2, "$bColor");
                Button fxButton2 = this.bFx;
                Intrinsics.checkNotNullParameter(fxButton2, "$bFx");
                Function0 liveChange2 = this.onLiveChange;
                Intrinsics.checkNotNullParameter(liveChange2, "$onLiveChange");
                AppCompatActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                String sceneKey2 = this.scene;
                Intrinsics.checkNotNullParameter(sceneKey2, "$scene");
                TextView status2 = this.statusView;
                Intrinsics.checkNotNullParameter(status2, "$status");
                effectIdx2.element = (effectIdx2.element + 1) % SeasonalParticleView.effectList.size();
                cfg2.element = "fx:" + colorIdx2.element + ':' + effectIdx2.element;
                AppUtils.saveSceneBackground(liveChange2, activity2, sceneKey2, cfg2);
                AppUtils.updateStyleLabels(status2, cfg2, activity2, colorIdx2, effectIdx2, colorButton2, fxButton2);
                return;
            default:
                Ref.ObjectRef cfg3 = this.config;
                Intrinsics.checkNotNullParameter(cfg3, "$cfg");
                Button colorButton3 = this.bColor;
                Intrinsics.checkNotNullParameter(colorButton3, "$bColor");
                Button fxButton3 = this.bFx;
                Intrinsics.checkNotNullParameter(fxButton3, "$bFx");
                Function0 liveChange3 = this.onLiveChange;
                Intrinsics.checkNotNullParameter(liveChange3, "$onLiveChange");
                AppCompatActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "$activity");
                String sceneKey3 = this.scene;
                Intrinsics.checkNotNullParameter(sceneKey3, "$scene");
                TextView status3 = this.statusView;
                Intrinsics.checkNotNullParameter(status3, "$status");
                Ref.IntRef colorIdx3 = this.colorIndex;
                Intrinsics.checkNotNullParameter(colorIdx3, "$colorIdx");
                Ref.IntRef effectIdx3 = this.effectIndex;
                Intrinsics.checkNotNullParameter(effectIdx3, "$effectIdx");
                cfg3.element = "img";
                AppUtils.saveSceneBackground(liveChange3, activity3, sceneKey3, cfg3);
                AppUtils.updateStyleLabels(status3, cfg3, activity3, colorIdx3, effectIdx3, colorButton3, fxButton3);
                return;
        }
    }

    public SceneOptionClickListener(Ref.ObjectRef config, Button bColor, Button bFx, Function0 onLiveChange, AppCompatActivity activity, String scene, TextView statusView, Ref.IntRef colorIndex, Ref.IntRef effectIndex) {
        this.mode = 2;
        this.config = config;
        this.bColor = bColor;
        this.bFx = bFx;
        this.onLiveChange = onLiveChange;
        this.activity = activity;
        this.scene = scene;
        this.statusView = statusView;
        this.colorIndex = colorIndex;
        this.effectIndex = effectIndex;
    }
}
