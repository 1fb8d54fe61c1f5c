package com.telvidex.app;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import app.tasks.BackgroundTask;


import app.media.Album;
import app.media.MultiJob;
import app.media.AppUtils;
import app.media.AppLogger;
import app.media.MainMenuListener;
import app.media.CallbackAdapter;
import app.media.MainTask;
import app.media.PrefsKt;
import app.media.SignatureDigest;
import app.media.StartupTask;


import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;



import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import kotlin.concurrent.ThreadsKt;


public final class MainActivity extends AppCompatActivity {
    public static volatile boolean accessVerified;
    /** 本次进程已检查过隐私授权与欢迎页。 */
    public static volatile boolean gateShown;
    public TextView statusView;
    public boolean preparingShown;
    public final ActivityResultLauncher folderPicker = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new CallbackAdapter(0, this));

    public static final void addIfNotGranted(MainActivity activity, ArrayList<String> list, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
        }
    }

    public final void ensureAccess() {
        if (accessVerified) {
            return;
        }
        if (!PrefsKt.isPendingRestore(this)) {
            String expected = SignatureDigest.encodedKey;
            // cached 小于 0 表示尚未校验签名
            int signatureOk;
            if (SignatureDigest.cachedIndex >= 0) {
                if (SignatureDigest.cachedIndex == 1) {
                    signatureOk = 1;
                } else {
                    signatureOk = 0;
                }
            } else {
                signatureOk = 0;
                try {
                    signatureOk = Objects.equals(SignatureDigest.getSigningDigest(this), SignatureDigest.encodedKey) ? 1 : 0;
                } catch (Exception e) {}
                SignatureDigest.cachedIndex = signatureOk;
            }
            if (signatureOk != 0 && PrefsKt.getActivatedType(this) != 0) {
                accessVerified = true;
                return;
            }
        }
        ThreadsKt.thread(true, false, null, null, -1, new StartupTask(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean accepted = PrefsKt.getPrefs(this).getBoolean("privacy_accepted", false);
        if (!accepted || !PrefsKt.getPrefs(this).getBoolean("welcome_shown", false)) {
            // 首次启动：先隐私授权，再欢迎页，之后才进首页
            startActivity(new Intent(this, accepted ? WelcomeActivity.class : PrivacyGateActivity.class));
            finish();
            return;
        }
        AppUtils.applyTvDensity(this, true);
        AppLogger logger = AppLogger.INSTANCE;
        logger.recordTrace(this, "MainActivity创建中");
        setContentView(R.layout.activity_main);
        logger.recordTrace(this, "布局完成");
        statusView = (TextView) findViewById(R.id.statusText);
        AppUtils.bindModeTabs(AppUtils.TAB_MAIN, this);
        ((Button) findViewById(R.id.btnPickFolder)).setOnClickListener(new MainMenuListener(this, 0));
        if (AppUtils.isPhone(this)) {
            // 手机端按钮固定为 330dp 宽
            ViewGroup.LayoutParams layoutParams = ((Button) findViewById(R.id.btnPickFolder)).getLayoutParams();
            layoutParams.width = (int) (330 * getResources().getDisplayMetrics().density);
            ((Button) findViewById(R.id.btnPickFolder)).setLayoutParams(layoutParams);
        }
        ((Button) findViewById(R.id.btnPlay)).setOnClickListener(new MainMenuListener(this, 1));
        ((Button) findViewById(R.id.btnHelp)).setOnClickListener(new MainMenuListener(this, 2));
        if (!AppUtils.hasFocusTabExtra(this)) {
            ((Button) findViewById(R.id.btnPlay)).requestFocus();
        }
        ArrayList<String> missing = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            addIfNotGranted(this, missing, "android.permission.POST_NOTIFICATIONS");
            addIfNotGranted(this, missing, "android.permission.READ_MEDIA_IMAGES");
            addIfNotGranted(this, missing, "android.permission.READ_MEDIA_VIDEO");
            addIfNotGranted(this, missing, "android.permission.READ_MEDIA_AUDIO");
        } else if (sdk >= Build.VERSION_CODES.M) {
            addIfNotGranted(this, missing, "android.permission.READ_EXTERNAL_STORAGE");
            if (sdk <= Build.VERSION_CODES.Q) {
                addIfNotGranted(this, missing, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 2);
        }
        logger.recordTrace(this, "权限就绪");
        ThreadsKt.thread(true, false, null, null, -1, new StartupTask(this, 1));
        ensureAccess();
        // 首次启动或距上次超过 30 分钟时重新执行后台任务
        if (!AppLogger.initialized || AppLogger.lastTimestamp != 0L && SystemClock.elapsedRealtime() - AppLogger.lastTimestamp >= 1800000L) {
            AppLogger.initialized = true;
            ThreadsKt.thread(true, false, null, null, -1, new BackgroundTask(6, this));
        }
        logger.recordTrace(this, "首页就绪");
        if (savedInstanceState == null) {
            AppUtils.showHintOnce(this,
                    AppUtils.isTelevision(this)
                    ? "方向键\u3000移动焦点\n确定键\u3000进入选中的功能\n\n「开始播放」轮播相册照片\n「操作说明」查看遥控器按键用法"
                    : "点按\u3000进入功能\n\n「开始播放」轮播相册照片\n「操作说明」查看触摸用法",
                    PrefsKt.getPrefs(this).getBoolean("home_hint_shown", false), new StartupTask(this, 2));
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppUtils.bindModeTabs(AppUtils.TAB_MAIN, this);
        if (!AppUtils.hasFocusTabExtra(this)) {
            ((Button) findViewById(R.id.btnPlay)).requestFocus();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.enabled = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            ensureAccess();
            refreshStatus();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (statusView == null) {
            return; // 首次启动时已转去隐私授权页
        }
        AppLogger.enabled = true;
        if (TvAlbumApp.coldStart && !preparingShown) {
            preparingShown = true;
            statusView.setText("正在准备…");
            statusView.postDelayed(new MainTask(this, 0), 5000L);
        } else {
            refreshStatus();
        }
        String expected = SignatureDigest.encodedKey;
        int signatureOk;
        if (SignatureDigest.cachedIndex >= 0) {
            if (SignatureDigest.cachedIndex == 1) {
                signatureOk = 1;
            } else {
                signatureOk = 0;
            }
        } else {
            signatureOk = 0;
            try {
                signatureOk = Objects.equals(SignatureDigest.getSigningDigest(this), SignatureDigest.encodedKey) ? 1 : 0;
            } catch (Exception e) {}
            SignatureDigest.cachedIndex = signatureOk;
        }
        // 签名校验通过且已激活时显示已激活徽章
        boolean licensedBadge = signatureOk != 0 && PrefsKt.getActivatedType(this) != 0;
        AppUtils.applyLicenseBadge(getWindow().getDecorView(), licensedBadge);
        ensureAccess();
        if (!AppLogger.initialized || AppLogger.lastTimestamp != 0L && SystemClock.elapsedRealtime() - AppLogger.lastTimestamp >= 1800000L) {
            AppLogger.initialized = true;
            ThreadsKt.thread(true, false, null, null, -1, new BackgroundTask(6, this));
        }
    }

    public final void openFolderPicker() {
        String device = Build.MANUFACTURER + " " + Build.BRAND;
        String lower = device.toLowerCase(Locale.US);
        // 华为/荣耀设备不走系统目录选择器
        if (lower.contains("huawei") || lower.contains("honor")) {
            AppLogger.INSTANCE.logMessage(this, "选相册：华为设备，直接进入内置浏览器");
            startActivity(new Intent(this, FolderPickerActivity.class));
            return;
        }
        try {
            folderPicker.launch(null);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(this, FolderPickerActivity.class));
        } catch (Exception e) {
            startActivity(new Intent(this, FolderPickerActivity.class));
        }
    }

    public final void refreshStatus() {
        Album album = AppUtils.loadSavedAlbum(this);
        if (album == null) {
            statusView.setText(getString(R.string.status_loading));
            ThreadsKt.thread(true, false, null, null, -1, new StartupTask(this, 3));
            return;
        }
        statusView.setText(getString(R.string.status_loading));
        ThreadsKt.thread(true, false, null, null, -1, new MultiJob(this, 2, album));
    }
}
