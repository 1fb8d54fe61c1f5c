/*
 * Carries up to five untyped values to a step that finishes an asynchronous job, with mode
 * choosing the job and how the fields are cast. Mode 0 shows the outcome of an activation request;
 * UpdateDownloadTask mode 0 posts it with runOnUiThread. Mode 1 closes a wait dialog and shows the
 * result of listing a server's shares. Any other mode does nothing.
 */
package app.media;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvidex.app.ActivationActivity;
import com.telvidex.app.SmbActivity;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Field meaning depends on mode: for mode 0 they are the activate button, the Result, the
     * ActivationActivity, the code input and a version TextView; for mode 1 they are the wait
     * dialog, an error string, the SmbActivity, the share name list and the ServerConfig.
     */
    public DeferredAction(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                Result result = (Result) this.second;
                ActivationActivity activity = (ActivationActivity) this.third;
                Button button = (Button) this.first;
                // The button is restored before the outcome is shown, whatever the result type.
                button.setText("\u6fc0\u6d3b");
                button.setEnabled(true);
                int code = result.type;
                String message = result.msg;
                // A nonzero result type shows the version and finishes the activity; a zero type
                // keeps it open and clears the typed code.
                if (code != 0) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    ActivationActivity.showVersion((TextView) this.fifth, activity);
                    activity.finish();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    ((EditText) this.fourth).getText().clear();
                }
                return;
            }
            case 1: {
                AlertDialog waitDialog = (AlertDialog) this.first;
                SmbActivity activity = (SmbActivity) this.third;
                List shares = (List) this.fourth;
                ServerConfig config = (ServerConfig) this.fifth;
                waitDialog.dismiss();
                String error = (String) this.second;
                // An error takes precedence over the share list; the retry button uses
                // ChoiceClickListener mode 2, which reopens the connect dialog for config.host.
                if (error != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("\u8fde\u63a5\u5931\u8d25");
                    builder.setMessage(error);
                    builder.setPositiveButton("\u91cd\u8bd5", new ChoiceClickListener(activity, config, 2));
                    builder.setNegativeButton("\u8fd4\u56de", null);
                    builder.show();
                } else if (shares.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle("\u8fde\u4e0a\u4e86\uff0c\u4f46\u6ca1\u6709\u770b\u5230\u5171\u4eab\u6587\u4ef6\u5939");
                    builder.setMessage("\u8bbe\u5907\u8fde\u63a5\u6210\u529f\uff0c\u4f46\u5b83\u8fd8\u6ca1\u6709\u5171\u4eab\u51fa\u4efb\u4f55\u6587\u4ef6\u5939\u3002\n\n\u8bf7\u5148\u5728\u7535\u8111\u4e0a\u628a\u7167\u7247\u6240\u5728\u6587\u4ef6\u5939\u5171\u4eab\u51fa\u6765\uff1a\n\u6587\u4ef6\u5939\u53f3\u952e \u2192 \u5c5e\u6027 \u2192 \u5171\u4eab\u3002");
                    builder.setPositiveButton("\u77e5\u9053\u4e86", null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("\u9009\u62e9\u5171\u4eab\u6587\u4ef6\u5939");
                    // The list is copied into a String array, so every element must be a String;
                    // DialogClickHandler gets the same list, so the picked index maps back to it.
                    builder.setItems((CharSequence[]) shares.toArray(new String[0]), new DialogClickHandler(activity, config, shares, 3));
                    builder.setNegativeButton("\u53d6\u6d88", null);
                    builder.show();
                }
                return;
            }
        }
    }
}
