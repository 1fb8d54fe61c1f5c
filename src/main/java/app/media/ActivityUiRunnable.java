package app.media;

import com.telvidex.app.SmbActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Pair;

/**
 * Posted by SmbTask 0 with the folders of SmbActivity.currentPath (name, url pairs), or null when
 * the folder could not be read. Hands them to ActivityTask kind 7, which shows the list or the
 * error dialog. SmbShareManager lists kotlin.Pair entries, which the list screen reads as they
 * are; the same list is kept as savedShares for the item clicks.
 */
public final class ActivityUiRunnable implements Runnable {
    public final SmbActivity activity;
    public final int kind;
    public final List folders;

    public ActivityUiRunnable(SmbActivity smbActivity, int kind, List folders) {
        this.activity = smbActivity;
        this.kind = kind;
        this.folders = folders;
    }

    @Override
    public final void run() {
        SmbActivity act = this.activity;
        // The user may have left the browser (or the screen) while the folder was being read.
        if (act.isFinishing() || !act.browsing) {
            return;
        }
        List<Pair> shown = null;
        if (this.folders != null) {
            shown = new ArrayList<>(this.folders.size());
            for (Object o : this.folders) {
                if (o instanceof Pair) {
                    shown.add((Pair) o);
                }
            }
        }
        act.savedShares = shown != null ? shown : Collections.<Pair>emptyList();
        new ActivityTask(act, this.kind, shown).run();
    }
}
