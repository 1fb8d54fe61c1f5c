/*
 * Click handler for the two frame-group tabs. The mode picks the group: 0 selects the first group
 * and any other value selects the second. On click it stores that index under frame_group_idx in
 * the activity's preferences. It then asks AppUtils.updateFrameTabs to refresh both buttons and
 * both sections, and finally runs the optional callback. Both branches do the same work except for
 * the stored index.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FrameGroupClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Function0 callback;
    public final Activity activity;
    public final Button woodButton;
    public final Button ornateButton;
    public final LinearLayout woodSection;
    public final LinearLayout ornateSection;

    /**
     * callback may be null and is then skipped. The activity, buttons and sections are checked on
     * every click and throw if any is null.
     */
    public FrameGroupClickListener(Function0 callback, Activity activity, Button woodButton, Button ornateButton, LinearLayout woodSection, LinearLayout ornateSection, int mode) {
        super();
        this.mode = mode;
        this.callback = callback;
        this.activity = activity;
        this.woodButton = woodButton;
        this.ornateButton = ornateButton;
        this.woodSection = woodSection;
        this.ornateSection = ornateSection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(woodButton, "$bWoodG");
                Intrinsics.checkNotNullParameter(ornateButton, "$bOrnateG");
                Intrinsics.checkNotNullParameter(woodSection, "$woodSection");
                Intrinsics.checkNotNullParameter(ornateSection, "$ornateSection");
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously. The new index is therefore already set when the tabs are
                // refreshed and when callback runs.
                PrefsKt.getPrefs(activity).edit().putInt("frame_group_idx", 0).apply();
                AppUtils.updateFrameTabs(woodButton, ornateButton, woodSection, ornateSection, activity);
                if (callback != null) {
                    callback.invoke();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(woodButton, "$bWoodG");
                Intrinsics.checkNotNullParameter(ornateButton, "$bOrnateG");
                Intrinsics.checkNotNullParameter(woodSection, "$woodSection");
                Intrinsics.checkNotNullParameter(ornateSection, "$ornateSection");
                // Every mode other than 0 stores 1, so a mode of 5 behaves exactly like a mode of
                // 1.
                PrefsKt.getPrefs(activity).edit().putInt("frame_group_idx", 1).apply();
                AppUtils.updateFrameTabs(woodButton, ornateButton, woodSection, ornateSection, activity);
                if (callback != null) {
                    callback.invoke();
                }
                return;
        }
    }
}
