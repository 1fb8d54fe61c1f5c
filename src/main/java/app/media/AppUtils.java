package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import com.telvidex.app.AboutActivity;
import com.telvidex.app.MainActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.R;
import com.telvidex.app.RiverActivity;
import com.telvidex.app.SettingsActivity;
import com.telvidex.app.TransferService;
import com.telvidex.app.WallActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers shared by the screens: device kind, licence state, albums and their caches,
 * settings backup, activation, the mode tab bar and the option dialogs. Callers also name this
 * class MediaState.
 */
public abstract class AppUtils {
    /** The activation server used when the preference "activation_server" is not set. */
    public static final String DEFAULT_ACTIVATION_SERVER = "http://127.0.0.1:8790";

    /** Cycle of bumper_interval_sec (default 5 sits at index 1). */
    public static final int[] bumperOptions = {3, 5, 8, 12};
    /** Cycle of wall_interval_sec (default 15 at index 0). */
    public static final int[] durationOptions = {15, 30, 60};
    /** Cycle of photo_interval_sec (default 10). */
    public static final int[] intervalOptions = {5, 10, 15, 30, 60};

    /** The item the player shows now, served by the LAN page's "current" views. */
    public static volatile Uri lastUri;
    public static volatile String lastSource;
    public static volatile boolean lastIsVideo;

    /** Set when a setting changed and the settings backup is due. */
    public static volatile boolean writePending;

    // Tab numbers 1..5 and their tab bar buttons
    public static final int TAB_MAIN = 1;
    public static final int TAB_WALL = 2;
    public static final int TAB_SETTINGS = 3;
    public static final int TAB_ABOUT = 4;
    public static final int TAB_RIVER = 5;

    // Preference keys never written to the settings backup: the licence (own file, bound to the
    // machine code), the machine code seed and the SMB passwords.
    private static final Set<String> backupExcludedKeys = new LinkedHashSet<>(java.util.Arrays.asList(
            "activated_type", "activated_code", "machine_code_seed", "smb_pass", "smb_known_hosts"));

    private static final Set<String> FIRST_START_KEYS = new LinkedHashSet<>(java.util.Arrays.asList(
            "last_version_code", "privacy_accepted", "welcome_shown", "home_hint_shown"));

    private static final Object cacheLock = new Object();

    // ---------------------------------------------------------------- device kind

