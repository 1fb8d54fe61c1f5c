package app.media;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvidex.app.SmbActivity;

public final class UiUpdateRunnable implements Runnable {
    public final int mode;
    public final Object activity;
    public final int value;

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
                X1.h_2.e("this$0", smbActivity);
                TextView textView = smbActivity.loadingText;
                if (textView != null) {
                    textView.setText("正在扫描局域网设备…\n已发现 " + count + " 台，继续找…");
                }
                return;
            case 1:
                ProgressBar progressBar = (ProgressBar) activity;
                X1.h_2.e("$bar", progressBar);
                progressBar.setProgress(value);
                return;
            default:
                c0.c_2 audioFocusManagerinnerApi = ((c0.b_2) activity).b;
                audioFocusManagerinnerApi.getClass();
                switch (value) {
                    case -3:
                    case -2:
                        if (value == -2) {
                            c0.C_2 playbackHolder = audioFocusManagerinnerApi.c;
                            if (playbackHolder != null) {
                                c0.F_2 player = playbackHolder.b;
                                player.Z(0, 1, player.D());
                            }
                            audioFocusManagerinnerApi.b(3);
                            break;
                        } else {
                            audioFocusManagerinnerApi.b(4);
                            break;
                        }
                    case -1:
                        c0.C_2 playbackHolder2 = audioFocusManagerinnerApi.c;
                        if (playbackHolder2 != null) {
                            c0.F_2 player2 = playbackHolder2.b;
                            player2.Z(-1, 2, player2.D());
                        }
                        audioFocusManagerinnerApi.a();
                        audioFocusManagerinnerApi.b(1);
                        break;
                    case 0:
                    default:
                        Log.w("AudioFocusManager", "Unknown focus change type: " + value);
                        break;
                    case 1:
                        audioFocusManagerinnerApi.b(2);
                        c0.C_2 playbackHolder3 = audioFocusManagerinnerApi.c;
                        if (playbackHolder3 != null) {
                            c0.F_2 player3 = playbackHolder3.b;
                            player3.Z(1, 1, player3.D());
                        }
                        break;
                }
                break;
        }
    }
}
