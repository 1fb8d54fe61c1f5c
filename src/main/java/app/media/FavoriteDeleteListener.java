/*
 * Handles a tap in a photo list by deleting the tapped photo. It drops the photo's key from the
 * stored favourite-photos set, removes it from the adapter, and flags the change through a shared
 * boolean holder. It then refreshes the dialog title and shows a short toast. The Ref holders are
 * shared mutable boxes, so a change made through them is seen by every holder of the same
 * reference.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.WallPlayerActivity;


import java.util.Set;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FavoriteDeleteListener implements AdapterView.OnItemClickListener {
    public final WallPhotoAdapter adapter;
    public final Ref.BooleanRef dirty;
    public final Ref.IntRef aliveCount;
    public final WallPlayerActivity activity;
    public final AlertDialog dialog;

    public FavoriteDeleteListener(WallPhotoAdapter wallPhotoAdapter, Ref.BooleanRef booleanRef, Ref.IntRef intRef, WallPlayerActivity wallPlayerActivity, AlertDialog alertDialog) {
        this.adapter = wallPhotoAdapter;
        this.dirty = booleanRef;
        this.aliveCount = intRef;
        this.activity = wallPlayerActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        WallPhotoAdapter adapter = this.adapter;
        Ref.BooleanRef dirty = this.dirty;
        Ref.IntRef aliveCount = this.aliveCount;
        WallPlayerActivity activity = this.activity;
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullParameter(dirty, "$dirty");
        Intrinsics.checkNotNullParameter(aliveCount, "$aliveCount");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        String photo = (String) adapter.getItem(position);
        // A null item at this position makes the tap do nothing.
        if (photo != null) {
            Set set = PrefsKt.protectedKeys;
            Set favoritePhotos = PrefsKt.getFavoritePhotos(activity);
            // Preferences are rewritten only when the key was actually in the set, which avoids a
            // write for a photo that was never stored.
            if (favoritePhotos.remove(photo)) {
                PrefsKt.setFavoritePhotos(activity, favoritePhotos);
            }
            // The adapter item is removed even when it was not among the stored favourites.
            adapter.remove(photo);
            dirty.element = true;
            // A non-negative aliveCount hands the title refresh to WallCountTask on a new
            // non-daemon thread. A negative one calls updateManageTitle directly on the calling
            // thread.
            if (aliveCount.element >= 0) {
                ThreadsKt.thread(true, false, null, null, -1, new WallCountTask(adapter, aliveCount, activity, dialog));
            } else {
                WallPlayerActivity.updateManageTitle(adapter, aliveCount, activity, dialog);
            }
            Toast.makeText(activity, "已删除 1 张精选", Toast.LENGTH_SHORT).show();
        }
    }
}
