/*
 * Click handler for the main screen's buttons, where kind picks the action. Kind 0 opens the
 * folder picker, kind 1 starts PlayerActivity once albums exist, and any other value shows a help
 * dialog. The help dialog comes from R.layout.dialog_quick_help. On phones it gets different title
 * and body text, smaller fonts, and sizes tied to the screen. View layout params are set before
 * show(), the window size is set after show(), and focus moves to the close button last.
 */
package app.media;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainMenuListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openFolderPicker();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // With no albums loaded the player is not started. The toast text differs on
                // phones from other devices, where it mentions a USB drive, and duration 1 is
                // Toast.LENGTH_LONG.
                if (AppUtils.loadAlbums(mainActivity).isEmpty()) {
                    Toast.makeText(
                                    mainActivity,
                                    AppUtils.isPhone(mainActivity) ? "请先选择相册文件夹" : "请先选择U盘中的相册文件夹",
                                    1)
                            .show();
                    return;
                } else {
                    mainActivity.startActivity(new Intent(mainActivity, (Class<?>) PlayerActivity.class));
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The transparent window background leaves only the layout's own panel visible as
                // the dialog frame.
                Dialog dialog = new Dialog(mainActivity);
                dialog.setContentView(R.layout.dialog_quick_help);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // The Back key and a touch outside also close the dialog, in addition to the close
                // button.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Phone branch: replaces the layout's title and body with phone-specific text and
                // sets the sizes to 18sp and 14sp.
                if (AppUtils.isPhone(mainActivity)) {
                    ((TextView) dialog.findViewById(R.id.dlg_title))
                            .setText("\u89e6\u6478\u64cd\u4f5c\u8bf4\u660e");
                    ((TextView) dialog.findViewById(R.id.dlg_body))
                            .setText(
                                    "\u4e00\u3001\u201c\u64ad\u653e\u201d\u529f\u80fd\uff1a\n\u81ea\u52a8\u64ad\u653e\u7167\u7247\u548c\u89c6\u9891\u3002\u5de6\u53f3\u6ed1\u52a8\u5207\u6362\uff0c\u4e0a\u6ed1\u4f20\u7167\u7247\u3001\u4e0b\u6ed1\u4fdd\u5b58\u5230\u624b\u673a\uff1b\u70b9\u6309\u6682\u505c\uff1b\u53cc\u51fb\u8bbe\u4e3a\u7cbe\u9009\u7167\u7247\uff0c\u65b9\u4fbf\u5728\u7167\u7247\u5899\u663e\u793a\uff1b\u957f\u6309\u6253\u5f00\u64ad\u653e\u8bbe\u7f6e\u3002\n\u4e8c\u3001\u201c\u7167\u7247\u5899\u201d\u529f\u80fd\uff1a\n\u201c\u7559\u9a7b\u65f6\u5149\u201d\u663e\u793a\u7cbe\u9009\u7167\u7247\uff0c\u70b9\u76f8\u6846\u653e\u5927\u7167\u7247\uff08\u653e\u5927\u540e\u5de6\u53f3\u6ed1\u52a8\u7ffb\u9875\u3001\u70b9\u6309\u5173\u95ed\uff09\u3002\u201c\u7ecf\u5178\u5bab\u683c\u201d\u663e\u793a\u76f8\u518c\u6240\u6709\u56fe\u7247\u3002\n\u4e09\u3001\u201c\u7167\u7247\u5eca\u201d\u529f\u80fd\uff1a\n\u201c\u65f6\u5149\u957f\u5eca\u201d\u628a\u7167\u7247\u88c5\u6846\u6210\u4e00\u6761\u7f13\u7f13\u6d41\u52a8\u7684\u957f\u5eca\uff0c\u70b9\u6309\u653e\u5927\u3001\u957f\u6309\u6682\u505c\uff1b\u201c\u65f6\u7a7a\u7a7f\u68ad\u201d\u548c\u201c\u78b0\u78b0\u8f66\u201d\uff0c\u663e\u793a\u7cbe\u9009\u7167\u7247\uff0c\u8ba9\u7167\u7247\u52a8\u8d77\u6765\uff1b\u70b9\u6309\u6682\u505c\uff0c\u957f\u6309\u6253\u5f00\u64ad\u653e\u8bbe\u7f6e\u3002\n\u56db\u3001\u5e73\u677f\u4e0e\u624b\u673a\u4e0a\u5168\u90e8\u529f\u80fd\u514d\u8d39\u4f7f\u7528\u3002\u5982\u679c\u559c\u6b22\uff0c\u6b22\u8fce\u5728\u7535\u89c6\u4e0a\u4e5f\u88c5\u4e00\u4e2a\u2014\u2014\u4e00\u5bb6\u4eba\u56f4\u5750\u5927\u5c4f\uff0c\u91cd\u6e29\u5e78\u798f\u65f6\u5149\u3002");
                    ((TextView) dialog.findViewById(R.id.dlg_title)).setTextSize(18.0f);
                    ((TextView) dialog.findViewById(R.id.dlg_body)).setTextSize(14.0f);
                    // The scroll area is fixed at 55% of screen height so long text scrolls inside
                    // the dialog. For example, a 2400px-tall screen gives 1320px.
                    ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.dlg_scroll);
                    ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
                    scrollParams.height =
                            (int)
                                    (mainActivity.getResources().getDisplayMetrics().heightPixels
                                            * 0.55f);
                    scrollView.setLayoutParams(scrollParams);
                    // The panel is 92% of screen width. For example, 1080px gives (int) 993.6,
                    // which is 993px.
                    LinearLayout panel = (LinearLayout) dialog.findViewById(R.id.dlg_panel);
                    ViewGroup.LayoutParams panelParams = panel.getLayoutParams();
                    panelParams.width =
                            (int)
                                    (mainActivity.getResources().getDisplayMetrics().widthPixels
                                            * 0.92f);
                    panel.setLayoutParams(panelParams);
                }
                ((Button) dialog.findViewById(R.id.dlg_close))
                        .setOnClickListener(new DialogDismissListener(dialog, 0));
                dialog.show();
                // After show(), the window is sized to the same 92% width as the panel. Height -2
                // is WRAP_CONTENT, so the window follows the content height.
                if (AppUtils.isPhone(mainActivity)) {
                    int dialogWidth = (int) (mainActivity.getResources().getDisplayMetrics().widthPixels * 0.92f);
                    Window shownWindow = dialog.getWindow();
                    if (shownWindow != null) {
                        shownWindow.setLayout(dialogWidth, -2);
                    }
                }
                ((Button) dialog.findViewById(R.id.dlg_close)).requestFocus();
                return;
        }
    }
}
