/*
 * Runs one of two UI actions chosen by kind, using three untyped slots whose meaning depends on
 * kind. Kind 0 relabels a button in the gallery activity and rebuilds its background. Kind 1
 * counts favorite photos and shine files, then posts the count to a text view on the UI thread.
 * Any other kind does nothing.
 */
package app.media;

import android.widget.Button;
import android.widget.TextView;

import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.WallActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Task whose kind selects the action it runs.
public final class ActionTask extends Lambda implements Function0 {
    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                Button button = (Button) this.second;
                String description = (String) this.third;
                GalleryFlowActivity activity = (GalleryFlowActivity) this.first;
                GalleryFlowActivity.updateBackgroundLabel(button, description, activity);
                activity.rebuildBackground();
                return Unit.INSTANCE;

            case 1:
                WallActivity ctx = (WallActivity) this.first;
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                // Shine files are collected only when there is at least one favorite, so an empty
                // favorites list skips that scan and reports 0. For example, 10 favorites and 3
                // shine files give the pair (3, 7) and a shineTotal of 3.
                int likedCount = PrefsKt.getFavoritePhotos(ctx).size();
                Pair result;
                if (likedCount == 0) {
                    result = new Pair(0, 0);
                } else {
                    int shineCount = AppUtils.collectShineFiles(ctx).size();
                    result = new Pair(shineCount, likedCount - shineCount);
                }
                int shineTotal = ((Number) result.getFirst()).intValue();
                ctx.runOnUiThread(new FavoritesCountUpdater(ctx, (TextView) this.second, shineTotal, (String) this.third));
                return Unit.INSTANCE;

            default:
                return Unit.INSTANCE;
        }
    }
    /**
     * The first, second and third slots hold no fixed type; each case casts them to what it needs,
     * so a caller must pass objects matching the kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ActionTask(Object first, Object second, Object third, int kind) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
