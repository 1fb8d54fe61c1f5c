/*
 * Handles list item taps for three screens, chosen by the action code: 0 for the albums list, 1
 * for the folder picker, any other value for saved network shares. target must be the activity
 * type matching the action, since each branch casts it without a check. The albums branch stores
 * and applies the tapped index, then reloads. The other two look the position up with getOrNull,
 * so a position beyond the backing list does nothing, and move into the chosen folder or share
 * before redrawing.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.AlbumsActivity;
import com.telvidex.app.FolderPickerActivity;
import com.telvidex.app.SmbActivity;

import java.io.File;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int action;
    public final AppCompatActivity target;

    public ItemClickHandler(int action, AppCompatActivity handler) {
        this.action = action;
        this.target = handler;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AppCompatActivity target = this.target;
        switch (this.action) {
            case 0:
                {
                    AlbumsActivity this$0 = (AlbumsActivity) target;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // The index is persisted and mirrored in selectedIndex before reloadAlbums
                    // runs, so the reload works with the new choice.
                    AppUtils.setCurrentAlbumIndex(this$0, position);
                    this$0.selectedIndex = position;
                    this$0.reloadAlbums();
                    // Reads albums by position directly, so position must be within the list.
                    Toast.makeText(this$0, "当前相册：" + ((Album) this$0.albums.get(position)).name, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                {
                    FolderPickerActivity this$0 = (FolderPickerActivity) target;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    File file = (File) CollectionsKt.getOrNull(this$0.currentEntries, position);
                    if (file != null) {
                        // Navigation is only assigning currentDir; refreshBrowser must follow to
                        // show the new folder's contents.
                        this$0.currentDir = file;
                        this$0.refreshBrowser();
                    }
                    return;
                }
            default:
                {
                    SmbActivity this$0 = (SmbActivity) target;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    Pair pair = (Pair) CollectionsKt.getOrNull(this$0.savedShares, position);
                    if (pair != null) {
                        // The second element of each saved pair is taken as the share path.
                        String sharePath = (String) pair.getSecond();
                        // currentPath is normalized through ensureTrailingSlash before
                        // refreshListing reads it.
                        this$0.currentPath = SmbShareManager.ensureTrailingSlash(sharePath);
                        this$0.refreshListing();
                    }
                    return;
                }
        }
    }
}
