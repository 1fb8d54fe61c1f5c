/*
 * Chooses which album source to open after a USB change and hands the result to the UI thread
 * through CandidateDialogRunnable. When findAlbumCandidates returns more than one entry, the whole
 * list goes to the list constructor. Otherwise a single directory is resolved and passed to the
 * other constructor. The resume flag is forwarded unchanged in both cases.
 */
package app.media;

import com.telvidex.app.PlayerActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UsbSwitchTask extends Lambda implements Function0 {

    public final PlayerActivity activity;

    public final boolean resume;

    public UsbSwitchTask(PlayerActivity activity, boolean resume) {
        super(0);

        this.activity = activity;
        this.resume = resume;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        List list;
        try {
            list = MediaFormats.instance.findAlbumCandidates(activity);
        } catch (Throwable unused) {
            // A failed lookup counts as no candidates, which sends control down the single-path
            // branch.
            list = CollectionsKt.emptyList();
        }
        boolean multiple = list.size() > 1;
        boolean resume = this.resume;
        if (multiple) {

            CandidateDialogRunnable candidateDialogRunnable = new CandidateDialogRunnable(activity, list, resume);
            activity.runOnUiThread(candidateDialogRunnable);
        } else {
            // Zero or one candidate lands here. The fallback order is external media path, then
            // best volume key, then, on phones only, the primary album key, and lookup exceptions
            // count as no result.
            String playingPlaylistDir = MediaFormats.instance.findExternalMediaPath();

            if (playingPlaylistDir == null) {
                String usbKey = null;
                try {
                    usbKey = MediaFormats.findBestVolumeKey(activity);
                } catch (Throwable unused2) {
                }
                if (usbKey != null) {
                    playingPlaylistDir = usbKey;
                } else if (AppUtils.isPhone(activity)) {
                    try {
                        playingPlaylistDir = MediaFormats.findPrimaryAlbumKey(activity);
                    } catch (Throwable unused3) {
                        playingPlaylistDir = null;
                    }
                } else {
                    playingPlaylistDir = null;
                }
            }

            // playingPlaylistDir may still be null here when every fallback fails.
            CandidateDialogRunnable candidateDialogRunnable = new CandidateDialogRunnable(playingPlaylistDir, activity, resume);
            activity.runOnUiThread(candidateDialogRunnable);
        }
        return Unit.INSTANCE;
    }
}
