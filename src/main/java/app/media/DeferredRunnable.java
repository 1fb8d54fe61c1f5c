/*
 * Runnable that, for classId 0, writes a progress message into a MainActivity's status view; any
 * other classId makes run do nothing.
 */
package app.media;

import android.widget.TextView;

import com.telvidex.app.MainActivity;
import com.telvidex.app.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredRunnable implements Runnable {
    public final int classId;
    public final Object first;
    public final int value;
    public final Object second;

    public DeferredRunnable(Object first, int value, Object second, int classId) {
        this.classId = classId;
        this.first = first;
        this.value = value;
        this.second = second;
    }

    @Override
    public final void run() {
        // The string resource receives value and the list size minus value: a 10-item list with
        // value 4 passes 4 and 6.
        int photoCount = this.value;
        Object items = this.second;
        Object host = this.first;
        switch (this.classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) host;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                TextView textView = mainActivity.statusView;
                if (textView != null) {
                    textView.setText(mainActivity.getString(R.string.pack_progress, Integer.valueOf(photoCount), Integer.valueOf(((List) items).size() - photoCount)));
                    return;
                } else {
                    // If statusView has not been set yet, this throws an uninitialized-property
                    // exception instead of skipping the update.
                    Intrinsics.throwUninitializedPropertyAccessException("statusView");
                    throw null;
                }
        }
    }
}
