/*
 * A one-argument Kotlin function that, given a Number, calls AppUtils.openTabActivity with the
 * stored index, that number as an int and the stored activity, then returns Unit.
 */
package app.media;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class IndexedItemAction extends Lambda implements Function1 {

    public final int index;
    public final AppCompatActivity item;

    public IndexedItemAction(int index, AppCompatActivity item) {
        super(1);
        this.index = index;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Number argument throws ClassCastException.
        int intValue = ((Number) obj).intValue();
        AppUtils.openTabActivity(this.index, intValue, this.item);
        return Unit.INSTANCE;
    }
}
