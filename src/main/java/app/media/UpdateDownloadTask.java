/*
 * Runs one of three jobs as a Kotlin Function0, chosen by mode. Mode 0 sends an activation code
 * and hands the Result to DeferredAction mode 0 on the UI thread. Mode 1 sets a flag bit, saves
 * and restyles a button. Any other mode downloads an update APK into the cache, trying the given
 * URL and then an http form of it. The download polls a shared cancel flag, posts progress through
 * UiUpdateRunnable, and passes the file to UiTask only if it matches the installed app's package
 * and signatures; otherwise DownloadFinisher receives the last error.
 */
package app.media;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvidex.app.ActivationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import tasks.DownloadFinisher;

public final class UpdateDownloadTask extends Lambda implements Function0 {
    public final int mode;
    /**
     * Field roles depend on the constructor: the mode 1 constructor keeps an IntRef of flags, a
     * save callback, the activity, a button and a text; the other keeps an activity, a URL or
     * code, and three objects that each mode casts for itself.
     */
    public final Object context;
    public final Object callback;
    public final KeyEvent.Callback view;
    public final Object button;
    public final String url;

    /**
     * This constructor always builds mode 1.
     */
    public UpdateDownloadTask(Ref.IntRef flags, Function0 save, AppCompatActivity activity, Button button, String text) {
        super(0);
        this.mode = 1;
        this.context = flags;
        this.callback = save;
        this.view = activity;
        this.button = button;
        this.url = text;
    }

    public UpdateDownloadTask(Activity activity, String url, Object button, View callback, KeyEvent.Callback view, int mode) {
        super(0);
        this.mode = mode;
        this.context = activity;
        this.url = url;
        this.button = button;
        this.callback = callback;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                String code = this.url;
                ActivationActivity activity = (ActivationActivity) this.context;
                Result result = AppUtils.activate(activity, code);
                // Sync and refresh run only for a nonzero result type, the same case in which
                // DeferredAction finishes the activity.
                if (result.type != 0) {
                    // Failures of these follow-up steps are ignored.
                    try {
                        AppUtils.syncActivation(activity);
                    } catch (Exception e) {
                    }
                    try {
                        AppUtils.refreshActivation(activity);
                    } catch (Exception e) {
                    }
                }
                Button activateButton = (Button) this.button;
                EditText input = (EditText) this.callback;
                TextView status = (TextView) this.view;
                activity.runOnUiThread(new DeferredAction(activateButton, result, activity, input, status, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                ((Ref.IntRef) this.context).element |= 0x80;
                ((Function0) this.callback).invoke();
                AppUtils.updateStyleButton((AppCompatActivity) this.view, (Button) this.button, this.url);
                return Unit.INSTANCE;
            }
            default: {
                Activity activity = (Activity) this.context;
                File cacheDir = activity.getCacheDir();
                File file = new File(cacheDir, "update.apk");
                String[] candidates = new String[2];
                candidates[0] = this.url;
                candidates[1] = StringsKt.replace(candidates[0], "https://", "http://", false);
                List list = CollectionsKt.listOf(candidates);
                // Each distinct URL is tried in order until one download succeeds.
                List urls = CollectionsKt.toList(new LinkedHashSet(list));
                // Holds the exception from the last failed attempt for DownloadFinisher.
                Ref.ObjectRef lastError = new Ref.ObjectRef();
                Iterator iterator = urls.iterator();
                int index = 0;
                AlertDialog dialog = (AlertDialog) this.view;
                AtomicBoolean cancelled = (AtomicBoolean) this.button;
                while (iterator.hasNext()) {
                    String url = (String) iterator.next();
                    try {
                        String asciiUrl = new URI(url).toASCIIString();
                        URLConnection connection = new URL(asciiUrl).openConnection();
                        // 8 s to connect and 15 s per read; a timeout throws and moves on to the
                        // next URL.
                        connection.setConnectTimeout(8000);
                        connection.setReadTimeout(15000);
                        // This is -1 when the server sends no length, and then no progress is
                        // posted.
                        int contentLength = connection.getContentLength();
                        InputStream inputStream = connection.getInputStream();
                        ProgressBar progressBar = (ProgressBar) this.callback;
                        try {
                            // Every attempt writes to the same update.apk, truncating anything an
                            // earlier failed attempt left.
                            FileOutputStream stream = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[65536];
                                long written = 0L;
                                while (true) {
                                    // Cancellation is polled before every read of up to 64 KiB, so
                                    // it takes effect within one buffer or one read timeout.
                                    if (cancelled.get()) {
                                        throw new Exception("cancelled");
                                    }
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    stream.write(buffer, 0, read);
                                    written += (long) read;
                                    if (contentLength > 0) {
                                        // written is a long, so 100 * written cannot overflow; for
                                        // example, 500000 of 2000000 bytes gives 25.
                                        int percent = (int) (100 * written / contentLength);
                                        activity.runOnUiThread(new UiUpdateRunnable(percent, 1, progressBar));
                                    }
                                }
                            } catch (Throwable t) {
                                // As in a Kotlin use block, the stream is closed with the failure
                                // attached before it is rethrown, and closed normally after the
                                // loop.
                                CloseableKt.closeFinally(stream, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(stream, null);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(inputStream, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                        // Checked again after both streams are closed, because the loop exits on
                        // end of stream without polling the flag.
                        if (cancelled.get()) {
                            throw new Exception("cancelled");
                        }
                        // The signature check runs only on a complete, closed file; a mismatch
                        // counts like any other failure, and the next URL is tried.
                        if (!isSignedLikeInstalledApp(activity, file)) {
                            throw new Exception("update package signature does not match the installed app");
                        }
                        activity.runOnUiThread(new UiTask(dialog, activity, file));
                        return Unit.INSTANCE;
                    } catch (Exception e) {
                        lastError.element = e;
                        // A cancel is still recorded as the last error but is not logged.
                        if (!Objects.equals(e.getMessage(), "cancelled")) {
                            AppLogger log = AppLogger.INSTANCE;
                            log.logMessage(activity, "\u3010\u66f4\u65b0\u4e0b\u8f7d\u3011\u5931\u8d25\uff1a" + url + "\n"
                                    + e.getClass().getSimpleName() + ": " + e.getMessage());
                            // The http fallback note is logged only after the first URL fails and
                            // a second one exists.
                            if (index == 0 && urls.size() > 1) {
                                log.logMessage(activity, "\u3010\u66f4\u65b0\u4e0b\u8f7d\u3011HTTPS \u5931\u8d25\uff0c\u6539\u7528 HTTP \u91cd\u8bd5\u2026");
                            }
                        }
                    }
                    index++;
                }
                // Reached only when no attempt returned, so any partial file is removed before the
                // finisher reports the outcome.
                file.delete();
                activity.runOnUiThread(new DownloadFinisher(dialog, cancelled, activity, lastError, 3));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Returns true only when the APK parses, names this app's package and has a non-empty
     * signature set equal to the installed app's; lookup failures throw to the caller's catch.
     */
    private static boolean isSignedLikeInstalledApp(Activity activity, File apk) throws Exception {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        // Sets make the order of signatures irrelevant, but the members must match: one extra
        // signature on either side gives false.
        return new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
    }
}
