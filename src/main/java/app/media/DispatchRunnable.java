package app.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.Surface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.ui.PlayerView;

import app.config.TypefaceConfig;
import app.controller.ControllerStarter;
import app.controller.ControllerUpdater;
import app.countdown.CountdownTask;
import app.dialog.AlertDialog;
import bitmap.pool.FontFetchResult;
import app.files.FontFileMapper;
import app.fonts.EmojiMetadataRepo;
import app.fonts.FontLoadTask;
import app.metadata.MetadataReader;
import app.playback.PlaybackListener;
import app.playback.PlaybackSession;
import app.playback.PlaybackToken;
import app.player.PlaybackHolder;
import app.ref.ActivityRef;
import app.render.RenderTarget;
import app.tasks.ScheduledTask;
import app.tasks.TaskCallback;
import app.tasks.TaskListener;
import app.timing.PlaybackTimer;
import app.timing.PlayerState;
import app.typeface.TypefaceFactory;
import app.ui.AppActivity;
import app.ui.PendingTask;
import app.util.RefCounter;
import app.view.ViewHolder;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.TransferActivity;
import android.support.v4.media.session.b_2;

import java.nio.MappedByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.startAutoAdvance();
                return;
            case 1:
                this.onLicensePreviewActivated();
                return;
            case 2:
                this.hideRegionTip();
                return;
            case 3:
                this.loadFonts();
                return;
            case 4:
                this.disablePending();
                return;
            case 5:
                this.onVisibilityCheck();
                return;
            case 6:
                this.refreshControls();
                return;
            case 7:
                this.dispatchEvent();
                return;
            case 8:
                this.onMenuItemSelected();
                return;
            case 9:
                this.returnData();
                return;
            case 10:
                this.confirm();
                return;
            case 11:
                this.sync();
                return;
            case 12:
                this.onAnimationStep();
                return;
            case 13:
                this.runTask();
                return;
            case 14:
                this.accept();
                return;
            case 15:
                this.countDown();
                return;
            case 16:
                this.onWakeLockChange();
                return;
            case 17:
                this.destroy();
                return;
            default:
                this.onContainerClick();
                return;
        }
    }

    private final void startAutoAdvance() {
        MjpegPlayer mjpegPlayer = (MjpegPlayer) this.target;
        if (!mjpegPlayer.inputEnded) {
            ActivityRef activityRef = mjpegPlayer.activityRef;
            activityRef.getClass();
            ((PlayerActivity) activityRef.activity).advance(1);
        }
    }

    private final void onLicensePreviewActivated() {
        TransferActivity transferActivity = (TransferActivity) this.target;
        Toast.makeText(transferActivity, "\u6fc0\u6d3b\u6210\u529f\uff01\u5df2\u89e3\u9501\u5168\u90e8\u529f\u80fd", 1).show();
    }

    private final void hideRegionTip() {
        TextView textView = (TextView) this.target;
        textView.animate().alpha(0.0f).setDuration(600L).start();
    }

    private final void loadFonts() {
        FontLoadTask fontLoadTask = (FontLoadTask) this.target;
        Object lock = fontLoadTask.lock;
        synchronized (lock) {
            if (fontLoadTask.callback == null) {
                return;
            }
        }
        try {
            FontFetchResult fontFetchResult = fontLoadTask.fetchFonts();
            int statusCode = fontFetchResult.statusCode;
            if (statusCode == 2) {
                Object lock2 = fontLoadTask.lock;
                synchronized (lock2) {
                }
            }
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            EmojiMetadataRepo createMetadataRepo;
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            try {
                TypefaceConfig config = fontLoadTask.config;
                Context context = fontLoadTask.context;
                config.getClass();
                Typeface create = TypefaceFactory.impl.create(context, new FontFetchResult[]{fontFetchResult}, 0);
                MappedByteBuffer mapFile = FontFileMapper.mapFile(fontLoadTask.context, fontFetchResult.uri);
                if (create == null || mapFile == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                try {
                    createMetadataRepo = new EmojiMetadataRepo(create, MetadataReader.read(mapFile));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (fontLoadTask.lock) {
                b_2 fontRequestCallback = fontLoadTask.callback;
                if (fontRequestCallback != null) {
                    fontRequestCallback.F(createMetadataRepo);
                }
            }
            fontLoadTask.finish();
        } catch (Throwable throwable) {
            synchronized (fontLoadTask.lock) {
                b_2 fontRequestCallback2 = fontLoadTask.callback;
                if (fontRequestCallback2 != null) {
                    fontRequestCallback2.E(throwable);
                }
            }
            fontLoadTask.finish();
        }
    }

    private final void disablePending() {
        ((ControllerStarter) this.target).setEnabled(false);
    }

    private final void onVisibilityCheck() {
        ((ControllerUpdater) this.target).refresh();
    }

    private final void refreshControls() {
        ((PlayerView) this.target).invalidate();
    }

    private final void dispatchEvent() {
        ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) this.target;
        if (lifecycleOwner.resumedCounter == 0) {
            lifecycleOwner.pauseSent = true;
            lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
            lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            lifecycleOwner.stopSent = true;
        }
    }

    private final void onMenuItemSelected() {
        ((AppActivity) this.target).invalidateOptionsMenu();
    }

    private final void returnData() {
        PendingTask pendingTask = (PendingTask) this.target;
        Runnable runnable = pendingTask.action;
        if (runnable != null) {
            runnable.run();
            pendingTask.action = null;
        }
    }

    private final void confirm() {
        AlertDialog.dismiss((AlertDialog) this.target);
    }

    private final void sync() {
        PlaybackSession playbackSession = (PlaybackSession) this.target;
        PlaybackToken obtainToken = playbackSession.obtainToken();
        playbackSession.dispatch(obtainToken, 1028, new PlaybackListener(obtainToken, 11));
        playbackSession.player.stop();
    }

    private final void onAnimationStep() {
        PlaybackTimer playbackTimer = (PlaybackTimer) this.target;
        if (playbackTimer.elapsedMs >= 300000L) {
            PlayerState playerState = (PlayerState) playbackTimer.owner.state;
            playerState.needsRefresh = true;
            playbackTimer.elapsedMs = 0L;
        }
    }

    private final void runTask() {
        ScheduledTask scheduledTask = (ScheduledTask) this.target;
        if (!scheduledTask.done) {
            TaskCallback taskCallback = scheduledTask.callback;
            if (taskCallback != null) {
                taskCallback.onTaskDone(scheduledTask.id);
            }
            scheduledTask.scheduler.tasks.remove(scheduledTask);
            scheduledTask.done = true;
        }
    }

    private final void accept() {
        ((TaskListener) this.target).onResult(null);
    }

    private final void countDown() {
        final CountdownTask countdownTask = (CountdownTask) this.target;
        final Object lock = countdownTask.lock;
        synchronized (lock) {
            if (!countdownTask.finished) {
                final long remaining = countdownTask.remaining - 1;
                countdownTask.remaining = remaining;
                if (remaining <= 0) {
                    if (remaining < 0) {
                        countdownTask.fail(new IllegalStateException());
                    } else {
                        countdownTask.complete();
                    }
                }
            }
        }
    }

    private final void onWakeLockChange() {
        RefCounter refCounter = (RefCounter) this.target;
        int count = refCounter.count - 1;
        refCounter.count = count;
        if (count <= 0) {
            if (count < 0) {
                throw new IllegalStateException(String.valueOf(refCounter.count));
            }
            refCounter.owner.onZero();
        }
    }

    private final void destroy() {
        RenderTarget renderTarget = (RenderTarget) this.target;
        Surface surface = renderTarget.surface;
        if (surface != null) {
            for (PlaybackHolder holder : (CopyOnWriteArrayList<PlaybackHolder>) renderTarget.holders) {
                holder.player.setVideoSurface(null);
            }
        }
        SurfaceTexture surfaceTexture = renderTarget.texture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        renderTarget.texture = null;
        renderTarget.surface = null;
    }

    private final void onContainerClick() {
        ((ViewHolder) this.target).getClass();
    }
}
