package app.ref;

/** What a player reports back to: the activity (target) and the item it plays (payload). */
public final class ActivityRef {
    public final Object target;
    public final int kind;
    public final Object payload;

    public ActivityRef(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }
}
