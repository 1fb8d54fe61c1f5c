package com.telvidex.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.media.AppUtils;
import app.media.DispatchRunnable;
import app.media.TransferLineTask;
import app.media.TransferServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;

/**
 * Phone transfer screen. Extra mode: "upload" (default; the upload page of TransferServer) or
 * "current" (the page that saves what is playing; full version only). Shows the page address
 * for the phone's browser, as text and as a QR code (zxing) for the phone to scan, and the last
 * 6 lines of the transfer log.
 */
public final class TransferActivity extends AppCompatActivity {
    public static int defaultMode;

    public String mode;
    public TextView urlView;
    public ImageView qrView;
    public TextView logView;
    public final ArrayDeque lines = new ArrayDeque();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TransferServer attached;
    public boolean resumed;

    // Waits for the service's server, then keeps it from stopping as idle while the screen is open.
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            TransferServer s = TransferService.server;
            if (s == null) {
                AppUtils.startTransferService(TransferActivity.this);
            } else {
                s.lastAccessTime = System.currentTimeMillis();
            }
            if (s != attached) {
                attach(s);
            }
            handler.postDelayed(this, s == null ? 500L : 30000L);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String m = getIntent().getStringExtra("mode");
        mode = "current".equals(m) ? "current" : "upload";
        if (mode.equals("current") && !AppUtils.isFullVersion(this)) {
            Toast.makeText(this, "下载照片到手机是永久版功能\n（免费版每天可扫码上传 1 张，按上键）", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        AppUtils.applyTvDensity(this, true);

        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setText(mode.equals("current") ? "用手机保存正在播放的照片" : "用手机上传照片到电视");
        root.addView(title);

        TextView hint = new TextView(this);
        hint.setTextSize(15);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, pad / 2, 0, pad / 2);
        hint.setText("手机和电视连着同一个WiFi，用手机浏览器打开下面的地址：");
        root.addView(hint);

        urlView = new TextView(this);
        urlView.setTextSize(22);
        urlView.setGravity(Gravity.CENTER);
        urlView.setTextIsSelectable(true);
        urlView.setText("正在启动传输服务…");
        root.addView(urlView);

        qrView = new ImageView(this);
        qrView.setPadding(0, pad / 2, 0, 0);
        root.addView(qrView, new LinearLayout.LayoutParams(pad * 10, pad * 10));

        logView = new TextView(this);
        logView.setTextSize(14);
        logView.setPadding(0, pad, 0, 0);
        root.addView(logView);

        setContentView(root);
        AppUtils.startTransferService(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (urlView == null) {
            return;
        }
        resumed = true;
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public final void onPause() {
        resumed = false;
        handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(tick);
        attach(null);
        super.onDestroy();
    }

    /** Shows the page address of server and routes its log lines here (null detaches). */
    public final void attach(TransferServer server) {
        TransferServer old = attached;
        if (old != null) {
            old.progressListener = null;
            old.logListener = null;
            old.activationListener = null;
        }
        attached = server;
        if (urlView == null || isFinishing()) {
            attached = null;
            return;
        }
        if (server == null) {
            urlView.setText("正在启动传输服务…");
            return;
        }
        server.progressListener = new TransferLineTask(this, lines, logView, 0);
        server.logListener = new TransferLineTask(this, lines, logView, 1);
        server.activationListener = new Function0() {
            @Override
            public Object invoke() {
                runOnUiThread(new DispatchRunnable(1, TransferActivity.this));
                return Unit.INSTANCE;
            }
        };
        String ip = localAddress();
        if (ip == null) {
            urlView.setText("电视还没有联网：请先把电视连上WiFi");
        } else {
            urlView.setText(mode.equals("current") ? server.currentUrl(ip) : TransferServer.buildServerUrl(server, ip));
            qrView.setImageBitmap(qrCode(urlView.getText().toString(), 400));
        }
    }

    /** The QR code of text as a size x size bitmap, or null when it can't be encoded. */
    public static Bitmap qrCode(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** This device's first IPv4 address on an active non-loopback interface, or null. */
    public static String localAddress() {
        String fallback = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress a = addresses.nextElement();
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        if (a.isSiteLocalAddress()) {
                            return a.getHostAddress();
                        }
                        if (fallback == null) {
                            fallback = a.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }
}
