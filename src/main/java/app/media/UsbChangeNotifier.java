/*
 * Runnable that shows a long toast saying the USB drive was replaced and the album switched. It
 * then calls openPlaylist with the autoPlay and keepPosition flags fixed at construction.
 */
package app.media;

import android.widget.Toast;

import com.telvidex.app.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UsbChangeNotifier implements Runnable {

    public final PlayerActivity activity;
    public final boolean autoPlay;
    public final boolean keepPosition;

    public UsbChangeNotifier(PlayerActivity activity, boolean autoPlay, boolean keepPosition) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.keepPosition = keepPosition;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Toast.makeText(activity, "检测到U盘已更换\n已自动切换到新U盘相册", Toast.LENGTH_LONG).show();


        // Toast.show does not block, so the playlist opens while the message is still on screen.
        activity.openPlaylist(autoPlay, keepPosition);
    }
}
