package app.tasks;

import app.media.ActivityRecreater;
import app.media.AppLogger;
import app.media.Mp4Demuxer;
import app.media.PrefsKt;
import app.media.UpdateDialogRunnable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Background job chosen by kind: 4 waits for a stuck probe (a Future) and closes the demuxer it returns;
 * 6 checks the update server (setting update_server) for a newer version and posts the update dialog.
 */
public final class BackgroundTask implements Function0<Unit> {
    public static final String DEFAULT_UPDATE_SERVER = "http://127.0.0.1:8791";
    public final int kind;
    public final Object arg;

    public BackgroundTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public Unit invoke() {
        if (kind == 4) {
            try {
                Object demuxer = ((Future) arg).get();
                if (demuxer != null) {
                    ((Mp4Demuxer) demuxer).close();
                }
            } catch (Exception ignored) {
            }
            return Unit.INSTANCE;
        }
        Activity activity = (Activity) arg;
        AppLogger.lastTimestamp = SystemClock.elapsedRealtime();
        try {
            String base = PrefsKt.getPrefs(activity).getString("update_server", DEFAULT_UPDATE_SERVER);
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/version.json").openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
            JSONObject info = new JSONObject(body);
            int code = info.getInt("versionCode");
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (code > installed && code != PrefsKt.getPrefs(activity).getInt("update_dismissed", 0)) {
                String url = info.getString("url");
                if (!url.startsWith("http")) {
                    url = base + "/" + url;
                }
                activity.runOnUiThread(new UpdateDialogRunnable(activity, code, info.getString("versionName"), url,
                        info.optString("notes", "")));
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.logMessage(activity, "【更新检查】失败：" + e.getClass().getSimpleName() + " " + e.getMessage());
            AppLogger.initialized = false;
            new Handler(Looper.getMainLooper()).postDelayed(new ActivityRecreater(activity, 0), 30000L);
        }
        return Unit.INSTANCE;
    }
}
