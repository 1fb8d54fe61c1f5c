/*
 * Turns a SharedPreferences change listener into a no-argument callback. Any change to any key in
 * the preferences this is registered on invokes the stored function, and the changed key and the
 * preferences object are ignored.
 */
package app.media;

import android.content.SharedPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PrefChangeForwarder implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Function0 listener;

    public PrefChangeForwarder(AppMaintenanceTask stopTask) {
        this.listener = stopTask;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Function0 callback = this.listener;
        Intrinsics.checkNotNullParameter(callback, "$onChanged");
        callback.invoke();
    }
}
