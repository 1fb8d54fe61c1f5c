/*
 * Turns a fast, mostly horizontal fling into selecting the neighbouring entry of items relative to
 * currentId, and passes that entry to selectionListener.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FlingSwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final AppCompatActivity activity;
    public final Function1 selectionListener;
    public final int currentId;
    public final List items;

    public FlingSwipeListener(AppCompatActivity activity, List items, int currentId, IndexedItemAction selectionListener) {
        super();
        this.activity = activity;
        this.items = items;
        this.currentId = currentId;
        this.selectionListener = selectionListener;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();

        AppCompatActivity mediaItem = this.activity;
        // Minimum horizontal travel is 100 dp in pixels, so at density 2.0 the swipe must cover
        // 200 px.
        final float thresholdPx = 100 * mediaItem.getResources().getDisplayMetrics().density;
        if (Math.abs(dx) < thresholdPx) {
            return false;
        }
        // Horizontal travel must be at least 1.5 times the vertical. For example, dx 300 with dy
        // 250 is rejected because 300 < 375.
        if (Math.abs(dx) < Math.abs(dy) * 1.5f) {
            return false;
        }
        if (Math.abs(velocityX) < 800.0f) {
            return false;
        }

        // A left swipe selects the next item, a right swipe the previous one.
        Integer current = this.currentId;
        List list = this.items;

        // indexOf compares boxed Integers with equals. If currentId is absent it yields -1, so a
        // left swipe selects the first entry and a right swipe selects nothing.
        int idx = list.indexOf(current);
        if (dx < 0.0f) {
            idx++;
        } else {
            idx--;
        }
        // Moves past either end are ignored. With items [5, 8, 9] and currentId 9, a left swipe
        // gives index 3 and nothing is selected.
        if (idx >= 0 && idx < list.size()) {
            this.selectionListener.invoke(list.get(idx));
        }
        // Returns false even after a selection.
        return false;
    }
}
