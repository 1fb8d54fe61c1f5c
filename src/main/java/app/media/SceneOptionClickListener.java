/*
 * Handles the buttons that pick a scene's background style: mode 0 steps the color, mode 1 steps
 * the effect, and mode 2 switches to an image. Each click rewrites the shared config holder, has
 * AppUtils save it for the scene, and then refreshes the status text and both buttons from it. The
 * counters and config live in Kotlin Ref holders passed in by the creator, so every listener built
 * over the same holders sees the changes made by the others.
 */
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
    /**
     * Holds the scene's style string, either fx:<color>:<effect> or img.
     */
    public final Ref.ObjectRef config;
    public final Button bColor;
    public final Button bFx;
    /**
     * Passed to the save step together with the activity and the scene.
     */
    public final Function0 onLiveChange;
    public final Ref.IntRef effectIndex;
    public final Ref.IntRef colorIndex;
    public final String scene;
    public final TextView statusView;

    /**
     * Used for modes 0 and 1; mode 2 comes from the other constructor.
     */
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
        // Any value other than 0 or 1 behaves as mode 2.
        switch (mode) {
            case 0:
                Ref.IntRef colorIdx = this.colorIndex;
                // Each check throws if a captured value is null, before any state changes.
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
                // Wraps around the color list: with 5 names, index 4 goes to 0, and with effect 2
                // the config becomes fx:0:2.
                colorIdx.element = (colorIdx.element + 1) % SeasonalParticleView.colorNames.size();
                cfg.element = "fx:" + colorIdx.element + ':' + effectIdx.element;
                // Both calls receive cfg, so the string is rebuilt first; the save runs before the
                // label refresh.
                AppUtils.saveSceneBackground(liveChange, activity, sceneKey, cfg);
                AppUtils.updateStyleLabels(status, cfg, activity, colorIdx, effectIdx, colorButton, fxButton);
                return;
            case 1:
                // In this mode the colorIndex field is stepped through the effect list, and the
                // effectIndex field is written first in the string as the color; the label update
                // receives them in that same swapped order.
                Ref.IntRef effectIdxForEffect = this.colorIndex;
                Intrinsics.checkNotNullParameter(effectIdxForEffect, "$effectIdx");
                Ref.ObjectRef cfgForEffect = this.config;
                Intrinsics.checkNotNullParameter(cfgForEffect, "$cfg");
                Ref.IntRef colorIdxForEffect = this.effectIndex;
                Intrinsics.checkNotNullParameter(colorIdxForEffect, "$colorIdx");
                Button colorButtonForEffect = this.bColor;
                Intrinsics.checkNotNullParameter(colorButtonForEffect, "$bColor");
                Button fxButtonForEffect = this.bFx;
                Intrinsics.checkNotNullParameter(fxButtonForEffect, "$bFx");
                Function0 liveChangeForEffect = this.onLiveChange;
                Intrinsics.checkNotNullParameter(liveChangeForEffect, "$onLiveChange");
                AppCompatActivity activityForEffect = this.activity;
                Intrinsics.checkNotNullParameter(activityForEffect, "$activity");
                String sceneKeyForEffect = this.scene;
                Intrinsics.checkNotNullParameter(sceneKeyForEffect, "$scene");
                TextView statusForEffect = this.statusView;
                Intrinsics.checkNotNullParameter(statusForEffect, "$status");
                // Example: with 4 effects, index 3 wraps to 0.
                effectIdxForEffect.element = (effectIdxForEffect.element + 1) % SeasonalParticleView.effectList.size();
                cfgForEffect.element = "fx:" + colorIdxForEffect.element + ':' + effectIdxForEffect.element;
                // Saves and refreshes in the same order as mode 0.
                AppUtils.saveSceneBackground(liveChangeForEffect, activityForEffect, sceneKeyForEffect, cfgForEffect);
                AppUtils.updateStyleLabels(statusForEffect, cfgForEffect, activityForEffect, colorIdxForEffect, effectIdxForEffect, colorButtonForEffect, fxButtonForEffect);
                return;
            default:
                // Checks the same captured values as the other modes, although here the counters
                // are only handed on to the label update.
                Ref.ObjectRef cfgForImage = this.config;
                Intrinsics.checkNotNullParameter(cfgForImage, "$cfg");
                Button colorButtonForImage = this.bColor;
                Intrinsics.checkNotNullParameter(colorButtonForImage, "$bColor");
                Button fxButtonForImage = this.bFx;
                Intrinsics.checkNotNullParameter(fxButtonForImage, "$bFx");
                Function0 liveChangeForImage = this.onLiveChange;
                Intrinsics.checkNotNullParameter(liveChangeForImage, "$onLiveChange");
                AppCompatActivity activityForImage = this.activity;
                Intrinsics.checkNotNullParameter(activityForImage, "$activity");
                String sceneKeyForImage = this.scene;
                Intrinsics.checkNotNullParameter(sceneKeyForImage, "$scene");
                TextView statusForImage = this.statusView;
                Intrinsics.checkNotNullParameter(statusForImage, "$status");
                Ref.IntRef colorIdxForImage = this.colorIndex;
                Intrinsics.checkNotNullParameter(colorIdxForImage, "$colorIdx");
                Ref.IntRef effectIdxForImage = this.effectIndex;
                Intrinsics.checkNotNullParameter(effectIdxForImage, "$effectIdx");
                // Both counters are left untouched, so a later color or effect click rebuilds the
                // fx string from their last values.
                cfgForImage.element = "img";
                AppUtils.saveSceneBackground(liveChangeForImage, activityForImage, sceneKeyForImage, cfgForImage);
                AppUtils.updateStyleLabels(statusForImage, cfgForImage, activityForImage, colorIdxForImage, effectIdxForImage, colorButtonForImage, fxButtonForImage);
                return;
        }
    }

    /**
     * Builds a mode-2 listener; its argument order differs from the other constructor.
     */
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
