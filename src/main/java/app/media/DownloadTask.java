package app.media;

import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Background-style change of a wall scene (SceneComboClickListener kind 0): marks the background
 * bit (0x80) in the settings mask, refreshes the background button and runs the wall's callback.
 */
public final class DownloadTask extends Lambda implements Function0 {
    public final Ref.IntRef mask;
    public final Function0 callback;
    public final AppCompatActivity activity;
    public final Button button;
    public final String scene;

    public DownloadTask(Ref.IntRef mask, Function0 callback, AppCompatActivity activity, Button button, String scene) {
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
        return Unit.INSTANCE;
    }
}
