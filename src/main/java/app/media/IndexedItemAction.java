package app.media;

import core.UnitValue;
import functions.Callback;
import runtime.FunctionBase;
import support.ItemHolder;

public final class IndexedItemAction extends FunctionBase implements Callback {

    public final int index;
    public final ItemHolder item;

    public IndexedItemAction(int index, ItemHolder item) {
        super(1);
        this.index = index;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        AppUtils.applyIndex(this.index, intValue, this.item);
        return UnitValue.INSTANCE;
    }
}
