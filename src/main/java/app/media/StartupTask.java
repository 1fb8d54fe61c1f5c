/*
 * Startup and background jobs for MainActivity, run through invoke and chosen by classId; every
 * branch returns Unit. Branch 0 restores settings and the license and decides whether access is
 * verified. Branch 1 migrates media folders and rewrites license files, and branch 2 records that
 * the home hint was shown. Any other classId looks for an album to open. Failures in the restore,
 * migration and lookup calls are swallowed, and work that touches the screen is handed to
 * runOnUiThread as a MainTask or ActivityTask.
 */
package app.media;

import android.app.Activity;

import com.telvidex.app.MainActivity;

import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartupTask extends Lambda implements Function0 {
    public final int classId;
    public final MainActivity activity;

    public StartupTask(MainActivity activity, int classId) {
        super(0);
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                boolean enabled = false;
                boolean settingsRestored = false;
                // A restore that throws counts the same as one that restored nothing.
                try {
                    settingsRestored = AppUtils.restoreSettings(this.activity);
                } catch (Exception unused) {
                }
                boolean licenseRestored = false;
                try {
                    licenseRestored = AppUtils.restoreLicenseFromBackup(this.activity);
                } catch (Exception unused2) {
                }
                boolean previous = MainActivity.accessVerified;
                Set keys = PrefsKt.protectedKeys;
                // While a restore is pending the digest check is skipped and access stays false.
                if (!PrefsKt.isPendingRestore(this.activity)) {
                    MainActivity context = this.activity;
                    Intrinsics.checkNotNullParameter(context, "ctx");
                    String expected = SignatureDigest.encodedKey;
                    int matched;
                    // cached is negative until computed, then 1 for a match and 0 otherwise
                    if (SignatureDigest.cachedIndex >= 0) {
                        if (SignatureDigest.cachedIndex == 1) {
                            matched = 1;
                        } else {
                            matched = 0;
                        }
                    } else {
                        matched = 0;
                        // A failure while reading the digest still stores 0, so later calls reuse
                        // the mismatch instead of retrying.
                        try {
                            matched = Intrinsics.areEqual(SignatureDigest.getSigningDigest(context), SignatureDigest.encodedKey) ? 1 : 0;
                        } catch (Exception unused3) {
                        }
                        SignatureDigest.cachedIndex = matched;
                    }
                    // Access needs both a matching digest and a non-zero activated type.
                    if (matched != 0 && PrefsKt.getActivatedType(context) != 0) {
                        enabled = true;
                    }
                }
                // Written on every run of this branch, so a pending restore or a failed check
                // clears an earlier true.
                MainActivity.accessVerified = enabled;
                // The activity is refreshed on the UI thread only when one of the restores
                // reported success.
                if (settingsRestored || licenseRestored) {
                    MainActivity context = this.activity;
                    context.runOnUiThread(new MainTask(context, 1));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MainActivity context = this.activity;
                // Each step has its own try, so a failed migration does not stop the license files
                // from being written.
                try {
                    MediaFormats scanner = MediaFormats.instance;
                    MediaFormats.migrateLegacyFolders(context);
                } catch (Exception unused) {
                }
                try {
                    if (AppUtils.isPaidLicense(context)) {
                        AppUtils.writeLicenseFiles(context);
                    }
                } catch (Exception unused2) {
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Set keys = PrefsKt.protectedKeys;
                MainActivity context = this.activity;
                Intrinsics.checkNotNullParameter(context, "<this>");
                PrefsKt.getPrefs(context).edit().putBoolean("home_hint_shown", true).apply();
                return Unit.INSTANCE;
            }
            default: {
                Activity activity = this.activity;
                List candidates;
                // Any Throwable from the lookup, not just an Exception, falls back to an empty
                // list.
                try {
                    candidates = MediaFormats.instance.findAlbumCandidates(activity);
                } catch (Throwable unused4) {
                    candidates = CollectionsKt.emptyList();
                }
                // When there are several candidates, they go to the UI for a choice. With one or
                // none, the list is not used and a single album key is searched for instead.
                if (candidates.size() > 1) {
                    activity.runOnUiThread(new ActivityTask(activity, 2, candidates));
                } else {
                    String albumKey = null;
                    // The key comes from the first source that gives a non-null value: the
                    // external media path, then the best volume, then, on phones only, the primary
                    // album. A throw at any step leaves the key null.
                    try {
                        String findStoragePath = MediaFormats.instance.findExternalMediaPath();
                        if (findStoragePath == null) {
                            findStoragePath = MediaFormats.findBestVolumeKey(activity);
                            if (findStoragePath == null) {
                                if (AppUtils.isPhone(activity)) {
                                    albumKey = MediaFormats.findPrimaryAlbumKey(activity);
                                }
                            } else {
                                albumKey = findStoragePath;
                            }
                        } else {
                            albumKey = findStoragePath;
                        }
                    } catch (Throwable unused5) {
                    }
                    // The UI task is posted even when the key is null.
                    activity.runOnUiThread(new ActivityTask(albumKey, 3, activity));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
