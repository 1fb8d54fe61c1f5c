package app.media;

import android.widget.TextView;
import android.widget.Toast;


import app.ref.ActivityRef;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.TransferActivity;


public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.startAutoAdvance();
                return;
            case 1:
                this.onLicensePreviewActivated();
                return;
            case 2:
                this.hideRegionTip();
                return;
        }
    }

    private final void startAutoAdvance() {
        PcmAudioTrackPlayer mjpegPlayer = (PcmAudioTrackPlayer) this.target;
        if (!mjpegPlayer.inputEnded) {
            ActivityRef activityRef = mjpegPlayer.activityRef;
            activityRef.getClass();
            ((PlayerActivity) activityRef.target).moveBy(1);
        }
    }

    private final void onLicensePreviewActivated() {
        TransferActivity transferActivity = (TransferActivity) this.target;
        Toast.makeText(transferActivity, "\u6fc0\u6d3b\u6210\u529f\uff01\u5df2\u89e3\u9501\u5168\u90e8\u529f\u80fd", Toast.LENGTH_LONG).show();
    }

    private final void hideRegionTip() {
        TextView textView = (TextView) this.target;
        textView.animate().alpha(0.0f).setDuration(600L).start();
    }
}
