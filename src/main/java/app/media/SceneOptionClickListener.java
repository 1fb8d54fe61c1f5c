package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;


public final class SceneOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final kotlin.jvm.internal.Ref.ObjectRef config;
    public final Button bColor;
    public final Button bFx;
    public final kotlin.jvm.functions.Function0 onLiveChange;
    public final kotlin.jvm.internal.Ref.IntRef effectIndex;
    public final kotlin.jvm.internal.Ref.IntRef colorIndex;
    public final String scene;
    public final TextView statusView;

    public SceneOptionClickListener(kotlin.jvm.internal.Ref.IntRef colorIndex, kotlin.jvm.internal.Ref.ObjectRef config, kotlin.jvm.internal.Ref.IntRef effectIndex, Button bColor, Button bFx, kotlin.jvm.functions.Function0 onLiveChange, androidx.appcompat.app.AppCompatActivity activity, String scene, TextView statusView, int mode) {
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
                kotlin.jvm.internal.Ref.IntRef intRef = this.colorIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef, "$colorIdx");
                kotlin.jvm.internal.Ref.ObjectRef sourceHolder = this.config;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceHolder, "$cfg");
                kotlin.jvm.internal.Ref.IntRef intRef2 = this.effectIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef2, "$effectIdx");
                Button button = this.bColor;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button, "$bColor");
                Button button2 = this.bFx;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button2, "$bFx");
                kotlin.jvm.functions.Function0 function0 = this.onLiveChange;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function0, "$onLiveChange");
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                String str = this.scene;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$scene");
                TextView status = this.statusView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "$status");
                intRef.element = (intRef.element + 1) % SeasonalParticleView.colorNames.size();
                sourceHolder.element = "fx:" + intRef.element + ':' + intRef2.element;
                AppUtils.saveSceneBackground(function0, activity, str, sourceHolder);
                AppUtils.updateStyleLabels(status, sourceHolder, activity, intRef, intRef2, button, button2);
                return;
            case 1:
                kotlin.jvm.internal.Ref.IntRef intRef4 = this.colorIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef4, "$effectIdx");
                kotlin.jvm.internal.Ref.ObjectRef sourceHolder2 = this.config;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceHolder2, "$cfg");
                kotlin.jvm.internal.Ref.IntRef intRef5 = this.effectIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef5, "$colorIdx");
                Button button3 = this.bColor;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button3, "$bColor");
                Button button4 = this.bFx;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button4, "$bFx");
                kotlin.jvm.functions.Function0 function02 = this.onLiveChange;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function02, "$onLiveChange");
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                String str2 = this.scene;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$scene");
                TextView status2 = this.statusView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status2, "$status");
                intRef4.element = (intRef4.element + 1) % SeasonalParticleView.effectList.size();
                sourceHolder2.element = "fx:" + intRef5.element + ':' + intRef4.element;
                AppUtils.saveSceneBackground(function02, activity2, str2, sourceHolder2);
                AppUtils.updateStyleLabels(status2, sourceHolder2, activity2, intRef5, intRef4, button3, button4);
                return;
            default:
                kotlin.jvm.internal.Ref.ObjectRef sourceHolder3 = this.config;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceHolder3, "$cfg");
                Button button5 = this.bColor;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button5, "$bColor");
                Button button6 = this.bFx;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button6, "$bFx");
                kotlin.jvm.functions.Function0 function03 = this.onLiveChange;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function03, "$onLiveChange");
                androidx.appcompat.app.AppCompatActivity activity3 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "$activity");
                String str3 = this.scene;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "$scene");
                TextView status3 = this.statusView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status3, "$status");
                kotlin.jvm.internal.Ref.IntRef intRef3 = this.colorIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef3, "$colorIdx");
                kotlin.jvm.internal.Ref.IntRef intRef6 = this.effectIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRef6, "$effectIdx");
                sourceHolder3.element = "img";
                AppUtils.saveSceneBackground(function03, activity3, str3, sourceHolder3);
                AppUtils.updateStyleLabels(status3, sourceHolder3, activity3, intRef3, intRef6, button5, button6);
                return;
        }
    }

    public SceneOptionClickListener(kotlin.jvm.internal.Ref.ObjectRef cfg, Button bColor, Button bFx, kotlin.jvm.functions.Function0 onLiveChange, androidx.appcompat.app.AppCompatActivity activity, String scene, TextView status, kotlin.jvm.internal.Ref.IntRef colorIdx, kotlin.jvm.internal.Ref.IntRef effectIdx) {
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
