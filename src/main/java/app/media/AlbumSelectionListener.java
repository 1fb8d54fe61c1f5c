/*
 * Keeps an albums screen's buttons in step with the highlighted list row. When mode is 0 and the
 * list view has focus, a selection change records the row and enables or disables the delete,
 * clear-inbox and export buttons from the album list and the per-row upload counts. Other mode
 * values, and clearing the selection, change nothing.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;

import com.telvidex.app.AlbumsActivity;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Picks the behaviour in onItemSelected; only 0 acts, and it needs target to be an
     * AlbumsActivity or the cast fails.
     */
    public final int mode;
    public final Object target;

    public AlbumSelectionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                AlbumsActivity albumsActivity = (AlbumsActivity) this.target;
                View listView = albumsActivity.listView;
                // The view fields are late-initialised; reading one before the screen sets it up
                // throws instead of yielding null.
                if (listView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listView");
                    throw null;
                }
                // Selection changes that arrive while the list lacks focus are ignored, so the
                // stored index and the button states keep their last values.
                if (listView.hasFocus()) {
                    albumsActivity.selectedIndex = position;
                    View deleteButton = albumsActivity.btnDelete;
                    if (deleteButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnDelete");
                        throw null;
                    }
                    // Delete needs only a real row: a negative position or an empty album list
                    // disables it.
                    deleteButton.setEnabled(!albumsActivity.albums.isEmpty() && position >= 0);
                    View clearInboxButton = albumsActivity.btnClearInbox;
                    if (clearInboxButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnClearInbox");
                        throw null;
                    }
                    boolean clearEnabled;
                    // Clear-inbox is enabled only for a row whose upload count is above zero; with
                    // counts [3, 0], position 0 enables it, while position 1 or 5 disables it.
                    if (!albumsActivity.albums.isEmpty()) {
                        List list = albumsActivity.uploadCounts;
                        // Positions outside the list count as -1.
                        clearEnabled = ((Number) (position >= 0 && position <= CollectionsKt.getLastIndex(list) ? list.get(position) : Integer.valueOf(-1)))
                                .intValue() > 0;
                    } else {
                        clearEnabled = false;
                    }
                    clearInboxButton.setEnabled(clearEnabled);
                    View exportButton = albumsActivity.btnExport;
                    if (exportButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnExport");
                        throw null;
                    }
                    boolean exportEnabled;
                    // Export uses the same rule and data as clear-inbox, so after each call the
                    // two buttons share one enabled state.
                    if (!albumsActivity.albums.isEmpty()) {
                        List counts = albumsActivity.uploadCounts;
                        exportEnabled = ((Number) (position >= 0 && position <= CollectionsKt.getLastIndex(counts) ? counts.get(position) : Integer.valueOf(-1)))
                                .intValue() > 0;
                    } else {
                        exportEnabled = false;
                    }
                    exportButton.setEnabled(exportEnabled);
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
