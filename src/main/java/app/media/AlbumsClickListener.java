/*
 * Routes clicks from the albums screen's buttons by the action number fixed at construction: 0
 * opens the album picker, 1 removes the selected album, 2 offers to clear its phone-uploaded
 * photos, and any other value offers to export them to the USB drive. Every branch reads
 * activity.selectedIndex at click time. The clear and export branches look up activity.albums and
 * activity.uploadCounts by that same index before building a confirmation dialog whose positive
 * button is an AlbumActionDialogListener.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.telvidex.app.AlbumsActivity;


import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumsClickListener implements View.OnClickListener {
    public final int action;
    public final AlbumsActivity activity;

    public AlbumsClickListener(AlbumsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlbumsActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.launchAlbumPicker();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int index = activity.selectedIndex;
                // Row 0 is the main album only when tree_uri or folder_path is set; otherwise it is an extra album.
                if (index <= 0 && !(android.text.TextUtils.isEmpty(PrefsKt.getTreeUri(activity)) && android.text.TextUtils.isEmpty(PrefsKt.getFolderPath(activity)))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("清除主相册");
                    builder.setMessage("清除后首页将不再显示这个U盘相册（U盘里的照片不受影响）；之后可在首页重新选择，或把共享盘文件夹设为主相册。");
                    builder.setPositiveButton("清除", new AlbumsDialogListener(activity, 0));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // Extra albums are removed without confirmation, and the selection then
                    // returns to the first row.
                    AppUtils.removeAlbum(activity, index);
                    activity.selectedIndex = 0;
                    activity.reloadAlbums();
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // getOrNull yields null when selectedIndex is outside activity.albums, and then
                // the click does nothing.
                Album album = (Album) CollectionsKt.getOrNull(activity.albums, activity.selectedIndex);
                if (album != null) {
                    List counts = activity.uploadCounts;
                    int index = activity.selectedIndex;
                    // uploadCounts is bounds-checked separately from albums, and an index with no
                    // count becomes -1, which the next test treats like zero. Example: counts [4,
                    // 0] with index 1 gives 0, and index 3 gives -1; both show the no-uploads
                    // toast instead of a dialog.
                    int uploadCount = ((Number) (index >= 0 && index <= CollectionsKt.getLastIndex(counts) ? counts.get(index) : -1)).intValue();
                    String name = album.name;
                    if (uploadCount <= 0) {
                        Toast.makeText(activity, "「" + name + "」没有手机上传的照片", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("清除手机上传的照片");
                        builder.setMessage("「" + name + "」相册里有 " + uploadCount + " 张之前手机上传、暂存在电视本机的照片。\n\n清除后它们不再参与轮播；U盘里的照片不受影响。");
                        // Action 1 makes the dialog listener delete the uploads on confirmation.
                        builder.setPositiveButton("清除", new AlbumActionDialogListener(activity, album, 1));
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Album album = (Album) CollectionsKt.getOrNull(activity.albums, activity.selectedIndex);
                if (album != null) {
                    List counts = activity.uploadCounts;
                    int index = activity.selectedIndex;
                    int uploadCount = ((Number) (index >= 0 && index <= CollectionsKt.getLastIndex(counts) ? counts.get(index) : -1)).intValue();
                    String name = album.name;
                    if (uploadCount <= 0) {
                        Toast.makeText(activity, "「" + name + "」没有手机上传的照片", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("导出到U盘");
                        builder.setMessage("将把「" + name + "」相册里 " + uploadCount + " 张手机上传的照片拷贝到U盘，核对无误后删除电视上的副本，U盘将成为唯一保存处。\n\n请确认U盘已插入。");
                        // Action 0 makes the dialog listener start the export thread on
                        // confirmation.
                        builder.setPositiveButton("导出并删除电视副本", new AlbumActionDialogListener(activity, album, 0));
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
                return;
            }
        }
    }
}