    /** A TV or set-top box: television UI mode or the leanback feature. */
    public static boolean isTelevision(Context context) {
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Exception ignored) {
        }
        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature("android.software.leanback") || pm.hasSystemFeature("android.hardware.type.television");
        } catch (Exception e) {
            return false;
        }
    }

    /** A touch device (phone or tablet): everything that is not a TV. */
    public static boolean isPhone(Context context) {
        return !isTelevision(context);
    }

    /** Whether a USB stick (or another removable volume) is mounted. */
    public static boolean hasUsbStorage(Context context) {
        try {
            if (!MediaFormats.getExternalStorageRoots(false).isEmpty()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        try {
            return !MediaFormats.getSecondaryVolumeNames(context).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** On TVs the density is set so that the long side of the screen is 960 dp, before setContentView. */
    public static void applyTvDensity(Activity activity, boolean enable) {
        if (!enable || !isTelevision(activity)) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        if (longSide <= 0 || dm.density <= 0f) {
            return;
        }
        float target = longSide / 960f;
        if (Math.abs(target - dm.density) < 0.01f) {
            return;
        }
        float fontScale = dm.scaledDensity / dm.density;
        dm.density = target;
        dm.scaledDensity = target * fontScale;
        dm.densityDpi = Math.round(target * 160f);
    }

    /** Full screen, screen kept on; the density rule of applyTvDensity when scaleDensity is set. */
    public static void prepareWindow(Activity activity, boolean scaleDensity) {
        applyTvDensity(activity, scaleDensity);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static SharedPreferences getPrefs(Context context) {
        return PrefsKt.getPrefs(context);
    }

    // ---------------------------------------------------------------- licence

    /** The signing-certificate check, computed once and cached in SignatureDigest.cachedIndex. */
    private static boolean signatureMatches(Context context) {
        int cached = SignatureDigest.cachedIndex;
        if (cached >= 0) {
            return cached == 1;
        }
        int matched = 0;
        try {
            matched = Objects.equals(SignatureDigest.getSigningDigest(context), SignatureDigest.encodedKey) ? 1 : 0;
        } catch (Exception ignored) {
        }
        SignatureDigest.cachedIndex = matched;
        return matched == 1;
    }

    /** Signature matches AND an activation type is stored. */
    private static boolean isLicensed(Context context) {
        return signatureMatches(context) && PrefsKt.getActivatedType(context) != 0;
    }

    public static boolean isPaidLicense(Context context) {
        return isLicensed(context);
    }

    public static boolean isFullVersion(Context context) {
        return isLicensed(context);
    }

    public static boolean isActivated(Context context) {
        return isLicensed(context);
    }

    /** Licensed, or a TV: the time limits and paid-feature gates apply to unlicensed touch devices. */
    public static boolean isLicensedOrTv(Context context) {
        return isLicensed(context) || isTelevision(context);
    }

    /** Shows the "activated" badge (id license_badge) of the screen when licensed, hides it otherwise. */
    public static void applyLicenseBadge(View decorView, boolean licensed) {
        if (decorView == null) {
            return;
        }
        View badge = decorView.findViewById(R.id.license_badge);
        if (badge != null) {
            badge.setVisibility(licensed ? View.VISIBLE : View.GONE);
        }
    }

    /** Device code shown on the activation page and sent with an activation code. */
    public static String getMachineCode(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (id == null || id.isEmpty() || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = PrefsKt.getPrefs(context);
            id = prefs.getString("machine_code_seed", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("machine_code_seed", id).apply();
            }
        }
        String hex = sha256Hex(id + "|" + context.getPackageName()).toUpperCase(Locale.ROOT);
        return hex.substring(0, 4) + "-" + hex.substring(4, 8) + "-" + hex.substring(8, 12);
    }

    /** Online activation of an 8-character code from the activation page. */
    public static Result activate(Activity activity, String code) {
        return activateCode(activity, code);
    }

    /**
     * Sends the code and the machine code to the activation server (preference
     * "activation_server", default DEFAULT_ACTIVATION_SERVER), POST &lt;server&gt;/activate with the form
     * fields code, machine and package. The server answers JSON {"ok":bool,"type":1|2,"msg":"..."}.
     * On success the type and code are stored; a refusal or failure gives type 0 with a message.
     */
    public static Result activateCode(Context context, String code) {
        String c = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        if (c.length() != 8) {
            return new Result(0, "激活码应为 8 位");
        }
        String base = PrefsKt.getPrefs(context).getString("activation_server", DEFAULT_ACTIVATION_SERVER);
        if (base == null || base.trim().isEmpty()) {
            base = DEFAULT_ACTIVATION_SERVER;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base + "/activate").openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            String body = "code=" + URLEncoder.encode(c, "UTF-8")
                    + "&machine=" + URLEncoder.encode(getMachineCode(context), "UTF-8")
                    + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readText(in);
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (Exception ignored) {
            }
            String msg = json != null ? json.optString("msg", "") : "";
            if (status != 200 || json == null) {
                return new Result(0, !msg.isEmpty() ? msg : "激活服务器返回错误（" + status + "）");
            }
            int type = json.optInt("type", 0);
            boolean ok = json.optBoolean("ok", type != 0);
            if (!ok || (type != 1 && type != 2)) {
                return new Result(0, !msg.isEmpty() ? msg : "激活码无效或已被使用");
            }
            PrefsKt.setActivatedType(context, type);
            PrefsKt.setActivatedCode(context, c);
            writePending = true;
            return new Result(type, !msg.isEmpty() ? msg : (type == 1 ? "激活成功：个人版" : "激活成功：商用版"));
        } catch (Exception e) {
            return new Result(0, "无法连接激活服务器：" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** After a successful activation: licence file and settings backup. */
    public static void syncActivation(Activity activity) {
        writeLicenseFiles(activity);
        backupSettings(activity);
    }

    /** After a successful activation: the home screen's cached access state follows the licence. */
    public static void refreshActivation(Activity activity) {
        MainActivity.accessVerified = isPaidLicense(activity);
    }

    // ---------------------------------------------------------------- backup and restore

    /** Folder of the settings and licence backups (outside the app data when the album root allows). */
    private static File backupDir(Context context) {
        File dir = new File(MediaFormats.getAlbumRoot(context), ".backup");
        try {
            dir.mkdirs();
        } catch (Exception ignored) {
        }
        return dir;
    }

    /** Writes the licence backup (type, code, machine code); restored only on the same machine. */
    public static void writeLicenseFiles(Context context) {
        int type = PrefsKt.getActivatedType(context);
        if (type == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("type", type)
                    .put("code", PrefsKt.getPrefs(context).getString("activated_code", ""))
                    .put("machine", getMachineCode(context))
                    .put("time", System.currentTimeMillis());
            writeTextAtomic(new File(backupDir(context), "license.json"), json.toString());
        } catch (Exception ignored) {
        }
    }

    /** Writes every preference except the excluded keys to the settings backup. */
    public static void backupSettings(Context context) {
        try {
            JSONObject prefs = new JSONObject();
            for (Map.Entry<String, ?> entry : PrefsKt.getPrefs(context).getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (backupExcludedKeys.contains(key) || value == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                if (value instanceof String) {
                    item.put("t", "s").put("v", value);
                } else if (value instanceof Integer) {
                    item.put("t", "i").put("v", value);
                } else if (value instanceof Boolean) {
                    item.put("t", "b").put("v", value);
                } else if (value instanceof Long) {
                    item.put("t", "l").put("v", value);
                } else if (value instanceof Float) {
                    item.put("t", "f").put("v", ((Float) value).doubleValue());
                } else if (value instanceof Set) {
                    JSONArray array = new JSONArray();
                    for (Object o : (Set<?>) value) {
                        array.put(String.valueOf(o));
                    }
                    item.put("t", "set").put("v", array);
                } else {
                    continue;
                }
                prefs.put(key, item);
            }
            JSONObject root = new JSONObject().put("v", 1).put("time", System.currentTimeMillis()).put("prefs", prefs);
            writeTextAtomic(new File(backupDir(context), "settings.json"), root.toString());
            writePending = false;
        } catch (Exception ignored) {
        }
    }

    private static HashMap<String, Object> readSettingsBackup(Context context) throws Exception {
        File file = new File(backupDir(context), "settings.json");
        if (!file.isFile()) {
            return null;
        }
        JSONObject prefs = new JSONObject(readText(new FileInputStream(file))).getJSONObject("prefs");
        HashMap<String, Object> map = new HashMap<>();
        java.util.Iterator<String> keys = prefs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject item = prefs.optJSONObject(key);
            if (item == null) {
                continue;
            }
            String t = item.optString("t");
            switch (t) {
                case "s": map.put(key, item.optString("v")); break;
                case "i": map.put(key, item.optInt("v")); break;
                case "b": map.put(key, item.optBoolean("v")); break;
                case "l": map.put(key, item.optLong("v")); break;
                case "f": map.put(key, (float) item.optDouble("v")); break;
                case "set": {
                    LinkedHashSet<String> set = new LinkedHashSet<>();
                    JSONArray array = item.optJSONArray("v");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            set.add(array.optString(i));
                        }
                    }
                    map.put(key, set);
                    break;
                }
                default: break;
            }
        }
        return map;
    }

    /** Restores the settings backup into fresh preferences (cleared data); true if something was restored. */
    public static boolean restoreSettings(Activity activity) {
        Map<String, ?> current = PrefsKt.getPrefs(activity).getAll();
        for (String key : current.keySet()) {
            // A reinstall writes these before this runs (app start, privacy gate, welcome page, home hint)
            if (!backupExcludedKeys.contains(key) && !FIRST_START_KEYS.contains(key)) {
                // Preferences in use: nothing to restore
                return false;
            }
        }
        HashMap<String, Object> backup;
        try {
            backup = readSettingsBackup(activity);
        } catch (Exception e) {
            return false;
        }
        if (backup == null || backup.isEmpty()) {
            return false;
        }
        for (String key : backupExcludedKeys) {
            backup.remove(key);
        }
        PrefsKt.putAll(activity, backup);
        return true;
    }

    /**
     * Restores the activation from the licence backup when none is stored and the machine code matches, once the
     * activation server confirms the backed-up code.
     */
    public static boolean restoreLicenseFromBackup(Activity activity) {
        if (PrefsKt.getActivatedType(activity) != 0) {
            return false;
        }
        File file = new File(backupDir(activity), "license.json");
        if (!file.isFile()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(readText(new FileInputStream(file)));
            int type = json.optInt("type", 0);
            if ((type != 1 && type != 2) || !getMachineCode(activity).equals(json.optString("machine"))) {
                return false;
            }
            // The backup only names the code: the activation server confirms it again (and stores it)
            return activateCode(activity, json.optString("code", "")).type != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Text for the settings diagnostics: what the backups hold. */
    public static String buildBackupReport(Context context) {
        StringBuilder sb = new StringBuilder();
        File dir = backupDir(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        sb.append("备份位置：").append(dir.getAbsolutePath()).append("\n");
        File settings = new File(dir, "settings.json");
        if (settings.isFile()) {
            int count = -1;
            int favorites = 0;
            try {
                HashMap<String, Object> map = readSettingsBackup(context);
                if (map != null) {
                    count = map.size();
                    Object fav = map.get("favorite_photos");
                    if (fav instanceof Set) {
                        favorites = ((Set<?>) fav).size();
                    }
                }
            } catch (Exception ignored) {
            }
            sb.append("设置备份：").append(format.format(new Date(settings.lastModified())))
                    .append(count >= 0 ? "，" + count + " 项" : "（读取失败）").append("\n");
            sb.append("精选备份：").append(favorites).append(" 张\n");
        } else {
            sb.append("设置备份：无\n");
        }
        File license = new File(dir, "license.json");
        if (license.isFile()) {
            String text;
            try {
                JSONObject json = new JSONObject(readText(new FileInputStream(license)));
                int type = json.optInt("type", 0);
                text = (type == 1 ? "个人版" : type == 2 ? "商用版" : "无效")
                        + (getMachineCode(context).equals(json.optString("machine")) ? "" : "（不是本机的备份）");
            } catch (Exception e) {
                text = "读取失败";
            }
            sb.append("激活备份：").append(text).append("\n");
        } else {
            sb.append("激活备份：无\n");
        }
        sb.append("待写入备份：").append(writePending ? "是" : "否");
        return sb.toString();
    }

    // ---------------------------------------------------------------- albums

    /** Album name from a folder path, a tree Uri, an smb:// URL or an "ms:volume|relative/" key. */
    private static String albumNameOf(String path, boolean isSaf) {
        String value = path;
        if (isSaf) {
            int colon = value.lastIndexOf(':');
            value = Uri.decode(colon >= 0 ? value.substring(colon + 1) : value);
        } else if (MediaFormats.isMsPath(value)) {
            String rest = value.substring(3);
            int bar = rest.indexOf('|');
            value = bar >= 0 && bar + 1 < rest.length() ? rest.substring(bar + 1) : rest;
        }
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        int slash = value.lastIndexOf('/');
        String name = slash >= 0 ? value.substring(slash + 1) : value;
        return name.isEmpty() ? "相册" : name;
    }

    /** The main album: tree_uri, or else folder_path; null when neither is set. */
    private static Album mainAlbum(Context context) {
        String tree = PrefsKt.getTreeUri(context);
        if (tree != null && !tree.isEmpty()) {
            return new Album(albumNameOf(tree, true), tree, true);
        }
        String folder = PrefsKt.getFolderPath(context);
        if (folder != null && !folder.isEmpty()) {
            return new Album(albumNameOf(folder, false), folder, false);
        }
        return null;
    }

    /** extra_albums: a JSON array of {"name","path","saf"}. */
    private static ArrayList<Album> readExtraAlbums(Context context) {
        ArrayList<Album> list = new ArrayList<>();
        String raw = PrefsKt.getExtraAlbums(context);
        if (raw.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                String path = o.optString("path", "");
                if (path.isEmpty()) {
                    continue;
                }
                boolean saf = o.optBoolean("saf", false);
                String name = o.optString("name", "");
                list.add(new Album(name.isEmpty() ? albumNameOf(path, saf) : name, path, saf));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    private static void writeExtraAlbums(Context context, List<Album> albums) {
        JSONArray array = new JSONArray();
        try {
            for (Album album : albums) {
                array.put(new JSONObject().put("name", album.name).put("path", album.path).put("saf", album.isSaf));
            }
        } catch (Exception ignored) {
        }
        PrefsKt.getPrefs(context).edit().putString("extra_albums", array.toString()).apply();
        writePending = true;
    }

    /** Index 0 is the main album (when set), then the extra albums. */
    public static ArrayList loadAlbums(Context context) {
        ArrayList<Album> list = new ArrayList<>();
        Album main = mainAlbum(context);
        if (main != null) {
            list.add(main);
        }
        list.addAll(readExtraAlbums(context));
        return list;
    }

    /** Appends an extra album unless one with the same path is already listed. */
    public static void addAlbumEntry(Context context, Album album) {
        for (Object o : loadAlbums(context)) {
            if (((Album) o).path.equals(album.path)) {
                return;
            }
        }
        ArrayList<Album> extras = readExtraAlbums(context);
        extras.add(album);
        writeExtraAlbums(context, extras);
    }

    /** Removes the album at an index of loadAlbums; index 0 with a main album clears the main album. */
    public static void removeAlbum(Context context, int index) {
        boolean hasMain = mainAlbum(context) != null;
        if (hasMain && index == 0) {
            PrefsKt.setTreeUri(context, null);
            PrefsKt.setFolderPath(context, null);
        } else {
            ArrayList<Album> extras = readExtraAlbums(context);
            int extraIndex = index - (hasMain ? 1 : 0);
            if (extraIndex < 0 || extraIndex >= extras.size()) {
                return;
            }
            extras.remove(extraIndex);
            writeExtraAlbums(context, extras);
        }
        int current = PrefsKt.getCurrentAlbum(context);
        if (current == index) {
            PrefsKt.setCurrentAlbum(context, 0);
            PlayerActivity.pendingRestart = true;
        } else if (current > index) {
            PrefsKt.setCurrentAlbum(context, current - 1);
        }
    }

    public static int getCurrentAlbumIndex(Context context) {
        return PrefsKt.getCurrentAlbum(context);
    }

    public static void setCurrentAlbumIndex(Context context, int index) {
        if (PrefsKt.getCurrentAlbum(context) != index) {
            PlayerActivity.pendingRestart = true;
        }
        PrefsKt.setCurrentAlbum(context, index);
    }

    /** The album the player plays: current_album of loadAlbums (the first one when out of range), or null. */
    public static Album getCurrentAlbum(Context context) {
        ArrayList albums = loadAlbums(context);
        if (albums.isEmpty()) {
            return null;
        }
        int index = PrefsKt.getCurrentAlbum(context);
        return (Album) albums.get(index >= 0 && index < albums.size() ? index : 0);
    }

    /** The saved album for the home status (the current album), or null when none is set. */
    public static Album loadSavedAlbum(Context context) {
        return getCurrentAlbum(context);
    }

    /** Whether the album's source can be reached now (a USB folder that is still mounted). */
    public static boolean isAlbumAccessible(Context context, Album album) {
        if (album == null) {
            return false;
        }
        if (album.isSaf) {
            try {
                Uri tree = Uri.parse(album.path);
                for (android.content.UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
                    if (permission.getUri().equals(tree) && permission.isReadPermission()) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
            return false;
        }
        if (album.isSmb() || MediaFormats.isMsPath(album.path)) {
            return true;
        }
        File dir = new File(album.path);
        return dir.isDirectory() && dir.canRead();
    }

    /**
     * Detects a swapped USB stick: when the main album is a USB folder that is gone and another
     * stick with photos is mounted, the main album switches to it. True when it switched.
     */
    public static boolean refreshDeviceSignature(Context context) {
        String tree = PrefsKt.getTreeUri(context);
        String folder = PrefsKt.getFolderPath(context);
        if ((tree != null && !tree.isEmpty()) || folder == null || folder.isEmpty()
                || folder.startsWith("smb://") || MediaFormats.isMsPath(folder)) {
            return false;
        }
        if (new File(folder).isDirectory()) {
            return false;
        }
        String found;
        try {
            found = MediaFormats.instance.findExternalMediaPath();
        } catch (Exception e) {
            found = null;
        }
        if (found == null || found.equals(folder)) {
            return false;
        }
        PrefsKt.setFolderPath(context, found);
        PrefsKt.setCurrentAlbum(context, 0);
        PlayerActivity.pendingRestart = true;
        writePending = true;
        return true;
    }

    /** The first mounted USB root that can be written, or null. */
    public static File findWritableStorage() {
        List roots;
        try {
            roots = MediaFormats.getExternalStorageRoots(false);
        } catch (Exception e) {
            return null;
        }
        for (Object o : roots) {
            File root = (File) o;
            if (!root.isDirectory() || !root.canWrite()) {
                continue;
            }
            File probe = new File(root, ".write_test_" + System.nanoTime());
            try {
                if (probe.createNewFile()) {
                    probe.delete();
                    return root;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Export to USB: copies the phone uploads kept on the TV for the album to the stick, checks each
     * copy and then deletes the TV copy. Files the stick already holds (same name and size) are
     * skipped and their TV copies deleted.
     */
    public static CopyResult importUploads(Activity activity, Album album, File usbRoot) {
        File target;
        if (!album.isSaf && !album.isSmb() && !MediaFormats.isMsPath(album.path)
                && album.path.startsWith(usbRoot.getAbsolutePath()) && new File(album.path).canWrite()) {
            target = new File(album.path, "手机上传");
        } else {
            String safeName = album.name.replaceAll("[/\\\\:*?\"<>|]", "_");
            target = new File(new File(usbRoot, "电视画册"), safeName);
        }
        try {
            target.mkdirs();
        } catch (Exception ignored) {
        }
        if (!target.isDirectory() || !target.canWrite()) {
            return new CopyResult(0, 0, 0, 0, target.getAbsolutePath(), "无法在U盘上创建文件夹：" + target.getAbsolutePath());
        }
        int copied = 0;
        int skipped = 0;
        int failed = 0;
        int deleted = 0;
        List folders = album.isSmb() ? Collections.singletonList(MediaFormats.resolveAlbumDir(activity, album))
                : MediaFormats.collectFolders(activity, album);
        ArrayList<File> files = new ArrayList<>();
        for (Object o : folders) {
            collectMediaFiles((File) o, files, 0);
        }
        byte[] buffer = new byte[65536];
        for (File source : files) {
            File dest = new File(target, source.getName());
            if (dest.isFile() && dest.length() == source.length()) {
                skipped++;
                if (source.delete()) {
                    deleted++;
                }
                continue;
            }
            int n = 1;
            while (dest.exists()) {
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                dest = new File(target, dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot) : name + " (" + n + ")");
                n++;
            }
            boolean ok = false;
            try (FileInputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(dest)) {
                int r;
                while ((r = in.read(buffer)) > 0) {
                    out.write(buffer, 0, r);
                }
                out.getFD().sync();
                ok = true;
            } catch (Exception ignored) {
            }
            if (ok && dest.length() == source.length()) {
                copied++;
                if (source.delete()) {
                    deleted++;
                }
            } else {
                failed++;
                dest.delete();
            }
        }
        return new CopyResult(copied, skipped, failed, deleted, target.getAbsolutePath(), null);
    }

    private static void collectMediaFiles(File dir, List<File> out, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > 8) {
            return;
        }
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collectMediaFiles(f, out, depth + 1);
            } else if (MediaFormats.isImageFile(f.getName(), null) || MediaFormats.isVideoFile(f.getName(), null)) {
                out.add(f);
            }
        }
    }

    /**
     * After a new main album is chosen: when phone uploads for it are kept on the TV, asks whether to
     * clear them; onDone runs after the answer. True when the dialog was shown (onDone runs later).
     */
    public static boolean promptClearUploads(final Activity activity, final Object onDone) {
        final Album album = getCurrentAlbum(activity);
        if (album == null) {
            return false;
        }
        ArrayList<File> files = new ArrayList<>();
        for (Object o : MediaFormats.collectFolders(activity, album)) {
            collectMediaFiles((File) o, files, 0);
        }
        if (files.isEmpty()) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("清除手机上传的照片？")
                .setMessage("「" + album.name + "」有 " + files.size() + " 张之前手机上传、暂存在电视本机的照片。\n\n清除后它们不再参与轮播；相册文件夹里的照片不受影响。")
                .setCancelable(false)
                .setPositiveButton("清除", (dialog, which) -> {
                    int n = MediaFormats.deleteAllMedia(activity, album);
                    Toast.makeText(activity, "已清除 " + n + " 张", Toast.LENGTH_SHORT).show();
                    invoke0(onDone);
                })
                .setNegativeButton("保留", (dialog, which) -> invoke0(onDone));
        builder.show();
        return true;
    }

    // ---------------------------------------------------------------- listings and caches

    private static File listingCacheFile(Context context, Album album) {
        return new File(new File(context.getFilesDir(), "list_cache"), md5Hex(album.path) + ".tsv");
    }

    /** The cached listing of an album, or null when there is none. */
    public static ArrayList readCachedListing(Context context, Album album) throws IOException {
        File file = listingCacheFile(context, album);
        if (!file.isFile()) {
            return null;
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", -1);
                if (parts.length < 5 || parts[0].isEmpty()) {
                    continue;
                }
                try {
                    items.add(new MediaItem(Uri.parse(parts[0]), parts[1], "1".equals(parts[2]),
                            Long.parseLong(parts[3]), Long.parseLong(parts[4])));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return items;
    }

    /** Replaces the cached listing of an album. */
    public static void writeAlbumCache(Context context, Album album, List items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            MediaItem item = (MediaItem) o;
            String name = item.name == null ? "" : item.name.replace('\t', ' ').replace('\n', ' ');
            sb.append(item.uri.toString()).append('\t').append(name).append('\t').append(item.isVideo ? "1" : "0")
                    .append('\t').append(item.lastModified).append('\t').append(item.captureTime).append('\n');
        }
        synchronized (cacheLock) {
            try {
                writeTextAtomic(listingCacheFile(context, album), sb.toString());
            } catch (IOException ignored) {
            }
        }
    }

    private static File orientationCacheFile(Context context) {
        return new File(context.getFilesDir(), "orientation_cache.tsv");
    }

    /** Fills the map (uri string → portrait) from the orientation cache. */
    public static void loadOrientationCache(Context context, ConcurrentHashMap map) {
        File file = orientationCacheFile(context);
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.lastIndexOf('\t');
                if (tab > 0) {
                    map.put(line.substring(0, tab), "1".equals(line.substring(tab + 1)));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** Writes the map (uri string → portrait), at most 5000 entries. */
    public static void saveOrientationCache(Context context, ConcurrentHashMap map) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (n++ >= 5000) {
                break;
            }
            sb.append(entry.getKey()).append('\t').append(Boolean.TRUE.equals(entry.getValue()) ? "1" : "0").append('\n');
        }
        synchronized (cacheLock) {
            try {
                writeTextAtomic(orientationCacheFile(context), sb.toString());
            } catch (IOException ignored) {
            }
        }
    }

    /** All photos of the current album: its listing (the cache if listing fails) and the phone uploads. Worker thread. */
    public static List loadAlbumPhotos(Context context) throws Exception {
        Album album = getCurrentAlbum(context);
        ArrayList<MediaItem> photos = new ArrayList<>();
        if (album == null) {
            return photos;
        }
        List listed;
        try {
            listed = MediaFormats.listMedia(context, album);
        } catch (Exception e) {
            listed = readCachedListing(context, album);
            if (listed == null) {
                throw e;
            }
        }
        ArrayList all = new ArrayList(listed);
        List folders = album.isSmb() ? Collections.singletonList(MediaFormats.resolveAlbumDir(context, album))
                : MediaFormats.collectFolders(context, album);
        for (Object o : folders) {
            all.addAll(MediaFormats.scanDirectory(((File) o).getAbsolutePath()));
        }
        for (Object o : all) {
            MediaItem item = (MediaItem) o;
            if (!item.isVideo) {
                photos.add(item);
            }
        }
        return photos;
    }

    /** "On this day": photos taken on today's month and day in earlier years; else within a week of it; else this month. */
    public static List loadOnThisDay(Context context) throws Exception {
        List all = loadAlbumPhotos(context);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        ArrayList<MediaItem> sameDay = new ArrayList<>();
        ArrayList<MediaItem> sameWeek = new ArrayList<>();
        ArrayList<MediaItem> sameMonth = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (Object o : all) {
            MediaItem item = (MediaItem) o;
            long time = item.captureTime > 0 ? item.captureTime : item.lastModified;
            if (time <= 0) {
                continue;
            }
            c.setTimeInMillis(time);
            if (c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                sameMonth.add(item);
            }
            if (c.get(Calendar.YEAR) >= year) {
                continue;
            }
            if (c.get(Calendar.MONTH) == today.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                sameDay.add(item);
            }
            int diff = Math.abs(c.get(Calendar.DAY_OF_YEAR) - dayOfYear);
            if (Math.min(diff, 365 - diff) <= 7) {
                sameWeek.add(item);
            }
        }
        return !sameDay.isEmpty() ? sameDay : !sameWeek.isEmpty() ? sameWeek : sameMonth;
    }

    /** The favourite photos that can still be reached. */
    public static List collectShineFiles(Context context) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String key : PrefsKt.getFavoritePhotos(context)) {
            Uri uri = Uri.parse(key);
            String scheme = uri.getScheme();
            String name = uri.getLastPathSegment();
            if (name == null) {
                name = key;
            }
            boolean exists;
            if ("content".equals(scheme)) {
                exists = false;
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        exists = true;
                        String display = cursor.getString(0);
                        if (display != null) {
                            name = display;
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if ("file".equals(scheme) || scheme == null) {
                String path = uri.getPath();
                exists = path != null && new File(path).isFile();
            } else {
                exists = true;
            }
            if (exists) {
                int slash = name.lastIndexOf('/');
                items.add(new MediaItem(uri, slash >= 0 ? name.substring(slash + 1) : name, false, 0L, 0L));
            }
        }
        return items;
    }

    /**
     * Photos for the favourites wall: the favourites (shine_source 0) or the album's photos at random
     * (shine_source 1). Second = true when there were no favourites and the random photos stand in.
     */
    public static Pair pickShineSource(Context context) {
        boolean random = PrefsKt.getPrefs(context).getInt("shine_source", 0) != 0;
        if (!random) {
            List favorites = collectShineFiles(context);
            if (!favorites.isEmpty()) {
                return new Pair(favorites, false);
            }
        }
        List photos;
        try {
            photos = new ArrayList(loadAlbumPhotos(context));
        } catch (Exception e) {
            photos = new ArrayList();
        }
        Collections.shuffle(photos);
        return new Pair(photos, !random);
    }

    // ---------------------------------------------------------------- media sources

    /** SmbFileSource for smb:, otherwise a source over the file or content Uri. */
    public static RandomAccessSource openMediaSource(Context context, Uri uri) throws IOException {
        if ("smb".equals(uri.getScheme())) {
            return new SmbFileSource(context, uri.toString());
        }
        if ("content".equals(uri.getScheme())) {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                throw new IOException("cannot open " + uri);
            }
            return new ChannelSource(new FileInputStream(pfd.getFileDescriptor()).getChannel(), pfd);
        }
        String path = uri.getPath();
        if (path == null) {
            throw new IOException("no path in " + uri);
        }
        return new ChannelSource(new RandomAccessFile(path, "r").getChannel(), null);
    }

    /** Parses the movie; the demuxer when its video codec is in Mp4Demuxer.VIDEO_CODECS, else null (source closed). */
    public static Mp4Demuxer openValidatedSource(RandomAccessSource source) {
        Mp4Demuxer demuxer = new Mp4Demuxer(source);
        boolean ok = false;
        try {
            Mp4Demuxer.parse(demuxer);
            ok = demuxer.videoTrack != null && Mp4Demuxer.VIDEO_CODECS.contains(demuxer.videoTrack.trackName);
        } catch (Throwable ignored) {
        }
        if (!ok) {
            try {
                source.close();
            } catch (Throwable ignored) {
            }
            return null;
        }
        return demuxer;
    }

    /** RandomAccessSource over a FileChannel (file path or content descriptor). */
    private static final class ChannelSource implements RandomAccessSource {
        private final FileChannel channel;
        private final ParcelFileDescriptor descriptor;

        ChannelSource(FileChannel channel, ParcelFileDescriptor descriptor) {
            this.channel = channel;
            this.descriptor = descriptor;
        }

        @Override
        public void close() throws IOException {
            channel.close();
            if (descriptor != null) {
                descriptor.close();
            }
        }

        @Override
        public long length() {
            try {
                return channel.size();
            } catch (IOException e) {
                return -1L;
            }
        }

        @Override
        public int read(long position, byte[] buffer, int offset, int length) throws IOException {
            return channel.read(ByteBuffer.wrap(buffer, offset, length), position);
        }
    }

    // ---------------------------------------------------------------- transfer service

    public static void startTransferService(Context context) {
        context.startService(new Intent(context, TransferService.class));
    }

    // ---------------------------------------------------------------- mode tab bar

    private static int tabViewId(int tab) {
        switch (tab) {
            case TAB_MAIN: return R.id.tab_main;
            case TAB_WALL: return R.id.tab_wall;
            case TAB_SETTINGS: return R.id.tab_settings;
            case TAB_ABOUT: return R.id.tab_about;
            default: return R.id.tab_river;
        }
    }

    private static Class<?> tabActivity(int tab) {
        switch (tab) {
            case TAB_MAIN: return MainActivity.class;
            case TAB_WALL: return WallActivity.class;
            case TAB_SETTINGS: return SettingsActivity.class;
            case TAB_ABOUT: return AboutActivity.class;
            case TAB_RIVER: return RiverActivity.class;
            default: return null;
        }
    }

    /** The intent extra "focus_tab": the screen was opened from the tab bar and focus stays on it. */
    public static boolean hasFocusTabExtra(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && intent.getBooleanExtra("focus_tab", false);
    }

    /**
     * Binds the screen's mode tab bar (tab_main, tab_wall, tab_settings, tab_about, tab_river; tabs
     * missing from the layout are skipped): a click opens the tab; on TVs moving the focus onto a tab
     * opens it and D-pad up enters the bar on the current tab; on phones a sideways fling moves one tab.
     */
    public static void bindModeTabs(int tab, AppCompatActivity activity) {
        ArrayList<Integer> tabs = new ArrayList<>();
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        boolean tv = isTelevision(activity);
        for (int t = TAB_MAIN; t <= TAB_RIVER; t++) {
            int id = tabViewId(t);
            View view = activity.findViewById(id);
            if (view == null) {
                continue;
            }
            tabs.add(t);
            ids.add(id);
            view.setSelected(t == tab);
            view.setActivated(t == tab);
            view.setOnClickListener(new ButtonClickListener(t, tab, activity));
            if (tv) {
                view.setFocusable(true);
                view.setOnFocusChangeListener(new FocusSelectListener(t, tab, activity));
            }
        }
        if (tabs.isEmpty()) {
            return;
        }
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // onNewIntent binds again: unwrap what an earlier call installed
        while (callback instanceof DpadFocusWindowCallback || callback instanceof GestureWindowCallback) {
            callback = callback instanceof DpadFocusWindowCallback ? ((DpadFocusWindowCallback) callback).delegate
                    : ((GestureWindowCallback) callback).delegate;
        }
        if (tv) {
            window.setCallback(new DpadFocusWindowCallback(callback, activity, ids, tabViewId(tab)));
        } else {
            GestureDetector detector = new GestureDetector(activity,
                    new FlingSwipeListener(activity, tabs, tab, new IndexedItemAction(tab, activity)));
            window.setCallback(new GestureWindowCallback(callback, detector));
        }
        if (hasFocusTabExtra(activity)) {
            View current = activity.findViewById(tabViewId(tab));
            if (current != null) {
                current.requestFocus();
            }
        }
    }

    /** Opens the screen of tab target from tab current (nothing when they are the same). */
    public static void openTabActivity(int current, int target, Activity activity) {
        if (current == target || activity.isFinishing()) {
            return;
        }
        Class<?> cls = tabActivity(target);
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activity, cls)
                .putExtra("focus_tab", true)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    // ---------------------------------------------------------------- overlays

    /**
     * One-time help overlay: unless shown, a dark scrim with the text covers the screen until a key
     * or a tap; onShown runs when it appears (it stores the "shown" flag).
     */
    public static void showResumeOverlay(Activity activity, String text, boolean shown, Object onShown) {
        if (shown) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout scrim = new FrameLayout(activity);
        scrim.setBackgroundColor(0xD9000000);
        scrim.setClickable(true);
        scrim.setFocusable(true);
        scrim.setFocusableInTouchMode(true);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView body = new TextView(activity);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setTextSize(20f);
        body.setLineSpacing(0f, 1.3f);
        column.addView(body, new LinearLayout.LayoutParams(-2, -2));
        TextView close = new TextView(activity);
        close.setText(isPhone(activity) ? "点按任意处关闭" : "按任意键关闭");
        close.setTextColor(0x99FFFFFF);
        close.setTextSize(14f);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(-2, -2);
        closeLp.topMargin = (int) (24 * density);
        column.addView(close, closeLp);
        scrim.addView(column, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Ref.BooleanRef dismissed = new Ref.BooleanRef();
        scrim.setOnClickListener(new ActionClickListener(dismissed, 0, scrim));
        scrim.setOnKeyListener(new FrameKeyListener(dismissed, scrim, 0));
        ((ViewGroup) content).addView(scrim, new ViewGroup.LayoutParams(-1, -1));
        scrim.post(new ScrimAction(scrim, 0));
        invoke0(onShown);
    }

    /** The home screen's first-start hint; the same overlay as showResumeOverlay. */
    public static void showHintOnce(Activity activity, String text, boolean shown, Object onShown) {
        showResumeOverlay(activity, text, shown, onShown);
    }

    /** Fades out and removes the scrim, once. */
    public static void fadeOutOverlay(Ref.BooleanRef dismissed, FrameLayout scrim) {
        if (dismissed.element) {
            return;
        }
        dismissed.element = true;
        scrim.animate().alpha(0f).setDuration(250L).withEndAction(new ScrimAction(scrim, 1)).start();
    }

    /** Hint line of the gallery's settings dialog. */
    public static CharSequence exitHint(Context context) {
        return isPhone(context) ? "返回手势退出长廊 · 右上角齿轮打开本设置" : "返回键退出长廊 · 菜单键打开本设置";
    }

    /** Trial-over dialog: activate, or leave; onExit runs when it closes. */
    public static void showDonateDialog(final Activity activity, final Object onExit) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        LinearLayout panel = newPanel(activity, "今日免费体验已用完");
        TextView body = new TextView(activity);
        body.setText("免费版每天可体验 1 分钟。\n激活永久版后不限时使用，并可去除水印。");
        body.setTextColor(Color.WHITE);
        body.setTextSize(16f);
        panel.addView(body, new LinearLayout.LayoutParams(-1, -2));
        Button activate = addButton(panel, activity, "输入激活码");
        if (activity instanceof AppCompatActivity) {
            activate.setOnClickListener(new ActionClickListener(activity, 4, dialog));
        } else {
            activate.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, com.telvidex.app.ActivationActivity.class));
                dialog.dismiss();
            });
        }
        Button leave = addButton(panel, activity, "退出");
        leave.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> invoke0(onExit));
        showPanel(dialog, panel, activity, 520);
        activate.requestFocus();
    }

    // ---------------------------------------------------------------- background styles

    /** "fx:&lt;color&gt;:&lt;effect&gt;" background config (particle background) as opposed to "img". */
    public static boolean isEffectConfig(String config) {
        if (config == null || !config.startsWith("fx:")) {
            return false;
        }
        String[] parts = config.split(":");
        if (parts.length != 3) {
            return false;
        }
        try {
            Integer.parseInt(parts[1]);
            Integer.parseInt(parts[2]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int configPart(String config, int part, int count) {
        if (!isEffectConfig(config)) {
            return 0;
        }
        int value = Integer.parseInt(config.split(":")[part]);
        return value >= 0 && value < count ? value : 0;
    }

    /** Colour index 0..11 of "fx:c:e" (0 when invalid). */
    public static int parseColorIndex(String config) {
        return configPart(config, 1, SeasonalParticleView.colorNames.size());
    }

    /** Effect index 0..4 of "fx:c:e" (0 when invalid). */
    public static int parseEffectIndex(String config) {
        return configPart(config, 2, SeasonalParticleView.effectList.size());
    }

    /** Particle styles per effect (petal shapes, maple leaf and snowflake pictures); 1 for the others. */
    public static int getStyleCount(int effect) {
        switch (effect) {
            case 2: return 5;
            case 3: return SeasonalParticleView.mapleLeafResIds.length;
            case 4: return SeasonalParticleView.snowflakeResIds.length;
            default: return 1;
        }
    }

    /** Colour variants per effect (petal colours, leaf tints); 1 for the others. */
    public static int getLayoutCount(int effect) {
        switch (effect) {
            case 2: return SeasonalParticleView.petalColors.length;
            case 4: return SeasonalParticleView.snowflakeTints.length;
            default: return 1;
        }
    }

    /** Label of a background config: "colour · effect", or the picture background. */
    public static String describeStyle(String config) {
        if (!isEffectConfig(config)) {
            return "默认背景图";
        }
        String color = String.valueOf(SeasonalParticleView.colorNames.get(parseColorIndex(config)));
        int effect = parseEffectIndex(config);
        return effect == 0 ? color : color + " · " + SeasonalParticleView.effectList.get(effect);
    }

    public static void saveSceneBackground(Object onLiveChange, Activity activity, String scene, Ref.ObjectRef config) {
        PrefsKt.getPrefs(activity).edit().putString("scene_bg_" + scene, String.valueOf(config.element)).apply();
        writePending = true;
        invoke0(onLiveChange);
    }

    public static void updateStyleLabels(TextView status, Ref.ObjectRef config, Activity activity, Ref.IntRef colorIdx, Ref.IntRef effectIdx, Button bColor, Button bFx) {
        String cfg = config.element == null ? "img" : String.valueOf(config.element);
        boolean fx = isEffectConfig(cfg);
        bColor.setText("背景颜色：" + SeasonalParticleView.colorNames.get(Math.floorMod(colorIdx.element, SeasonalParticleView.colorNames.size())));
        bFx.setText("飘落效果：" + SeasonalParticleView.effectList.get(Math.floorMod(effectIdx.element, SeasonalParticleView.effectList.size())));
        status.setText("当前背景：" + describeStyle(cfg) + (fx ? "" : "（按颜色或效果可改为动态背景）"));
    }

    /** Background style dialog of a scene: the picture, or a colour with a falling effect. */
    public static void showBackgroundStyleDialog(AppCompatActivity activity, String scene, String title, Object onChanged) {
        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout panel = newPanel(activity, title + " · 背景");
        String current = PrefsKt.getSceneBackground(activity, scene);
        Ref.ObjectRef cfg = new Ref.ObjectRef();
        cfg.element = current;
        Ref.IntRef colorIdx = new Ref.IntRef();
        colorIdx.element = parseColorIndex(current);
        Ref.IntRef effectIdx = new Ref.IntRef();
        effectIdx.element = isEffectConfig(current) ? parseEffectIndex(current) : 2;
        TextView status = new TextView(activity);
        status.setTextColor(0xCCFFFFFF);
        status.setTextSize(14f);
        panel.addView(status, new LinearLayout.LayoutParams(-1, -2));
        Button bImg = addButton(panel, activity, "使用默认背景图");
        Button bColor = addButton(panel, activity, "");
        Button bFx = addButton(panel, activity, "");
        Function0 live = asFunction0(onChanged);
        bColor.setOnClickListener(new SceneOptionClickListener(colorIdx, cfg, effectIdx, bColor, bFx, live, activity, scene, status, 0));
        bFx.setOnClickListener(new SceneOptionClickListener(effectIdx, cfg, colorIdx, bColor, bFx, live, activity, scene, status, 1));
        bImg.setOnClickListener(new SceneOptionClickListener(cfg, bColor, bFx, live, activity, scene, status, colorIdx, effectIdx));
        Button close = addButton(panel, activity, "完成");
        close.setOnClickListener(v -> dialog.dismiss());
        updateStyleLabels(status, cfg, activity, colorIdx, effectIdx, bColor, bFx);
        showPanel(dialog, panel, activity, 560);
        bColor.requestFocus();
    }

    /** Label of a scene's background button. */
    public static void updateStyleButton(Activity activity, Button button, String scene) {
        button.setText("背景：" + describeStyle(PrefsKt.getSceneBackground(activity, scene)));
    }

    /** Label of the gallery background button. */
    public static void updateGalleryButton(Button button, Activity activity) {
        button.setText("时光长廊背景：" + describeStyle(PrefsKt.getSceneBackground(activity, "gallery")));
    }

    /** Label of the bumper wall's flash interval button. */
    public static void updateBumperButton(Button button, Activity activity) {
        button.setText("闪光换新间隔：" + PrefsKt.getPrefs(activity).getInt("bumper_interval_sec", 5) + " 秒");
    }

    // ---------------------------------------------------------------- frame style dialog

    private static int dp(ActionFunction dp, int value) {
        return ((Number) dp.invoke(value)).intValue();
    }

    /** Shows the three woods of the current combination (or the single wood three times). */
    public static void fillWoodSamples(LinearLayout comboRow, Activity activity, ActionFunction dp) {
        comboRow.removeAllViews();
        for (int index : WoodTextures.currentColors(activity)) {
            ImageView sample = new ImageView(activity);
            sample.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                sample.setImageBitmap(WoodTextures.loadBitmap(activity, index));
            } catch (Exception ignored) {
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(dp, 96), dp(dp, 48));
            lp.rightMargin = dp(dp, 8);
            comboRow.addView(sample, lp);
        }
    }

    /** Outlines the chosen single wood (single mode) and clears the others. */
    public static void highlightWoodSelection(ArrayList singleCells, Activity activity, ActionFunction dp) {
        SharedPreferences prefs = PrefsKt.getPrefs(activity);
        boolean single = prefs.getBoolean("wood_single_mode", false);
        int chosen = prefs.getInt("wood_single_idx", 0);
        for (int i = 0; i < singleCells.size(); i++) {
            View cell = (View) singleCells.get(i);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            border.setCornerRadius(dp(dp, 6));
            if (single && i == chosen) {
                border.setStroke(dp(dp, 3), Color.WHITE);
            }
            cell.setForeground(border);
        }
    }

    /** Label of the combination button. */
    public static void updateComboButton(Button button, Activity activity) {
        SharedPreferences prefs = PrefsKt.getPrefs(activity);
        List woods = WoodTextures.woods;
        if (prefs.getBoolean("wood_single_mode", false)) {
            int idx = Math.max(0, Math.min(prefs.getInt("wood_single_idx", 0), woods.size() - 1));
            button.setText("单一木纹：" + ((WoodItem) woods.get(idx)).name + "（点此改用搭配组合）");
            return;
        }
        int combo = Math.floorMod(prefs.getInt("wood_combo_idx", 0), 6);
        StringBuilder names = new StringBuilder();
        for (int index : WoodTextures.comboColors(combo)) {
            if (names.length() > 0) {
                names.append("·");
            }
            names.append(((WoodItem) woods.get(index)).name);
        }
        button.setText("搭配组合 " + (combo + 1) + "/6：" + names + "（点此换一组）");
    }

    /** Shows the section of the chosen frame group and marks its tab. */
    public static void updateFrameTabs(Button wood, Button ornate, LinearLayout woodSection, LinearLayout ornateSection, Activity activity) {
        boolean isWood = "wood".equals(FrameGroups.getDefaultGroup(activity).id);
        wood.setSelected(isWood);
        ornate.setSelected(!isWood);
        wood.setText((isWood ? "● " : "") + FrameGroups.GROUPS.get(0).name);
        ornate.setText((!isWood ? "● " : "") + FrameGroups.GROUPS.get(1).name);
        woodSection.setVisibility(isWood ? View.VISIBLE : View.GONE);
        ornateSection.setVisibility(isWood ? View.GONE : View.VISIBLE);
    }

    /** Frame style dialog: wood grain (a combination or one wood) or the gilded European frames. */
    public static void showFrameStyleDialog(AppCompatActivity activity, Object onChanged) {
        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout panel = newPanel(activity, "相框风格");
        Function0 callback = asFunction0(onChanged);
        ActionFunction dp = new ActionFunction(6, activity);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        Button bWood = new Button(activity);
        Button bOrnate = new Button(activity);
        tabs.addView(bWood, new LinearLayout.LayoutParams(0, -2, 1f));
        tabs.addView(bOrnate, new LinearLayout.LayoutParams(0, -2, 1f));
        panel.addView(tabs, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout woodSection = new LinearLayout(activity);
        woodSection.setOrientation(LinearLayout.VERTICAL);
        LinearLayout comboRow = new LinearLayout(activity);
        comboRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams comboLp = new LinearLayout.LayoutParams(-2, -2);
        comboLp.topMargin = dp(dp, 10);
        woodSection.addView(comboRow, comboLp);
        Button btnCombo = new Button(activity);
        woodSection.addView(btnCombo, new LinearLayout.LayoutParams(-1, -2));
        TextView singleTitle = new TextView(activity);
        singleTitle.setText("或选一种木纹：");
        singleTitle.setTextColor(0xCCFFFFFF);
        woodSection.addView(singleTitle, new LinearLayout.LayoutParams(-2, -2));
        android.widget.HorizontalScrollView singleScroll = new android.widget.HorizontalScrollView(activity);
        LinearLayout singleRow = new LinearLayout(activity);
        singleRow.setOrientation(LinearLayout.HORIZONTAL);
        singleScroll.addView(singleRow);
        woodSection.addView(singleScroll, new LinearLayout.LayoutParams(-1, -2));
        ArrayList<View> singleCells = new ArrayList<>();
        List woods = WoodTextures.woods;
        for (int i = 0; i < woods.size(); i++) {
            FrameLayout cell = new FrameLayout(activity);
            cell.setFocusable(true);
            cell.setClickable(true);
            cell.setPadding(dp(dp, 4), dp(dp, 4), dp(dp, 4), dp(dp, 4));
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                image.setImageBitmap(WoodTextures.loadBitmap(activity, i));
            } catch (Exception ignored) {
            }
            cell.addView(image, new FrameLayout.LayoutParams(dp(dp, 72), dp(dp, 44)));
            TextView name = new TextView(activity);
            name.setText(((WoodItem) woods.get(i)).name);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12f);
            name.setShadowLayer(3f, 0f, 0f, Color.BLACK);
            cell.addView(name, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            cell.setOnFocusChangeListener(new FocusScaleListener(1));
            cell.setOnClickListener(new SingleModeClickListener(callback, activity, i, comboRow, dp, singleCells, btnCombo));
            singleRow.addView(cell, new LinearLayout.LayoutParams(-2, -2));
            singleCells.add(cell);
        }
        btnCombo.setOnClickListener(new SceneComboClickListener(callback, activity, comboRow, dp, singleCells, btnCombo));
        panel.addView(woodSection, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout ornateSection = new LinearLayout(activity);
        ornateSection.setOrientation(LinearLayout.VERTICAL);
        TextView ornateText = new TextView(activity);
        StringBuilder names = new StringBuilder("六款鎏金画框轮流使用：\n");
        for (Object o : FrameCache.FRAMES) {
            names.append("· ").append(((NamedResource) o).name).append("\n");
        }
        ornateText.setText(names.toString().trim());
        ornateText.setTextColor(Color.WHITE);
        ornateText.setTextSize(15f);
        ornateSection.addView(ornateText, new LinearLayout.LayoutParams(-1, -2));
        panel.addView(ornateSection, new LinearLayout.LayoutParams(-1, -2));

        bWood.setOnClickListener(new FrameGroupClickListener(callback, activity, bWood, bOrnate, woodSection, ornateSection, 0));
        bOrnate.setOnClickListener(new FrameGroupClickListener(callback, activity, bWood, bOrnate, woodSection, ornateSection, 1));
        Button close = addButton(panel, activity, "完成");
        close.setOnClickListener(v -> dialog.dismiss());

        fillWoodSamples(comboRow, activity, dp);
        highlightWoodSelection(singleCells, activity, dp);
        updateComboButton(btnCombo, activity);
        updateFrameTabs(bWood, bOrnate, woodSection, ornateSection, activity);
        showPanel(dialog, panel, activity, 640);
        (woodSection.getVisibility() == View.VISIBLE ? bWood : bOrnate).requestFocus();
    }

    // ---------------------------------------------------------------- playback settings

    /**
     * Settings menu of the player (wall false) or of a wall (wall true). When the dialog closes,
     * onDone gets the mask of what changed: 1 reopen the playlist, 2 reschedule, 8 volume, 16 photo
     * scale, 32 wall source or switching, 64 watermark, 0x80 background.
     *
     * @param scene         the wall's scene key for its background (null: no background button)
     * @param shine         favourites wall: source and switching options, favourites manager
     * @param sceneTitle    the wall's title for the background dialog
     * @param onLiveChange  Function0 run at once when the background or frame changes
     * @param tunnel        tunnel wall: the direction option
     * @param toggleDirection Function0 that reverses the tunnel
     * @param isReversed    Function0 giving the tunnel's direction (Boolean)
     * @param onManageFavorites Function0 opening the favourites manager
     * @param onDone        Function1 taking the change mask
     */
    public static void showPlaybackSettings(AppCompatActivity activity, boolean wall, String scene, boolean shine, String sceneTitle,
                                            Object onLiveChange, boolean tunnel, Object toggleDirection, Object isReversed,
                                            Object onManageFavorites, Object onDone) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        final Ref.IntRef mask = new Ref.IntRef();
        DensityScaler dp = new DensityScaler(0, activity);
        LinearLayout panel = newPanel(activity, wall ? "照片墙设置" : "播放设置");
        ScrollView scroll = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        SharedPreferences prefs = PrefsKt.getPrefs(activity);
        Button first;
        if (!wall) {
            int[] sortLabels = {R.string.opt_sort_name, R.string.opt_sort_date, R.string.opt_sort_shuffle};
            int[] contentLabels = {R.string.opt_content_all, R.string.opt_content_photos, R.string.opt_content_videos};
            int[] transLabels = {R.string.opt_trans_fade, R.string.opt_trans_slide, R.string.opt_trans_push, R.string.opt_trans_zoom,
                    R.string.opt_trans_flip, R.string.opt_trans_rotate, R.string.opt_trans_blinds, R.string.opt_trans_random};
            Button bSort = addButton(list, activity, activity.getString(sortLabels[clamp(prefs.getInt("sort_mode", 2), 0, 2)]));
            bSort.setOnClickListener(new ModeToggleClickListener(mask, activity, bSort, sortLabels, 0));
            first = bSort;
            Button bContent = addButton(list, activity, activity.getString(contentLabels[clamp(prefs.getInt("play_content_mode", 0), 0, 2)]));
            bContent.setOnClickListener(new ModeToggleClickListener(mask, activity, bContent, contentLabels, 1));
            Button bInterval = addButton(list, activity, activity.getString(R.string.settings_photo_interval, PrefsKt.getPhotoIntervalSec(activity)));
            bInterval.setOnClickListener(new SettingsClickListener(mask, activity, bInterval, 3));
            Button bTrans = addButton(list, activity, activity.getString(R.string.opt_transition,
                    activity.getString(transLabels[clamp(prefs.getInt("transition_mode", 0), 0, 7)])));
            bTrans.setOnClickListener(new OptionClickListener(activity, bTrans, transLabels, 2));
            Button bOverlay = addButton(list, activity, activity.getString(prefs.getBoolean("show_filename", true)
                    ? R.string.opt_overlay_filename_on : R.string.opt_overlay_filename_off));
            bOverlay.setOnClickListener(new FilenameToggleClickListener(activity, bOverlay, 0));
            Button bMuted = addButton(list, activity, activity.getString(PrefsKt.isVideoMuted(activity) ? R.string.settings_video_muted : R.string.settings_video_sound));
            bMuted.setOnClickListener(new SettingsClickListener(mask, activity, bMuted, 4));
            Button bLandFull = addButton(list, activity, activity.getString(prefs.getBoolean("landscape_fullscreen", true) ? R.string.settings_landscape_on : R.string.settings_landscape_off));
            bLandFull.setOnClickListener(new SettingsClickListener(mask, activity, bLandFull, 5));
            Button bResume = addButton(list, activity, activity.getString(PrefsKt.isResumePlay(activity) ? R.string.settings_resume_on : R.string.settings_resume_off));
            bResume.setOnClickListener(new SettingsClickListener(mask, activity, bResume, 6));
            if (isPaidLicense(activity)) {
                Button bWm = addButton(list, activity, prefs.getBoolean("watermark_off", false) ? "Watermark on" : "Watermark off");
                bWm.setOnClickListener(new SettingsClickListener(mask, activity, bWm, 1));
            } else {
                Button bActivate = addButton(list, activity, "去除水印：输入激活码");
                bActivate.setOnClickListener(new ActionClickListener(activity, 4, dialog));
            }
        } else {
            if ("bumper".equals(scene)) {
                Button bSpeed = addButton(list, activity, "");
                updateBumperButton(bSpeed, activity);
                bSpeed.setOnClickListener(new SettingsClickListener(mask, activity, bSpeed, 0));
                first = bSpeed;
            } else {
                Button bSpeed = addButton(list, activity, activity.getString(R.string.settings_wall_interval, prefs.getInt("wall_interval_sec", 15)));
                bSpeed.setOnClickListener(new SettingsClickListener(mask, activity, bSpeed, 2));
                first = bSpeed;
            }
            if (shine) {
                Button bSrc = addButton(list, activity, prefs.getInt("shine_source", 0) == 0 ? "播放来源：精选照片" : "播放来源：随机抽取（无需精选）");
                bSrc.setOnClickListener(new SettingsClickListener(mask, activity, bSrc, 7));
                Button bSwitch = addButton(list, activity, prefs.getInt("shine_switch_mode", 0) == 0 ? "切换方式：整组换图" : "切换方式：单张换图");
                bSwitch.setOnClickListener(new SettingsClickListener(mask, activity, bSwitch, 8));
                if (onManageFavorites != null) {
                    Button bManage = addButton(list, activity, "精选照片管理");
                    bManage.setOnClickListener(new ActionClickListener(dialog, 2, asFunction0(onManageFavorites)));
                }
            }
            if (tunnel && toggleDirection != null && isReversed != null) {
                Function0 reversed = asFunction0(isReversed);
                Button bDir = addButton(list, activity, Boolean.TRUE.equals(reversed.invoke())
                        ? "穿梭方向：反方向 · 时光倒流（照片飞回银幕）" : "穿梭方向：正方向（照片从银幕飞出）");
                bDir.setOnClickListener(new OptionClickListener(asFunction0(toggleDirection), bDir, reversed, 1));
            }
            if (scene != null) {
                Button bBg = addButton(list, activity, "");
                updateStyleButton(activity, bBg, scene);
                bBg.setOnClickListener(new SceneComboClickListener(activity, scene, sceneTitle != null ? sceneTitle : "照片墙",
                        mask, asFunction0(onLiveChange), bBg));
            }
            Button bFrame = addButton(list, activity, "相框风格：" + FrameGroups.getDefaultGroup(activity).name);
            bFrame.setOnClickListener(new OptionClickListener(dialog, activity, asFunction0(onLiveChange), 3));
        }
        panel.addView(scroll, new LinearLayout.LayoutParams(-1, -2));
        Button close = addButton(panel, activity, "完成");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (onDone instanceof Function1) {
                ((Function1) onDone).invoke(mask.element);
            }
        });
        // The option list scrolls when it is taller than 65% of the screen
        int width = ((Number) dp.invoke(600)).intValue();
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.65f);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (list.getMeasuredHeight() > maxHeight) {
            scroll.getLayoutParams().height = maxHeight;
        }
        showPanel(dialog, panel, activity, 600);
        first.requestFocus();
    }

    // ---------------------------------------------------------------- helpers

    /** Runs a Function0 given as any of the app's function types (null: nothing). */
    private static void invoke0(Object function) {
        if (function instanceof Function0) {
            ((Function0) function).invoke();
        } else if (function instanceof Runnable) {
            ((Runnable) function).run();
        }
    }

    /** The callback as a Function0, for the listener classes that need one. */
    private static Function0 asFunction0(final Object function) {
        if (function instanceof Function0) {
            return (Function0) function;
        }
        return new Function0() {
            @Override
            public Object invoke() {
                invoke0(function);
                return Unit.INSTANCE;
            }
        };
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Dialog panel in the style of the gallery settings dialog, with a title. */
    private static LinearLayout newPanel(Context context, String title) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding((int) (28 * density), (int) (22 * density), (int) (28 * density), (int) (18 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF22B1B12);
        background.setCornerRadius(24 * density);
        background.setStroke((int) density, 0x40FFFFFF);
        panel.setBackground(background);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20f);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.bottomMargin = (int) (10 * density);
        panel.addView(titleView, lp);
        return panel;
    }

    private static Button addButton(LinearLayout parent, Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(17f);
        button.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = (int) (6 * context.getResources().getDisplayMetrics().density);
        parent.addView(button, lp);
        return button;
    }

    private static void showPanel(Dialog dialog, View panel, Context context, int widthDp) {
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout((int) (widthDp * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void writeTextAtomic(File file, String text) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))) {
            writer.write(text);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot write " + file);
            }
        }
    }

    private static String md5Hex(String text) {
        return digestHex("MD5", text);
    }

    private static String sha256Hex(String text) {
        return digestHex("SHA-256", text);
    }

    private static String digestHex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
