package app.media;

import android.widget.Button;

/**
 * Background-style change of a wall scene (SceneComboClickListener kind 0): marks the background
 * bit (0x80) in the settings mask, refreshes the background button and runs the wall's callback.
 */
public final class DownloadTask extends X1.i implements W1.a_2 {
    public final kotlin.jvm.internal.Ref.IntRef mask;
    public final W1.a_2 callback;
    public final h.k_2 activity;
    public final Button button;
    public final String scene;

    public DownloadTask(kotlin.jvm.internal.Ref.IntRef mask, W1.a_2 callback, h.k_2 activity, Button button, String scene) {
        super(0);
        this.mask = mask;
        this.callback = callback;
        this.activity = activity;
        this.button = button;
        this.scene = scene;
    }

    @Override
    public final Object c() {
        mask.element |= 0x80;
        AppUtils.updateStyleButton(activity, button, scene);
        if (callback != null) {
            callback.c();
        }
        return kotlin.Unit.INSTANCE;
    }
}
