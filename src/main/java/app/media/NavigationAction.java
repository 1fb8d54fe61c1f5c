/*
 * A zero-argument Kotlin function that starts another screen from the given RiverActivity when
 * invoked. Mode 0 opens GalleryFlowActivity with no extras. Mode 1 and any other value open
 * WallPlayerActivity with the "source" extra set to "shine" and the "mode" extra set to "tunnel"
 * or "bumper" respectively.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.RiverActivity;
import com.telvidex.app.WallPlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class NavigationAction extends Lambda implements Function0 {
    public final int mode;
    public final RiverActivity activity;

    public NavigationAction(RiverActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Context context = this.activity;
        switch (mode) {
            case 0: {
                context.startActivity(new Intent(context, GalleryFlowActivity.class));
                // Function0 must return an object, so each branch returns Unit.INSTANCE and the
                // caller gets no other result.
                return Unit.INSTANCE;
            }
            case 1: {
                context.getClass();
                Intent action = new Intent(context, WallPlayerActivity.class).putExtra("mode", "tunnel").putExtra("source", "shine");
                context.startActivity(action);
                return Unit.INSTANCE;
            }
            default: {
                context.getClass();
                Intent action = new Intent(context, WallPlayerActivity.class).putExtra("mode", "bumper").putExtra("source", "shine");
                context.startActivity(action);
                return Unit.INSTANCE;
            }
        }
    }
}
