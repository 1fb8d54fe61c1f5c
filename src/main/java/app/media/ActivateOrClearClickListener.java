/*
 * Handles clicks for two different buttons, chosen by kind. Kind 0 starts an online check of a
 * code typed into an EditText. Kind 1 wipes the stored favorite photo set on the wall player. The
 * four Object slots hold different objects for each kind, so the constructor's argument order must
 * match the casts in onClick. Kind 0 hands the real work to a new thread running
 * UpdateDownloadTask, while kind 1 runs entirely within the click.
 */
package app.media;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.ActivationActivity;
import com.telvidex.app.WallPlayerActivity;

import java.util.LinkedHashSet;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ActivateOrClearClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 or 1 makes a click do nothing.
     */
    public final int kind;
    /**
     * For kind 0 the slots are: first the EditText, second the Button, third the
     * ActivationActivity, fourth the status TextView. For kind 1 they are: first the
     * WallPhotoAdapter, second the dirty flag, third the AlertDialog, fourth the
     * WallPlayerActivity. A wrong object in a slot fails with a ClassCastException only when the
     * button is clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActivateOrClearClickListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object second = this.second;
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                ActivationActivity activity = (ActivationActivity) third;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EditText input = (EditText) first;
                // Leading and trailing whitespace is stripped, so stray spaces around the typed
                // code are not sent.
                String trim = StringsKt.trim(input.getText().toString()).toString();
                Button button = (Button) second;
                // Disabling the button before the thread starts stops repeated clicks from
                // launching more checks while one is running.
                button.setEnabled(false);
                button.setText("正在联网验证…");
                TextView status = (TextView) fourth;
                // The arguments mean start now, not a daemon, no class loader, no name and
                // priority -1 (the default priority). The thread then runs UpdateDownloadTask kind
                // 0 with the activity, trimmed code, button, input and status view.
                ThreadsKt.thread(
                        true,
                        false,
                        null,
                        null,
                        -1,
                        new UpdateDownloadTask(activity, trim, button, input, status, 0));
                return;
            case 1:
                WallPhotoAdapter adapter = (WallPhotoAdapter) first;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Ref.BooleanRef dirty = (Ref.BooleanRef) second;
                Intrinsics.checkNotNullParameter(dirty, "$dirty");
                AlertDialog dialog = (AlertDialog) third;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                WallPlayerActivity wallPlayerActivity = (WallPlayerActivity) fourth;
                Intrinsics.checkNotNullParameter(wallPlayerActivity, "this$0");
                // An empty set overwrites the stored favorites, and the adapter is then emptied so
                // the visible grid matches the saved state.
                PrefsKt.setFavoritePhotos(wallPlayerActivity, new LinkedHashSet());
                adapter.clear();
                // The BooleanRef is shared with whoever created this listener, so the change is
                // visible to them once the dialog is gone.
                dirty.element = true;
                dialog.dismiss();
                Toast.makeText(wallPlayerActivity, "已清空全部精选照片", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
