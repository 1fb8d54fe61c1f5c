/*
 * Handles a button press in one of MainActivity's dialogs, with the action picked by the index
 * given at construction; the pressed button's which value is ignored. Index 0 refreshes the status
 * text. Index 1 logs a message and opens the built-in FolderPickerActivity. Any other index
 * delegates to the activity's own openFolderPicker.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.MainActivity;
import com.telvidex.app.R;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
                {
                    TextView view = activity.statusView;
                    // Picks one of two string resources from AppStatus.isReady, so the status text
                    // matches the current state whenever the dialog closes through this button.
                    view.setText(AppStatus.isReady(activity) ? activity.getString(R.string.status_ready) : activity.getString(R.string.status_not_ready));
                    return;
                }
            case 1:
                {
                    Context context = activity;
                    AppLogger.INSTANCE.logMessage(context,
                            "\u9009\u76f8\u518c\uff1a\u7cfb\u7edf\u9009\u62e9\u9875\u65e0U\u76d8\uff0c\u6539\u7528\u5185\u7f6e\u6d4f\u89c8\u5668");
                    // Opens the app's own picker screen rather than calling openFolderPicker as
                    // the default branch does.
                    context.startActivity(new Intent(context, FolderPickerActivity.class));
                    return;
                }
            default:
                activity.openFolderPicker();
                return;
        }
    }
}
