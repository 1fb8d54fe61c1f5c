/*
 * Bundles several unrelated one-argument callbacks into one Function1, and kind chooses which one
 * runs. Each branch casts target and the argument to the types it expects, so a kind paired with
 * the wrong target type makes invoke throw ClassCastException. Kinds 0 to 5 act by side effect and
 * return Unit. Kind 6 converts a dp value to pixels and returns an Integer.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import com.telvidex.app.AboutActivity;
import com.telvidex.app.PlayerActivity;
import com.telvidex.app.SmbActivity;
import com.telvidex.app.TransferService;
import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ActionFunction extends Lambda implements Function1, ScanListener {
    /**
     * Selects the branch in invoke. Any value outside 0 to 6 falls to default and does nothing.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch. For kinds 0, 2, 3, 4, 5 and 6 it is an activity or service;
     * for kind 1 it is the string appended to the trail.
     */
    public final Object target;

    public ActionFunction(int kind, Object target) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                String url = (String) arg;
                AboutActivity activity = (AboutActivity) this.target;
                try {
                    // If no installed app handles ACTION_VIEW for the URL, startActivity throws,
                    // and a long toast is shown instead.
                    Uri webpage = Uri.parse(url);
                    activity.startActivity(new Intent("android.intent.action.VIEW", webpage));
                } catch (Exception e) {
                    Toast.makeText(activity, "没有找到浏览器", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Appends target to the arrow-separated trail stored under the map key, then
                // writes back only the newest 8 steps.
                LinkedHashMap map = (LinkedHashMap) arg;
                String prev = (String) map.get("轨迹");
                Object steps;
                if (prev != null) {
                    ArrayList filtered = new ArrayList<>();
                    steps = filtered;
                    // Splitting on the arrow and dropping blank pieces means a leading, trailing
                    // or doubled arrow never produces an empty step.
                    for (Object step : StringsKt.split(prev, new String[]{"→"}, false, 0)) {
                        if (!StringsKt.isBlank((String) step)) {
                            filtered.add(step);
                        }
                    }
                } else {
                    steps = CollectionsKt.emptyList();
                }
                ArrayList list = (ArrayList) CollectionsKt.plus((Collection) steps, (String) target);
                int size = list.size();
                // 只保留最近 8 条
                List recent;
                // Example: 10 steps after appending gives size - 8 = 2, so indices 2 to 9 are kept
                // and the oldest two are dropped.
                if (8 >= size) {
                    recent = CollectionsKt.toList(list);
                } else {
                    ArrayList last = new ArrayList<>(8);
                    for (int i = size - 8; i < size; i++) {
                        last.add(list.get(i));
                    }
                    recent = last;
                }
                // A limit of -1 means joinToString never truncates, so the ellipsis argument is
                // never used.
                map.put("轨迹", CollectionsKt.joinToString(recent, "→", "", "", -1, "...", null));
                return Unit.INSTANCE;
            }
            case 2: {
                PlayerActivity player = (PlayerActivity) target;
                // flags is a bit set, and each bit is tested separately, so one call can run
                // several updates.
                int flags = ((Number) arg).intValue();
                if ((flags & 1) != 0) {
                    // Bit 1 reopens the playlist. Because of the else-if, it takes precedence over
                    // bit 2.
                    PlayerActivity.openPlaylistDefault(player, true, 2);
                } else if ((flags & 2) != 0 && !player.paused && player.itemShown && !player.playlist.isEmpty()
                        && !((MediaItem) player.playlist.get(player.index)).isVideo) {
                    // Bit 2 only reschedules while a photo is shown and playback is not paused.
                    // Seconds become milliseconds, so 5 becomes 5000.
                    player.scheduleAdvance(PrefsKt.getPhotoIntervalSec(player) * 1000L);
                }

                if ((flags & 8) != 0) {
                    ExoPlayer controller = player.player;
                    if (controller != null) {
                        // Muted maps to volume 0, otherwise full volume 1.
                        controller.setVolume(PrefsKt.isVideoMuted(player) ? 0.0F : 1.0F);
                    }
                }

                if ((flags & 16) != 0) {
                    ImageView view = player.currentPhotoView;
                    if (view != null) {
                        // Scale is reapplied only when the current view is one of the two photo
                        // views; any other view is left alone.
                        if (view != player.photoViewA) {
                            if (view == player.photoViewB) {
                                PlayerActivity.applyPhotoScale(player, view);
                            }
                        } else {
                            PlayerActivity.applyPhotoScale(player, view);
                        }
                    }
                }

                if ((flags & 64) != 0) {
                    player.updateWatermark();
                }

                return Unit.INSTANCE;
            }
            case 3: {
                SmbActivity activity = (SmbActivity) this.target;
                int value = ((Number) arg).intValue();
                // The value is passed to the UI thread inside a runnable, so the view work runs on
                // the main thread.
                activity.runOnUiThread(new UiUpdateRunnable(value, 0, activity));
                return Unit.INSTANCE;
            }
            case 4: {
                boolean launch = (Boolean) arg;
                // Both restart flags are set before the launch check, so they hold even when
                // launch is false or startActivity throws.
                PlayerActivity.pendingRestart = true;
                PlayerActivity.pendingReloadAll = true;
                if (launch) {
                    try {
                        TransferService service = (TransferService) target;
                        // NEW_TASK is needed to start an activity from a service context.
                        // SINGLE_TOP with CLEAR_TOP reuses a running player instead of stacking
                        // another.
                        Intent intent = new Intent(service, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        service.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                WallPlayerActivity activity = (WallPlayerActivity) target;
                int changed = ((Number) arg).intValue();
                if ((changed & 2) != 0) {
                    // Removes the pending tick before rescheduling, so the old and new timers do
                    // not both fire. A new one is scheduled only if some wall, page group or
                    // browse tile exists.
                    WallShineRunner tick = activity.pendingTick;
                    if (tick != null) {
                        activity.handler.removeCallbacks(tick);
                    }
                    if (!activity.wallViews.isEmpty() || !activity.pageGroups.isEmpty() || !activity.browseTiles.isEmpty()) {
                        WallPlayerActivity.scheduleAdvance(activity);
                    }
                }

                // Bit 32 leaves select mode, but only when it is active.
                if ((changed & 32) != 0 && activity.selectMode) {
                    activity.exitSelectMode();
                }

                return Unit.INSTANCE;
            }
            case 6:
                // Multiplies by display density and truncates; for example, 10 at density 2.75
                // gives 27.
                return (int) (((Number) arg).intValue() * ((Activity) target).getResources().getDisplayMetrics().density);
            default:
                return Unit.INSTANCE;
        }
    }
}
