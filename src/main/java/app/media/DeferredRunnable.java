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

    public DeferredRunnable(Object obj, int i, Object obj2, int i2) {
        this.classId = i2;
        this.first = obj;
        this.value = i;
        this.second = obj2;
    }

    @Override
    public final void run() {
        int i = this.value;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj2;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                TextView textView = mainActivity.statusView;
                if (textView != null) {
                    textView.setText(mainActivity.getString(R.string.pack_progress, Integer.valueOf(i), Integer.valueOf(((List) obj).size() - i)));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statusView");
                    throw null;
                }
        }
    }
}
