package app.media;

import android.content.SharedPreferences;

/**
 * Forwards every preference change to the callback. Which key or which preferences file changed is
 * ignored.
 */
public final class PrefChangeForwarder implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final kotlin.jvm.functions.Function0 listener;

    public PrefChangeForwarder(AppMaintenanceTask stopTask) {
        this.listener = stopTask;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        kotlin.jvm.functions.Function0 callback = this.listener;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onChanged");
        callback.invoke();
    }
}
