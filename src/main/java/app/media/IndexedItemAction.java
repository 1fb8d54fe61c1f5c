package app.media;


public final class IndexedItemAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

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
        return kotlin.Unit.INSTANCE;
    }
}
