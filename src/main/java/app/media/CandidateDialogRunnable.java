/*
 * Runs on the player activity one of two follow-ups to album detection, picked by which
 * constructor built it. With a list of detected albums, it hides the loading view and shows a
 * non-cancelable chooser whose item taps go to CandidateClickListener. With a folder path, it
 * saves that path and reopens the playlist. With a null path, it tells the user that no folder was
 * chosen and closes the activity.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import com.telvidex.app.PlayerActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public final class CandidateDialogRunnable implements Runnable {
    public final PlayerActivity activity;
    public final Object payload;
    public final boolean autoPlay;
    /**
     * 0 means payload is a candidate list and 1 means it is a folder path; only the constructors
     * set it, so run's default branch handles mode 1.
     */
    public final int mode;

    public CandidateDialogRunnable(PlayerActivity playerActivity, List candidates, boolean autoPlay) {
        this.mode = 0;
        this.activity = playerActivity;
        this.payload = candidates;
        this.autoPlay = autoPlay;
    }

    public CandidateDialogRunnable(String folderPath, PlayerActivity playerActivity, boolean autoPlay) {
        this.mode = 1;
        this.payload = folderPath;
        this.activity = playerActivity;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        Object payload = this.payload;
        PlayerActivity playerActivity = this.activity;
        boolean autoPlay = this.autoPlay;
        switch (currentMode) {
            case 0:
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                List cands = (List) payload;
                Intrinsics.checkNotNullParameter(cands, "$cands");
                View view = playerActivity.loadingView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                    throw null;
                }
                view.setVisibility(View.GONE);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity);
                alertDialogBuilder.setTitle("检测到多个U盘相册\n请选择要播放的一个");
                // Labels keep the order of cands, so dialog item i shows cands[i], and
                // CandidateClickListener receives that same list.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(cands, 10));
                Iterator it = cands.iterator();
                while (it.hasNext()) {
                    arrayList.add(((DetectedAlbum) it.next()).label);
                }
                alertDialogBuilder.setItems((CharSequence[]) arrayList.toArray(new String[0]), new CandidateClickListener(playerActivity, cands, autoPlay));
                alertDialogBuilder.setNegativeButton("取消", new DialogAction(1, playerActivity));
                // With back and outside touches unable to dismiss it, the dialog closes only
                // through an item tap or the negative button handled by DialogAction.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                String folderPath = (String) payload;
                if (folderPath != null) {
                    // The path is saved and the stored tree URI is set to null before
                    // openPlaylistDefault runs, so the playlist is reopened after both preferences
                    // are written.
                    PrefsKt.setFolderPath(playerActivity, folderPath);
                    PrefsKt.setTreeUri(playerActivity, null);
                    Toast.makeText(playerActivity, AppUtils.isPhone(playerActivity) ? "已自动识别本机相册" : "已自动识别U盘相册", Toast.LENGTH_LONG).show();
                    PlayerActivity.openPlaylistDefault(playerActivity, autoPlay, 2);
                    return;
                }
                // A null path means nothing was detected: the spinner is hidden, a toast asks the
                // user to pick a folder (also mentioning a USB drive unless AppUtils.isPhone), and
                // the player closes.
                View loadingView = playerActivity.loadingView;
                if (loadingView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                    throw null;
                }
                loadingView.setVisibility(View.GONE);
                Toast.makeText(playerActivity, AppUtils.isPhone(playerActivity) ? "未选择相册文件夹\n请先选择相册文件夹" : "未选择相册文件夹\n请插入U盘并选择相册文件夹", Toast.LENGTH_LONG).show();
                playerActivity.finish();
                return;
        }
    }
}
