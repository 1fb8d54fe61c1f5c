/*
 * Background job that tests a connection to the configured server and passes the outcome to the UI
 * thread. Stage 0 only tests and posts the error text through UiTask. Any other stage also lists
 * shares when the test passed, then posts the error, the shares and the config through
 * DeferredAction. The dialog travels along to the UI-side action.
 */
package app.media;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.SmbActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HostLookupJob extends Lambda implements Function0 {
    public final int stage;
    public final ServerConfig config;
    public final SmbActivity activity;
    public final AlertDialog continuation;

    public HostLookupJob(ServerConfig serverConfig, SmbActivity smbActivity, AlertDialog dialog, int stage) {
        super(0);
        this.stage = stage;
        this.config = serverConfig;
        this.activity = smbActivity;
        this.continuation = dialog;
    }

    @Override
    public final Object invoke() {
        Activity activity;
        Unit unit = Unit.INSTANCE;
        switch (this.stage) {
            case 0:
                // Null here means the test passed; the value goes to the UI unchanged.
                String error = SmbShareManager.INSTANCE.testConnection(this.config);
                activity = this.activity;
                activity.runOnUiThread(new UiTask(this.continuation, error, activity, 3));
                return unit;
            default:
                SmbShareManager smbShareManager = SmbShareManager.INSTANCE;
                ServerConfig serverConfig = this.config;
                String errorMessage = smbShareManager.testConnection(serverConfig);
                List shares = CollectionsKt.emptyList();
                // Shares are listed only when the connection test succeeded.
                if (errorMessage == null) {
                    try {
                        // If listing fails the empty list is kept, so the UI receives a passed
                        // test with no shares instead of an exception.
                        shares = smbShareManager.listShares(serverConfig);
                    } catch (Exception ignored) {
                    }
                }
                activity = this.activity;
                activity.runOnUiThread(new DeferredAction(this.continuation, errorMessage, activity, shares, this.config, 1));
                return unit;
        }
    }
}
