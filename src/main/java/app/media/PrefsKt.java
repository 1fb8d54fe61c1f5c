/*
 * Wraps the app's SharedPreferences with typed getters and setters, nearly all keyed into one
 * file. Setters write with apply, so later reads see the change at once while the disk write
 * happens in the background. Besides plain settings, it keeps a capped favorite photo set and
 * free-use counters that reset by date or elapsed time. It also offers a bulk import that skips
 * the activation keys.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;


public abstract class PrefsKt {
    /**
     * Keys that putAll skips, so an imported map cannot change the activation state.
     */
    public static final Set<String> protectedKeys = SetsKt.setOf(new String[]{"activated_type", "activated_code"});

    public static final SharedPreferences getPrefs(Context context) {
        // Mode 0 keeps the file private to the app; every accessor here except isPendingRestore
        // reads this same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("tv_album_prefs", 0);
        return sharedPreferences;
    }

    public static final String getTodayDate(Context context) {
        // Locale.US keeps the digits ASCII, so stored date strings compare equal whatever the
        // device locale; the date follows the device time zone.
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return format;
    }

    public static final String getFolderPath(Context context) {
        return getPrefs(context).getString("folder_path", null);
    }

    public static final void setFolderPath(Context context, String folderPath) {
        getPrefs(context).edit().putString("folder_path", folderPath).apply();
    }

    public static final String getTreeUri(Context context) {
        return getPrefs(context).getString("tree_uri", null);
    }

    public static final void setTreeUri(Context context, String treeUri) {
        getPrefs(context).edit().putString("tree_uri", treeUri).apply();
    }

    public static final int getCurrentAlbum(Context context) {
        return getPrefs(context).getInt("current_album", 0);
    }

    public static final void setCurrentAlbum(Context context, int index) {
        getPrefs(context).edit().putInt("current_album", index).apply();
    }

    public static final boolean isBgmEnabled(Context context) {
        return getPrefs(context).getBoolean("bgm_enabled", true);
    }

    public static final boolean isResumePlay(Context context) {
        return getPrefs(context).getBoolean("resume_play", true);
    }

    public static final String getSceneBackground(Context context, String scene) {
        String string = getPrefs(context).getString("scene_bg_".concat(scene), "img");
        // Each scene has its own key: for example, scene "home" reads scene_bg_home, and a missing
        // value falls back to "img".
        return string == null ? "img" : string;
    }

    public static final int getPhotoIntervalSec(Context context) {
        return getPrefs(context).getInt("photo_interval_sec", 10);
    }

    public static final boolean isPendingRestore(Context context) {
        return context.getSharedPreferences("tvalbum_state", 0).getBoolean("pending_restore", false);
    }

    public static final int getActivatedType(Context context) {
        return getPrefs(context).getInt("activated_type", 0);
    }

    public static final void setActivatedType(Context context, int i) {
        getPrefs(context).edit().putInt("activated_type", i).apply();
    }

    public static final void setActivatedCode(Context context, String str) {
        getPrefs(context).edit().putString("activated_code", str).apply();
    }

    public static final String getExtraAlbums(Context context) {
        String string = getPrefs(context).getString("extra_albums", "");
        return string == null ? "" : string;
    }

    public static final Set<String> getFavoritePhotos(Context context) {
        Set<String> stringSet = getPrefs(context).getStringSet("favorite_photos", SetsKt.emptySet());
        // The stored set is copied into a new LinkedHashSet because a set returned by
        // SharedPreferences must not be modified; toggleFavorite edits the copy and writes it
        // back.
        return stringSet != null ? new LinkedHashSet(stringSet) : new LinkedHashSet();
    }

    public static final void setFavoritePhotos(Context context, Set<String> uris) {
        getPrefs(context).edit().putStringSet("favorite_photos", uris).apply();
    }

    // Returns 1 when added, 0 when removed and -1 when the limit of 200 favorites is reached.
    public static final int toggleFavorite(Context context, String uri) {
        Set<String> favoritePhotos = getFavoritePhotos(context);
        if (favoritePhotos.contains(uri)) {
            favoritePhotos.remove(uri);
            setFavoritePhotos(context, favoritePhotos);
            return 0;
        } else if (favoritePhotos.size() >= 200) {
            return -1;
        } else {
            favoritePhotos.add(uri);
            setFavoritePhotos(context, favoritePhotos);
            return 1;
        }
    }

    // Resets all wall free counters on a new day or once 10 hours have passed since the last update.
    public static final int getWallFreeSeconds(Context context, boolean z) {
        String str = z ? "wall_free_shine_sec" : "wall_free_classic_sec";
        String todayDate = getTodayDate(context);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with wall_free_ts at 08:00 and the time now 18:00 on the same day, 36000000 ms
        // have passed and the counters reset; a date change resets them whatever the timestamp. A
        // missing date reads as an empty string, so the first call resets.
        if (!Objects.equals(getPrefs(context).getString("wall_free_date", ""), todayDate) || currentTimeMillis - getPrefs(context).getLong("wall_free_ts", 0L) >= 36000000L) {
            // All three counters are cleared together, the gallery one included, and the current
            // time starts the next window.
            getPrefs(context).edit().putString("wall_free_date", todayDate).putInt("wall_free_shine_sec", 0).putInt("wall_free_classic_sec", 0).putInt("wall_free_gallery_sec", 0).putLong("wall_free_ts", currentTimeMillis).apply();
        }
        return getPrefs(context).getInt(str, 0);
    }

    public static final void setWallFreeSeconds(int i, Context context, boolean z) {
        // Called first so a stale day or window is reset before the new value is written, instead
        // of a later reset wiping it.
        getWallFreeSeconds(context, z);
        String str = z ? "wall_free_shine_sec" : "wall_free_classic_sec";
        // Each write also refreshes wall_free_ts, so the 10-hour window counts from the most
        // recent write.
        getPrefs(context).edit().putInt(str, i).putLong("wall_free_ts", System.currentTimeMillis()).apply();
    }

    public static final int getUploadFreeCount(Context context) {
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Unlike the wall counters, this one resets only when the date changes, with no
        // elapsed-time rule.
        if (!Objects.equals(getPrefs(context).getString("upload_free_date", ""), format)) {
            getPrefs(context).edit().putString("upload_free_date", format).putInt("upload_free_count", 0).apply();
        }
        return getPrefs(context).getInt("upload_free_count", 0);
    }

    public static final boolean isVideoMuted(Context context) {
        return getPrefs(context).getBoolean("video_muted", false);
    }

    public static final void setWallFreeGallerySec(Context context, int i) {
        // Applies the same date and 10-hour reset before the gallery counter is stored.
        getWallFreeSeconds(context, true);
        getPrefs(context).getInt("wall_free_gallery_sec", 0);
        getPrefs(context).edit().putInt("wall_free_gallery_sec", i).putLong("wall_free_ts", System.currentTimeMillis()).apply();
    }

    // Copies the given values into the preferences, skipping the activation keys.
    public static final void putAll(Context context, HashMap hashMap) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        Set<Map.Entry> entrySet = hashMap.entrySet();
        for (Map.Entry entry : entrySet) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (!protectedKeys.contains(str)) {
                // Only String, Integer, Boolean, Long, Float and Set values are stored; any other
                // type, null included, is skipped without error.
                if (value instanceof String) {
                    edit.putString(str, (String) value);
                } else if (value instanceof Integer) {
                    edit.putInt(str, ((Number) value).intValue());
                } else if (value instanceof Boolean) {
                    edit.putBoolean(str, ((Boolean) value).booleanValue());
                } else if (value instanceof Long) {
                    edit.putLong(str, ((Number) value).longValue());
                } else if (value instanceof Float) {
                    edit.putFloat(str, ((Number) value).floatValue());
                } else if (value instanceof Set) {
                    // Non-String members of a Set are dropped, so a set of mixed types is stored
                    // with only its strings.
                    ArrayList list = new ArrayList();
                    for (Object item : (Iterable) value) {
                        if (item instanceof String) {
                            list.add(item);
                        }
                    }
                    edit.putStringSet(str, CollectionsKt.toSet(list));
                }
            }
        }
        // All entries go through one editor and one apply, so the import is written as a single
        // batch.
        edit.apply();
    }
}
