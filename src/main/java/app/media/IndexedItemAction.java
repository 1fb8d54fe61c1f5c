package app.media;

import functions.Callback;
import runtime.FunctionBase;
import h.k_2;

public final class IndexedItemAction extends FunctionBase implements Callback {

    public final int index;
    public final k_2 item;

    public IndexedItemAction(int index, k_2 item) {
        super(1);
        this.index = index;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        AppUtils.openTabActivity(this.index, intValue, this.item);
        return kotlin.Unit.INSTANCE;
    }
}
