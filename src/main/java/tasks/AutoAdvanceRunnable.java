package tasks;

import app.media.AppUtils;
import app.media.GalleryFlowTask;
import app.media.PrefsKt;

import com.telvidex.app.GalleryFlowActivity;

import java.util.Objects;

/**
 * The gallery corridor's daily free minute for unlicensed users: counts the seconds spent in it each second
 * (wall_free_gallery_sec, started again on a new day) and at 60 s shows the donate dialog, which closes it.
 */
public final class AutoAdvanceRunnable implements Runnable {
    public static final int FREE_SECONDS = 60;
    public final int kind;
    public final GalleryFlowActivity activity;

    public AutoAdvanceRunnable(int kind, GalleryFlowActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        GalleryFlowActivity a = activity;
        if (a.destroyed || a.isFinishing()) {
            return;
        }
        String today = PrefsKt.getTodayDate(a);
        if (!Objects.equals(today, a.lastFreeDate)) {
            PrefsKt.getWallFreeSeconds(a, true);
            a.lastFreeDate = today;
            a.lastFreeSec = PrefsKt.getPrefs(a).getInt("wall_free_gallery_sec", 0);
        }
        a.sessionSec++;
        a.lastFreeSec++;
        PrefsKt.setWallFreeGallerySec(a, a.lastFreeSec);
        if (a.lastFreeSec >= FREE_SECONDS) {
            AppUtils.showDonateDialog(a, new GalleryFlowTask(a, 2));
            return;
        }
        a.uiHandler.postDelayed(this, 1000L);
    }
}
