package app.media;

import core.UnitValue;
import functions.Callback;
import runtime.FunctionBase;

public final class IndexedItemAction extends FunctionBase implements Callback {

    public final int index;
    public final androidx.appcompat.app.AppCompatActivity item;

    public IndexedItemAction(int index, androidx.appcompat.app.AppCompatActivity item) {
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
