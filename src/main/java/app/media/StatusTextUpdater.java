/*
 * Sets the status text on the main activity. It reads the loaded list and any scan error from
 * shared Ref holders, chooses one message and, for an SMB album, prefixes a line naming the album.
 * The counts are fixed at construction, while the list and the error are read only when run
 * executes.
 */
package app.media;

import android.widget.TextView;

import com.telvidex.app.MainActivity;
import com.telvidex.app.R;


import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class StatusTextUpdater implements Runnable {
    public final Ref.ObjectRef items;
    public final Album album;
    public final Ref.ObjectRef scanError;
    public final MainActivity activity;
    public final int shownCount;
    public final int totalCount;

    public StatusTextUpdater(Ref.ObjectRef items, Album album, Ref.ObjectRef scanError, MainActivity activity, int shownCount, int totalCount) {
        this.items = items;
        this.album = album;
        this.scanError = scanError;
        this.activity = activity;
        this.shownCount = shownCount;
        this.totalCount = totalCount;
    }

    @Override
    public final void run() {
        Ref.ObjectRef items = this.items;
        Album album = this.album;
        Ref.ObjectRef scanError = this.scanError;
        MainActivity activity = this.activity;
        int shownCount = this.shownCount;
        int totalCount = this.totalCount;
        Intrinsics.checkNotNullParameter(items, "$list");
        Intrinsics.checkNotNullParameter(scanError, "$scanError");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Checks run in priority order. An empty SMB album with an error shows the error text, and
        // an empty SMB album without one shows a connection hint. Any other empty list shows
        // status_no_photos, and a non-empty list shows status_counts filled with shownCount, then
        // totalCount.
        String str = ((List) items.element).isEmpty() && album.isSmb() && scanError.element != null ? "读共享盘出错：" + scanError.element : ((List) items.element).isEmpty() && album.isSmb() ? "没有读到共享盘的照片\n请确认电脑 / NAS 已开机，并与电视连着同一个WiFi" : ((List) items.element).isEmpty() ? activity.getString(R.string.status_no_photos) : activity.getString(R.string.status_counts, new Object[]{Integer.valueOf(shownCount), Integer.valueOf(totalCount)});
        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        TextView textView = activity.statusView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusView");
            throw null;
        }
        if (album.isSmb()) {
            str = "当前相册：" + album.name + "（局域网共享盘）\n" + str;
        }
        textView.setText(str);
    }
}
