package app.media;

import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.WallPlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Worker: counts the favourites whose files can still be reached and hands the count to the
 * favourites manager's title (UpdateDialogRunnable kind 1 on the UI thread).
 */
public final class WallCountTask extends Lambda implements Function0 {
    public final WallPhotoAdapter adapter;
    public final Ref.IntRef aliveCount;
    public final WallPlayerActivity activity;
    public final AlertDialog dialog;

    public WallCountTask(WallPhotoAdapter adapter, Ref.IntRef aliveCount, WallPlayerActivity activity, AlertDialog dialog) {
        super(0);
        this.adapter = adapter;
        this.aliveCount = aliveCount;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int count;
        try {
            count = AppUtils.collectShineFiles(activity).size();
        } catch (Exception e) {
            count = -1;
        }
        activity.runOnUiThread(new UpdateDialogRunnable(activity, aliveCount, count, dialog, adapter));
        return Unit.INSTANCE;
    }
}
