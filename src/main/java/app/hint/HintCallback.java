package app.hint;

import app.media.PrefsKt;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Called when a one-time help overlay is closed: remembers that it was shown (1 albums, 3 player). */
public final class HintCallback implements Function0<Unit> {
    public final int kind;
    public final Context context;

    public HintCallback(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        PrefsKt.getPrefs(context).edit().putBoolean(kind == 1 ? "albums_hint_shown" : "player_hint_shown", true).apply();
        return Unit.INSTANCE;
    }
}
