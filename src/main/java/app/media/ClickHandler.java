package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.GalleryFlowActivity;
import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.PolicyTextActivity;
import com.telvidex.app.SmbActivity;
import com.telvidex.app.WallPlayerActivity;
import com.telvidex.app.WelcomeActivity;

import java.io.File;
import java.util.Objects;
import java.util.Set;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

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
                int defaultIndex = FolderPickerActivity.DEFAULT_INDEX;
                FolderPickerActivity folderPickerActivity = (FolderPickerActivity) target;
                X1.h_2.e("this$0", folderPickerActivity);
                File file = folderPickerActivity.currentDir;
                if (file != null) {
                    if (X1.h_2.a(folderPickerActivity.getIntent().getStringExtra("mode"), "pick_only")) {
                        folderPickerActivity.setResult(-1, new Intent().putExtra("path", file.getAbsolutePath()));
                        folderPickerActivity.finish();
                    } else {
                        Set set = PrefsKt.protectedKeys;
                        PrefsKt.setFolderPath(folderPickerActivity, file.getAbsolutePath());
                        PrefsKt.setTreeUri(folderPickerActivity, null);
                        PrefsKt.setCurrentAlbum(folderPickerActivity, 0);
                        Toast.makeText(folderPickerActivity, "已选择：" + file.getAbsolutePath(), 1).show();
                        if (!AppUtils.promptClearUploads(folderPickerActivity, new B2.f_2(2, folderPickerActivity))) {
                            folderPickerActivity.finish();
                        }
                    }
                }
                return;
            case 1:
                int galleryIndex = GalleryFlowActivity.DEFAULT_INDEX;
                GalleryFlowActivity galleryFlowActivity = (GalleryFlowActivity) target;
                X1.h_2.e("this$0", galleryFlowActivity);
                galleryFlowActivity.onFlowClick();
                return;
            case 2:
                boolean defaultEnabled = PlayerActivity.DEFAULT_ENABLED;
                PlayerActivity playerActivity = (PlayerActivity) target;
                X1.h_2.e("this$0", playerActivity);
                playerActivity.onControlClick();
                return;
            case 3:
                int policyIndex = PolicyTextActivity.DEFAULT_INDEX;
                Activity activity = (PolicyTextActivity) target;
                X1.h_2.e("this$0", activity);
                activity.finish();
                return;
            case 4:
                int defaultPosition = SmbActivity.DEFAULT_POSITION;
                SmbActivity smbActivity = (SmbActivity) target;
                X1.h_2.e("this$0", smbActivity);
                smbActivity.saveCurrentAsAlbum();
                return;
            case 5:
                int wallIndex = WallPlayerActivity.DEFAULT_INDEX;
                WallPlayerActivity wallPlayerActivity = (WallPlayerActivity) target;
                X1.h_2.e("this$0", wallPlayerActivity);
                wallPlayerActivity.onMenuClick();
                return;
            case 6:
                int requestCode = WelcomeActivity.defaultRequestCode;
                WelcomeActivity welcomeActivity = (WelcomeActivity) target;
                X1.h_2.e("this$0", welcomeActivity);
                PrefsKt.getPrefs(welcomeActivity).edit().putBoolean("welcome_shown", true).apply();
                welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
                welcomeActivity.finish();
                return;
            case 7:
                Y0.s_2.a((Y0.s_2) target);
                return;
            case 8:
                Y0.s_2 controllerUpdater = ((Y0.g_2) target).f;
                V.T_2 player = controllerUpdater.q0;
                if (player != null && ((C2.B_2) player).g(29)) {
                    l0.i parameters = ((c0.F_2) controllerUpdater.q0).G();
                    V.T_2 currentPlayer = controllerUpdater.q0;
                    Objects.requireNonNull(parameters);
                    l0.h_2 builder = new l0.h_2(parameters);
                    builder.a(1);
                    builder.g(1);
                    ((c0.F_2) currentPlayer).T(new l0.i(builder));
                    controllerUpdater.m.d[1] = controllerUpdater.getResources().getString(2131755107);
                    controllerUpdater.r.dismiss();
                    return;
                }
                return;
            case 9:
                Y0.m_2 viewHolder = (Y0.m_2) target;
                int position = -1;
                if (viewHolder.s != null) {
                    RecyclerView recyclerView = viewHolder.r;
                    if (recyclerView != null) {
                        b1.x_2 adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            int adapterPosition = viewHolder.r.D(viewHolder);
                            if (adapterPosition != -1 && viewHolder.s == adapter) {
                                position = adapterPosition;
                            }
                        }
                    }
                }
                Y0.s_2 controllerUpdater2 = viewHolder.x;
                View settingsView = controllerUpdater2.G;
                if (position == 0) {
                    settingsView.getClass();
                    controllerUpdater2.e(controllerUpdater2.n, settingsView);
                    return;
                } else if (position == 1) {
                    settingsView.getClass();
                    controllerUpdater2.e(controllerUpdater2.p, settingsView);
                    return;
                } else {
                    controllerUpdater2.r.dismiss();
                    return;
                }
            case 10:
                Y0.s_2 controllerUpdater3 = ((Y0.g_2) target).f;
                V.T_2 player2 = controllerUpdater3.q0;
                if (player2 != null && ((C2.B_2) player2).g(29)) {
                    l0.i parameters2 = ((c0.F_2) controllerUpdater3.q0).G();
                    V.T_2 currentPlayer2 = controllerUpdater3.q0;
                    Objects.requireNonNull(parameters2);
                    l0.h_2 builder2 = new l0.h_2(parameters2);
                    builder2.a(3);
                    builder2.v = -3;
                    ((c0.F_2) currentPlayer2).T(new l0.i(builder2));
                    controllerUpdater3.r.dismiss();
                    return;
                }
                return;
            default:
                Y0.x_2 controller = (Y0.x_2) target;
                controller.g();
                if (view.getId() == 2131361967) {
                    controller.q.start();
                    return;
                } else if (view.getId() == 2131361966) {
                    controller.r.start();
                    return;
                } else {
                    return;
                }
        }
    }
}
