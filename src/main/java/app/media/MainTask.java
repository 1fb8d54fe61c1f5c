/*
 * Runs MainActivity work on the UI thread along one of three paths chosen by kind. Kind 0
 * refreshes the status only while the activity is alive. Kind 1 refreshes it and then shows or
 * hides the license badge. Any other kind shows a toast about a USB drive change and refreshes.
 */
package app.media;

import android.widget.Toast;

import com.telvidex.app.MainActivity;
import kotlin.jvm.internal.Intrinsics;


public final class MainTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.refreshStatus();
                }
                return;
            }
            case 1: {
                activity.refreshStatus();
                // 校验结果只计算一次，之后读缓存
                int verified;
                // A value below 0 means the check has not run yet. Afterwards it holds 1 or 0, so
                // the signing digest is computed once for the life of the process.
                if (SignatureDigest.cachedIndex >= 0) {
                    verified = SignatureDigest.cachedIndex == 1 ? 1 : 0;
                } else {
                    verified = 0;
                    try {
                        verified = Intrinsics.areEqual(SignatureDigest.getSigningDigest(activity), SignatureDigest.encodedKey) ? 1 : 0;
                    } catch (Exception ignored) {
                    }
                    SignatureDigest.cachedIndex = verified;
                }
                // The badge needs both a verified signature and a nonzero activated type.
                boolean showWatermark = verified != 0 && PrefsKt.getActivatedType(activity) != 0;
                AppUtils.applyLicenseBadge(activity.getWindow().getDecorView(), showWatermark);
                return;
            }
            default: {
                Toast.makeText(activity, "检测到U盘已更换\n已自动切换到新U盘相册", Toast.LENGTH_LONG).show();
                activity.refreshStatus();
                return;
            }
        }
    }
}
