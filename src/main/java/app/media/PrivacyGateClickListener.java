/*
 * Click handler for the privacy gate screen, where classId chooses the action. 0 and 1 open the
 * policy text screen for the privacy policy or the agreement. 2 shows a long toast and closes the
 * gate. Any other value records acceptance and moves on to the welcome screen.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telvidex.app.PolicyTextActivity;
import com.telvidex.app.PrivacyGateActivity;
import com.telvidex.app.WelcomeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyGateClickListener implements View.OnClickListener {
    public final int classId;
    public final PrivacyGateActivity activity;

    public PrivacyGateClickListener(PrivacyGateActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrivacyGateActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                int flag = PrivacyGateActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The kind extra tells PolicyTextActivity which text to show; the gate is not
                // finished, so it stays underneath the text screen.
                activity.startActivity(new Intent(activity, PolicyTextActivity.class).putExtra("kind", "privacy"));
                return;
            }
            case 1: {
                int flag = PrivacyGateActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, PolicyTextActivity.class).putExtra("kind", "agreement"));
                return;
            }
            case 2: {
                int flag = PrivacyGateActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Declining finishes the gate without writing privacy_accepted.
                Toast.makeText(activity, "\u4e0d\u540c\u610f\u534f\u8bae\u5c06\u65e0\u6cd5\u4f7f\u7528\u672c\u5e94\u7528",
                        Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            default: {
                int flag = PrivacyGateActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Acceptance is saved before leaving. The welcome screen is started first, then
                // the gate finishes so it is not left behind it.
                PrefsKt.getPrefs(activity).edit().putBoolean("privacy_accepted", true).apply();
                activity.startActivity(new Intent(activity, WelcomeActivity.class));
                activity.finish();
                return;
            }
        }
    }
}
