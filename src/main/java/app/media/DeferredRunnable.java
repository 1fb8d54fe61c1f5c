package app.media;

import android.util.Pair;
import android.widget.TextView;

import com.telvidex.app.MainActivity;
import com.telvidex.app.R;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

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
                X1.h_2.e("this$0", mainActivity);
                TextView textView = mainActivity.statusView;
                if (textView != null) {
                    textView.setText(mainActivity.getString(R.string.pack_progress, Integer.valueOf(i), Integer.valueOf(((List) obj).size() - i)));
                    return;
                } else {
                    X1.h_2.h("statusView");
                    throw null;
                }
            case 1:
                for (Y.l_2 holder : (CopyOnWriteArraySet<Y.l_2>) obj2) {
                    if (!holder.d) {
                        if (i != -1) {
                            holder.b.a(i);
                        }
                        holder.c = true;
                        ((Y.j_2) obj).b(holder.a);
                    }
                }
                return;
            case 2:
                ((Z0.a_2) obj2).b.h(i, (Serializable) obj);
                return;
            case 3:
                d0.g_2 handler = ((c0.b0_2) ((A0.d_2) obj2).j).h;
                Pair pair = (Pair) obj;
                handler.K((Integer) pair.first, (j0.z_2) pair.second, i);
                return;
            default:
                f0.o_2 span = (f0.o_2) obj2;
                int index = span.a;
                f0.p_2 player = (f0.p_2) obj;
                player.K(index, span.b, i);
                return;
        }
    }

    public DeferredRunnable(Object obj, Object obj2, int i, int i2) {
        this.classId = i2;
        this.first = obj;
        this.second = obj2;
        this.value = i;
    }
}
