package app.media;

import android.widget.Button;

/**
 * Background-style change of a wall scene (SceneComboClickListener kind 0): marks the background
 * bit (0x80) in the settings mask, refreshes the background button and runs the wall's callback.
 */
public final class DownloadTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.internal.Ref.IntRef mask;
    public final kotlin.jvm.functions.Function0 callback;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Button button;
    public final String scene;

    public DownloadTask(kotlin.jvm.internal.Ref.IntRef mask, kotlin.jvm.functions.Function0 callback, androidx.appcompat.app.AppCompatActivity activity, Button button, String scene) {
        super(0);
        this.mask = mask;
        this.callback = callback;
        this.activity = activity;
        this.button = button;
        this.scene = scene;
    }

    @Override
    public final Object invoke() {
        mask.element |= 0x80;
        AppUtils.updateStyleButton(activity, button, scene);
        if (callback != null) {
            callback.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
