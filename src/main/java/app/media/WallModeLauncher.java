/*
 * No-argument Kotlin function that opens WallPlayerActivity from WallActivity, passing a mode and
 * a photo source as Intent extras. Kind 0 sends mode and source both set to "shine". Any other
 * kind sends mode "classic" with source "all". It always returns Unit, so it is used only for this
 * effect.
 */
package app.media;

import android.content.Intent;

import com.telvidex.app.WallActivity;
import com.telvidex.app.WallPlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WallModeLauncher extends Lambda implements Function0 {
    public final WallActivity activity;
    public final int kind;

    public WallModeLauncher(WallActivity activity, int kind) {
        // super(0) gives Lambda an arity of zero arguments, matching Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        WallActivity wallActivity = this.activity;
        switch (this.kind) {
            case 0:
                // getClass() throws a NullPointerException if the activity is null, before any
                // Intent is built.
                wallActivity.getClass();
                wallActivity.startActivity(
                        new Intent(wallActivity, (Class<?>) WallPlayerActivity.class).putExtra("mode", "shine").putExtra("source", "shine"));
                return Unit.INSTANCE;
            default:
                wallActivity.getClass();
                wallActivity.startActivity(
                        new Intent(wallActivity, (Class<?>) WallPlayerActivity.class).putExtra("mode", "classic").putExtra("source", "all"));
                return Unit.INSTANCE;
        }
    }
}
