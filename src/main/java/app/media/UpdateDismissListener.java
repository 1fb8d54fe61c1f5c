/*
 * Dialog click listener that stores the given version number under the update_dismissed preference
 * when its button is clicked.
 */
package app.media;

import android.app.Activity;
import android.content.DialogInterface;

public final class UpdateDismissListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int dismissedVersion;

    public UpdateDismissListener(Activity activity, int dismissedVersion) {
        this.activity = activity;
        this.dismissedVersion = dismissedVersion;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        // apply() updates the preferences in memory at once and writes to disk asynchronously, so
        // the click does not wait on storage.
        PrefsKt.getPrefs(activity).edit().putInt("update_dismissed", this.dismissedVersion).apply();
    }
}
