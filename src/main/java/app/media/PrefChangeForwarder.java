package app.media;

import android.content.SharedPreferences;

/**
 * Forwards every preference change to the callback. Which key or which preferences file changed is
 * ignored.
 */
public final class PrefChangeForwarder implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final W1.a_2 listener;

    public PrefChangeForwarder(StopTask stopTask) {
        this.listener = stopTask;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        W1.a_2 callback = this.listener;
        X1.h_2.e("$onChanged", callback);
        callback.c();
    }
}
