package com.telvidex.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.media.ActionFunction;
import app.media.TransferServer;

/**
 * Runs the LAN transfer server (TransferServer, port 8765) for the phone upload / download pages.
 * Started by the app at launch (AppUtils.startTransferService) and by TransferActivity; stops
 * itself when the server has not been used for IDLE_MS (TransferServer.lastAccessTime).
 * TransferActivity attaches the log and activation listeners while it is open.
 */
public final class TransferService extends Service {
    public static TransferServer server;

    static final long IDLE_MS = 30L * 60L * 1000L;
    static final long CHECK_MS = 60L * 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            TransferServer s = server;
            if (s == null || System.currentTimeMillis() - s.lastAccessTime > IDLE_MS) {
                stopSelf();
                return;
            }
            handler.postDelayed(this, CHECK_MS);
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        startServer();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (server == null) {
            startServer();
        }
        return START_STICKY;
    }

    private void startServer() {
        handler.removeCallbacks(idleCheck);
        TransferServer s = new TransferServer(getApplicationContext());
        // After each file: argument = whether the whole batch is in; then the player reloads.
        s.batchListener = new ActionFunction(4, this);
        try {
            s.start();
        } catch (Exception e) {
            server = null;
            stopSelf();
            return;
        }
        server = s;
        handler.postDelayed(idleCheck, CHECK_MS);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(idleCheck);
        TransferServer s = server;
        server = null;
        if (s != null) {
            try {
                s.stop();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
