package com.telvidex.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import app.media.CallbackClickListener;
import app.media.Album;
import app.media.AppUtils;
import app.media.MultiJob;
import app.media.ClickHandler;
import app.media.DismissHandler;
import app.media.HostLookupJob;
import app.media.PortProbe;
import app.media.PrefsKt;
import app.media.ServerConfig;
import app.media.SmbConnectClickListener;
import app.media.SmbDialogClickListener;
import app.media.SmbShareManager;
import app.media.SmbTask;

import java.util.Collections;
import java.util.List;
import kotlin.Pair;
import kotlin.concurrent.ThreadsKt;

/**
 * Shared folders on a computer or NAS (SMB). The home view shows the saved device and share with
 * the actions (browse, test, reconfigure, clear; or scan / manual entry when nothing is saved);
 * the browser view lists the folders of currentPath, enters a folder on click (ItemClickHandler 2),
 * goes up with Back, and adds the folder as an album. Views are built in code.
 *
 * Unlicensed touch devices get the activation dialog instead (SmbDialogClickListener 0/1), the
 * same gate as the other album sources.
 */
public final class SmbActivity extends AppCompatActivity {
    public static int DEFAULT_POSITION;
    public static int REQUEST_CODE_UNKNOWN;
    public static int Companion;

    /** Folder shown by the browser, an smb:// url ending with '/'. */
    public String currentPath;
    /** Message of the progress dialog on screen, null when none (DismissHandler 0). */
    public TextView loadingText;
    /** Folders listed by the browser, (name, url) pairs; read by the item clicks. */
    public List<Pair> savedShares = Collections.emptyList();
    public List<Pair> folders = Collections.emptyList();
    public View browseLoading;
    public TextView browsePath;
    public ListView browseList;
    /** Whether the browser view is on screen. */
    public boolean browsing;
    /** Share root of the browser: Back above it returns to the home view. */
    public String shareRoot;
    public AlertDialog licenseDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        buildHomeView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppUtils.isLicensedOrTv(this)) {
            if (licenseDialog == null || !licenseDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("共享盘是永久版功能");
                builder.setMessage("从电脑 / NAS 的共享文件夹看照片是永久版功能，请先在「激活」页输入激活码。");
                builder.setCancelable(false);
                builder.setPositiveButton("去激活", new SmbDialogClickListener(this, 0));
                builder.setNegativeButton("返回", new SmbDialogClickListener(this, 1));
                licenseDialog = builder.show();
            }
        } else if (licenseDialog != null) {
            licenseDialog.dismiss();
            licenseDialog = null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (browsing) {
            String path = currentPath;
            if (path != null && shareRoot != null && !sameFolder(path, shareRoot)) {
                currentPath = parentOf(path);
                refreshListing();
            } else {
                buildHomeView();
            }
            return;
        }
        super.onBackPressed();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private Button addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(360), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        parent.addView(button, lp);
        return button;
    }

    /** Home view: the saved device and share, and the actions. */
    public final void buildHomeView() {
        browsing = false;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(32), dp(24), dp(32), dp(24));

        TextView title = new TextView(this);
        title.setText("共享盘（电脑 / NAS）");
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        ServerConfig saved = SmbShareManager.loadSavedHost(this);
        String shareUrl = SmbShareManager.buildShareUrl(this);
        TextView status = new TextView(this);
        status.setTextSize(16);
        status.setPadding(0, dp(12), 0, dp(12));
        if (saved != null && shareUrl != null) {
            status.setText("当前共享盘：" + shareUrl
                    + (saved.user.length() != 0 ? "\n账号：" + saved.user : "\n账号：来宾（无密码）"));
        } else if (saved != null) {
            status.setText("已连接过 " + saved.host + "，还没有选共享文件夹。");
        } else {
            status.setText("还没有设置共享盘。\n请让电脑 / NAS 和电视连着同一个WiFi，并把照片所在文件夹共享出来。");
        }
        root.addView(status);

        Button first;
        if (saved != null && shareUrl != null) {
            first = addButton(root, "浏览共享文件夹", new CallbackClickListener(new SmbTask(this, 1), 1));
            addButton(root, "测试连接", new CallbackClickListener(new MultiJob(this, 6, saved), 1));
            addButton(root, "重新配置共享盘", new CallbackClickListener(new SmbTask(this, 2), 1));
            addButton(root, "清除共享盘配置", new CallbackClickListener(new SmbTask(this, 3), 1));
        } else {
            first = addButton(root, "扫描局域网设备", new CallbackClickListener(new SmbTask(this, 4), 1));
            addButton(root, "手动输入设备地址", new CallbackClickListener(new SmbTask(this, 5), 1));
            if (saved != null) {
                addButton(root, "清除共享盘配置", new CallbackClickListener(new SmbTask(this, 3), 1));
            }
        }
        setContentView(root);
        first.requestFocus();
    }

    /** Browser view on the saved share; without one, the scan / manual-entry choice. */
    public final void openBrowser() {
        String shareUrl = SmbShareManager.buildShareUrl(this);
        if (shareUrl == null) {
            new SmbTask(this, 2).invoke();
            return;
        }
        shareRoot = shareUrl;
        currentPath = shareUrl;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(16), dp(24), dp(16));

        browsePath = new TextView(this);
        browsePath.setTextSize(16);
        browsePath.setText("位置：" + shareUrl);
        root.addView(browsePath);

        TextView loading = new TextView(this);
        loading.setText("正在读取…");
        loading.setPadding(0, dp(8), 0, dp(8));
        browseLoading = loading;
        root.addView(loading);

        browseList = new ListView(this);
        browseList.setItemsCanFocus(false);
        root.addView(browseList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button save = new Button(this);
        save.setText("把当前文件夹添加为相册");
        save.setAllCaps(false);
        save.setOnClickListener(new ClickHandler(4, this));
        root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        browsing = true;
        refreshListing();
        browseList.requestFocus();
    }

    /** Lists currentPath on a worker thread (SmbTask 0); ActivityUiRunnable shows the result. */
    public final void refreshListing() {
        if (!browsing) {
            return;
        }
        browseLoading.setVisibility(View.VISIBLE);
        browseList.setAdapter(null);
        savedShares = Collections.emptyList();
        ThreadsKt.thread(true, false, null, null, -1, new SmbTask(this, 0));
    }

    /** Adds the folder on screen as an album. */
    public final void saveCurrentAsAlbum() {
        String path = currentPath;
        if (path == null) {
            return;
        }
        path = SmbShareManager.ensureTrailingSlash(path);
        for (Object o : AppUtils.loadAlbums(this)) {
            if (((Album) o).path.equals(path)) {
                Toast.makeText(this, "这个文件夹已经是相册了", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String trimmed = path;
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        AppUtils.addAlbumEntry(this, new Album(name, path, false));
        PlayerActivity.pendingRestart = true;
        Toast.makeText(this, "已添加相册「" + name + "」，可在「相册」里切换", Toast.LENGTH_LONG).show();
    }

    /** Scans the networks named by the "scan_networks" setting for SMB devices (MultiJob 7). */
    public final void scanNetwork() {
        PortProbe.configure(PrefsKt.getPrefs(this).getString("scan_networks", PortProbe.DEFAULT_NETWORKS));
        AlertDialog dialog = showProgressDialog("正在扫描局域网设备…");
        ThreadsKt.thread(true, false, null, null, -1, new MultiJob(this, 7, dialog));
    }

    /** Connects to a device and lists its shares (HostLookupJob 1); DeferredAction 1 shows the result. */
    public final void connectDevice(ServerConfig config) {
        AlertDialog dialog = showProgressDialog("正在连接 " + config.host + " …");
        ThreadsKt.thread(true, false, null, null, -1, new HostLookupJob(config, this, dialog, 1));
    }

    /** Account dialog for a device; presetHost null asks for the address too. */
    public final void showConnectDialog(String presetHost) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(24), dp(8), dp(24), 0);

        EditText hostInput = null;
        if (presetHost == null) {
            hostInput = new EditText(this);
            hostInput.setHint("设备地址，例如电脑的 IP 地址");
            hostInput.setSingleLine(true);
            hostInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            box.addView(hostInput);
        }
        ServerConfig known = presetHost != null ? SmbShareManager.findKnownHost(this, presetHost) : null;
        EditText userInput = new EditText(this);
        userInput.setHint("用户名（来宾访问可留空）");
        userInput.setSingleLine(true);
        if (known != null) {
            userInput.setText(known.user);
        }
        box.addView(userInput);
        EditText passInput = new EditText(this);
        passInput.setHint("密码");
        passInput.setSingleLine(true);
        passInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        box.addView(passInput);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(presetHost == null ? "连接共享设备" : "连接 " + presetHost);
        builder.setView(box);
        builder.setPositiveButton("连接", new SmbConnectClickListener(presetHost, hostInput, this, userInput, passInput));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /** A non-cancelable wait dialog with message; the message view is loadingText until it closes. */
    public final AlertDialog showProgressDialog(String message) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(24), dp(24), dp(24), dp(24));
        ProgressBar bar = new ProgressBar(this);
        bar.setIndeterminate(true);
        box.addView(bar);
        TextView text = new TextView(this);
        text.setText(message);
        text.setTextSize(16);
        text.setPadding(dp(16), 0, 0, 0);
        box.addView(text);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(box).create();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DismissHandler(0, this));
        loadingText = text;
        dialog.show();
        return dialog;
    }

    private static boolean sameFolder(String a, String b) {
        return SmbShareManager.ensureTrailingSlash(a).equalsIgnoreCase(SmbShareManager.ensureTrailingSlash(b));
    }

    // smb://host/share/a/b/ -> smb://host/share/a/
    private static String parentOf(String path) {
        String trimmed = path;
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        int slash = trimmed.lastIndexOf('/');
        return slash >= 0 ? trimmed.substring(0, slash + 1) : path;
    }
}
