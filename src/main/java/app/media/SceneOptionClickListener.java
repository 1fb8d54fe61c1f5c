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
                Ref.IntRef intRef = this.colorIndex;
                Intrinsics.checkNotNullParameter(intRef, "$colorIdx");
                Ref.ObjectRef sourceHolder = this.config;
                Intrinsics.checkNotNullParameter(sourceHolder, "$cfg");
                Ref.IntRef intRef2 = this.effectIndex;
                Intrinsics.checkNotNullParameter(intRef2, "$effectIdx");
                Button button = this.bColor;
                Intrinsics.checkNotNullParameter(button, "$bColor");
                Button button2 = this.bFx;
                Intrinsics.checkNotNullParameter(button2, "$bFx");
                Function0 function0 = this.onLiveChange;
                Intrinsics.checkNotNullParameter(function0, "$onLiveChange");
                AppCompatActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                String str = this.scene;
                Intrinsics.checkNotNullParameter(str, "$scene");
                TextView status = this.statusView;
                Intrinsics.checkNotNullParameter(status, "$status");
                intRef.element = (intRef.element + 1) % SeasonalParticleView.colorNames.size();
                sourceHolder.element = "fx:" + intRef.element + ':' + intRef2.element;
                AppUtils.saveSceneBackground(function0, activity, str, sourceHolder);
                AppUtils.updateStyleLabels(status, sourceHolder, activity, intRef, intRef2, button, button2);
                return;
            case 1:
                Ref.IntRef intRef4 = this.colorIndex;
                Intrinsics.checkNotNullParameter(intRef4, "$effectIdx");
                Ref.ObjectRef sourceHolder2 = this.config;
                Intrinsics.checkNotNullParameter(sourceHolder2, "$cfg");
                Ref.IntRef intRef5 = this.effectIndex;
                Intrinsics.checkNotNullParameter(intRef5, "$colorIdx");
                Button button3 = this.bColor;
                Intrinsics.checkNotNullParameter(button3, "$bColor");
                Button button4 = this.bFx;
                Intrinsics.checkNotNullParameter(button4, "$bFx");
                Function0 function02 = this.onLiveChange;
                Intrinsics.checkNotNullParameter(function02, "$onLiveChange");
                AppCompatActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                String str2 = this.scene;
                Intrinsics.checkNotNullParameter(str2, "$scene");
                TextView status2 = this.statusView;
                Intrinsics.checkNotNullParameter(status2, "$status");
                intRef4.element = (intRef4.element + 1) % SeasonalParticleView.effectList.size();
                sourceHolder2.element = "fx:" + intRef5.element + ':' + intRef4.element;
                AppUtils.saveSceneBackground(function02, activity2, str2, sourceHolder2);
                AppUtils.updateStyleLabels(status2, sourceHolder2, activity2, intRef5, intRef4, button3, button4);
                return;
            default:
                Ref.ObjectRef sourceHolder3 = this.config;
                Intrinsics.checkNotNullParameter(sourceHolder3, "$cfg");
                Button button5 = this.bColor;
                Intrinsics.checkNotNullParameter(button5, "$bColor");
                Button button6 = this.bFx;
                Intrinsics.checkNotNullParameter(button6, "$bFx");
                Function0 function03 = this.onLiveChange;
                Intrinsics.checkNotNullParameter(function03, "$onLiveChange");
                AppCompatActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "$activity");
                String str3 = this.scene;
                Intrinsics.checkNotNullParameter(str3, "$scene");
                TextView status3 = this.statusView;
                Intrinsics.checkNotNullParameter(status3, "$status");
                Ref.IntRef intRef3 = this.colorIndex;
                Intrinsics.checkNotNullParameter(intRef3, "$colorIdx");
                Ref.IntRef intRef6 = this.effectIndex;
                Intrinsics.checkNotNullParameter(intRef6, "$effectIdx");
                sourceHolder3.element = "img";
                AppUtils.saveSceneBackground(function03, activity3, str3, sourceHolder3);
                AppUtils.updateStyleLabels(status3, sourceHolder3, activity3, intRef3, intRef6, button5, button6);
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
