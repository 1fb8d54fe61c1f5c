package app.media;

import core.UnitValue;
import h.k_2;

public final class IndexedItemAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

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
        return UnitValue.INSTANCE;
    }
}
