/*
 * Posted UI update whose target and use of value depend on mode. Mode 0 writes a scan-progress
 * message into SmbActivity's loading text, using value as the number of devices found, and only if
 * that view exists. Mode 1 sets a ProgressBar to value. Other modes do nothing.
 */
package app.media;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvidex.app.SmbActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UiUpdateRunnable implements Runnable {
    public final int mode;
    public final Object activity;
    public final int value;

    /**
     * The argument order is value, mode, target. The target's type must match the mode, or run
     * fails with a ClassCastException.
     */
    public UiUpdateRunnable(int value, int mode, Object obj) {
        super();
        this.mode = mode;
        activity = obj;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                SmbActivity smbActivity = (SmbActivity) activity;
                int count = value;
                Intrinsics.checkNotNullParameter(smbActivity, "this$0");
                TextView textView = smbActivity.loadingText;
                if (textView != null) {
                    textView.setText("正在扫描局域网设备…\n已发现 " + count + " 台，继续找…");
                }
                return;
            case 1:
                ProgressBar progressBar = (ProgressBar) activity;
                Intrinsics.checkNotNullParameter(progressBar, "$bar");
                progressBar.setProgress(value);
                return;
        }
    }
}
