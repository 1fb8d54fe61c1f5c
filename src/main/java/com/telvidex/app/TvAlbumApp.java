package com.telvidex.app;

import app.media.ActivityTracker;
import app.media.AppLogger;
import app.media.AppMaintenanceTask;
import app.media.AppTask;
import app.media.MultiJob;
import app.media.CrashHandler;
import app.media.PrefChangeForwarder;
import app.media.PrefsKt;
import app.media.SmbFetcherFactory;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.ImageLoaderFactory;

import java.util.concurrent.atomic.AtomicLong;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;


/**
 * 应用入口：记录启动与升级，登记界面轨迹、崩溃记录和主线程看门狗，并为 Coil 提供能读共享盘的图片加载器。
 */
public final class TvAlbumApp extends Application implements ImageLoaderFactory {
    /** 本次进程是升级后第一次运行。 */
    public static volatile boolean upgradedInThisRun;
    /** 开机后不久启动（U盘可能尚未挂载好），首页先显示「正在准备」再读相册。 */
    public static volatile boolean coldStart;
    /** 处于前台的界面数。 */
    public int startedActivities;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 设置改动后 2 秒再备份。 */
    public final Runnable delayedBackup = new AppTask(this, 1);
    public final AtomicLong heartbeat = new AtomicLong(System.currentTimeMillis());
    private PrefChangeForwarder prefsListener;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            heartbeat.set(System.currentTimeMillis());
            mainHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        coldStart = SystemClock.elapsedRealtime() < 120000L;
        String versionName = "?";
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        SharedPreferences prefs = PrefsKt.getPrefs(this);
        int lastCode = prefs.getInt("last_version_code", 0);
        upgradedInThisRun = lastCode != 0 && lastCode < versionCode;
        if (lastCode != versionCode) {
            prefs.edit().putInt("last_version_code", versionCode).apply();
        }
        AppLogger.INSTANCE.startSession(this, versionName, versionCode);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
        prefsListener = new PrefChangeForwarder(new AppMaintenanceTask(this, 2));
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        mainHandler.post(new AppTask(this, 0));
        mainHandler.post(beat);
        ThreadsKt.thread(true, true, null, null, -1, new MultiJob(heartbeat, 8, this));
    }

    @Override
    public ImageLoader newImageLoader() {
        return new ImageLoader.Builder(this)
                .memoryCache((Function0) new AppMaintenanceTask(this, 1))
                .components(new ComponentRegistry.Builder().add(new SmbFetcherFactory(this), Uri.class).build())
                .build();
    }
}
