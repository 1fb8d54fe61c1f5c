/*
 * Handles clicks on AboutActivity's items, with the action fixed by the index given at
 * construction. Index 0 opens ActivationActivity, 1 opens a web page through a VIEW intent, 2
 * opens PolicyTextActivity for the privacy text, and any other value opens it for the agreement
 * text.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.telvidex.app.AboutActivity;
import com.telvidex.app.ActivationActivity;
import com.telvidex.app.PolicyTextActivity;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Chosen once per listener, so each clickable item gets its own instance.
     */
    public final int index;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context context = activity;
        switch (index) {
            case 0:
                context.startActivity(new Intent(context, ActivationActivity.class));
                return;
            case 1:
                // startActivity throws when no installed app can handle the VIEW intent; the catch
                // then shows the same information as a toast so the click still gives feedback.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://beian.miit.gov.cn/")));
                } catch (Exception ex) {
                    // The duration argument 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(context,
                            "\u8700ICP\u590700000000\u53f7-1\uff08\u67e5\u8be2\uff1abeian.miit.gov.cn\uff09", 1)
                            .show();
                }
                return;
            case 2:
                context.startActivity(new Intent(context, PolicyTextActivity.class).putExtra("kind", "privacy"));
                return;
            // Catches every index other than 0, 1 and 2, negatives included, so an unexpected
            // index still opens the agreement text.
            default:
                context.startActivity(new Intent(context, PolicyTextActivity.class).putExtra("kind", "agreement"));
                return;
        }
    }
}
