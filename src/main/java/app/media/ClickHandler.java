/*
 * One click listener type shared by several screens: the action number picks which activity target
 * is cast to and what the click does. The branches confirm a folder choice, open settings, forward
 * control and menu clicks, close a policy page, call saveCurrentAsAlbum, and leave the welcome
 * screen for the main one. The target must be an instance of the activity matching its action, or
 * the cast throws ClassCastException. An action outside 0..6 does nothing.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;


import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.PolicyTextActivity;
import com.telvidex.app.SmbActivity;
import com.telvidex.app.WallPlayerActivity;
import com.telvidex.app.WelcomeActivity;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    /**
     * action selects the branch in onClick; target is the activity that branch casts to.
     */
    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                FolderPickerActivity folderPickerActivity = (FolderPickerActivity) target;
                Intrinsics.checkNotNullParameter(folderPickerActivity, "this$0");
                File file = folderPickerActivity.currentDir;
                // Nothing happens while no directory is selected.
                if (file != null) {
                    // In pick_only mode the path goes back to the caller as the result (-1 is
                    // Activity.RESULT_OK) and no preferences change.
                    if (Intrinsics.areEqual(folderPickerActivity.getIntent().getStringExtra("mode"), "pick_only")) {
                        folderPickerActivity.setResult(-1, new Intent().putExtra("path", file.getAbsolutePath()));
                        folderPickerActivity.finish();
                    } else {
                        // Otherwise the folder becomes the saved source, the tree URI is cleared
                        // and the current album is reset to 0.
                        PrefsKt.setFolderPath(folderPickerActivity, file.getAbsolutePath());
                        PrefsKt.setTreeUri(folderPickerActivity, null);
                        PrefsKt.setCurrentAlbum(folderPickerActivity, 0);
                        Toast.makeText(folderPickerActivity, "已选择：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        // A false return means the activity finishes right away; when it returns
                        // true, finishing is left to the passed callback.
                        if (!AppUtils.promptClearUploads(folderPickerActivity, (Function0<Unit>) () -> { folderPickerActivity.finish(); return Unit.INSTANCE; })) {
                            folderPickerActivity.finish();
                        }
                    }
                }
                return;
            case 1:
                GalleryFlowActivity galleryFlowActivity = (GalleryFlowActivity) target;
                Intrinsics.checkNotNullParameter(galleryFlowActivity, "this$0");
                galleryFlowActivity.showSettingsDialog();
                return;
            case 2:
                PlayerActivity playerActivity = (PlayerActivity) target;
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                playerActivity.onControlClick();
                return;
            case 3:
                Activity activity = (PolicyTextActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 4:
                SmbActivity smbActivity = (SmbActivity) target;
                Intrinsics.checkNotNullParameter(smbActivity, "this$0");
                smbActivity.saveCurrentAsAlbum();
                return;
            case 5:
                WallPlayerActivity wallPlayerActivity = (WallPlayerActivity) target;
                Intrinsics.checkNotNullParameter(wallPlayerActivity, "this$0");
                wallPlayerActivity.onMenuClick();
                return;
            case 6:
                WelcomeActivity welcomeActivity = (WelcomeActivity) target;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                // The flag is stored with apply, which writes asynchronously, before the main
                // screen opens and this one finishes.
                PrefsKt.getPrefs(welcomeActivity).edit().putBoolean("welcome_shown", true).apply();
                welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
                welcomeActivity.finish();
                return;
        }
    }
}
