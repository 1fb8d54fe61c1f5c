/*
 * Handles remote-control keys in the photo viewer of a WallPlayerActivity, acting only on
 * key-down. Back closes the viewer, left and right step through photos, and OK or Enter edits the
 * favorite set. It reads and writes the activity's photos list, currentIndex, favoritesOnly and
 * favoritesChanged fields directly, and it stores favorites through PrefsKt.
 */
package app.media;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.CollectionsKt;


public final class WallKeyListener implements View.OnKeyListener {
    public final WallPlayerActivity activity;

    public WallKeyListener(WallPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        WallPlayerActivity activity = this.activity;
        // Any other action, such as key-up, returns false and so is passed on unhandled.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.closeViewer();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                activity.step(-1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                activity.step(1);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The same key removes in the favorites-only view but only adds elsewhere, so a
                // photo cannot be unfavorited from the normal view.
                if (activity.favoritesOnly) {
                    // In the favorites view the OK key removes the current photo from the favorites.
                    MediaItem entry = (MediaItem) CollectionsKt.getOrNull(activity.photos, activity.currentIndex);
                    if (entry != null) {
                        String key = entry.uri.toString();
                        Set favorites = PrefsKt.getFavoritePhotos(activity);
                        // The toast and list update happen even if the URI was already missing
                        // from the stored set.
                        if (favorites.remove(key)) {
                            PrefsKt.setFavoritePhotos(activity, favorites);
                        }
                        Toast.makeText(activity, "\u5df2\u53d6\u6d88\u7cbe\u9009", Toast.LENGTH_SHORT).show();
                        activity.favoritesChanged = true;
                        // A mutable copy is edited and assigned back, so the activity gets a new
                        // photos list object.
                        ArrayList list = (ArrayList) CollectionsKt.toMutableList(activity.photos);
                        list.remove(activity.currentIndex);
                        activity.photos = list;
                        if (list.isEmpty()) {
                            activity.closeViewer();
                        } else {
                            // Example: with 3 photos at index 2, removal leaves 2 and the index
                            // moves to 1; removing from the middle keeps the index, which now
                            // points at the following photo.
                            if (activity.currentIndex >= activity.photos.size()) {
                                activity.currentIndex = activity.photos.size() - 1;
                            }
                            activity.showCurrent();
                        }
                    }
                } else {
                    MediaItem entry = (MediaItem) CollectionsKt.getOrNull(activity.photos, activity.currentIndex);
                    if (entry != null) {
                        String key = entry.uri.toString();
                        // Checked before toggleFavorite so that a photo already marked is not
                        // toggled off.
                        if (PrefsKt.getFavoritePhotos(activity).contains(key)) {
                            Toast.makeText(activity, "\u8fd9\u5f20\u7167\u7247\u5df2\u662f\u7cbe\u9009", Toast.LENGTH_SHORT).show();
                        } else {
                            int result = PrefsKt.toggleFavorite(activity, key);
                            // -1 means the cap was hit; result 0 shows no toast.
                            if (result != -1) {
                                if (result == 1) {
                                    Toast.makeText(activity, "\u5df2\u8bbe\u4e3a\u7cbe\u9009", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "\u7cbe\u9009\u7167\u7247\u5df2\u8fbe\u4e0a\u9650", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            default:
                // Unhandled keys return false so other handlers still receive them.
                return false;
        }
        return true;
    }
}
