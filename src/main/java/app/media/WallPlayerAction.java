/*
 * Runs one of several WallPlayerActivity tasks, chosen by the integer action code given at
 * construction, each time invoke() is called. The branches update a preference, open a dialog for
 * managing favorite photos, rebuild the scene overlay, read or flip the activity's reversed flag,
 * repaint tile frames, or load and sort media items. All of them read or write fields of the
 * captured activity. The media-loading branch decodes in batches and then posts WallActionRunnable
 * code 9 to the UI thread.
 */
package app.media;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * One class stands in for many zero-argument callbacks; the action field alone decides which
 * branch a given instance runs.
 */
public final class WallPlayerAction extends Lambda implements Function0 {
    public final int action;
    public final WallPlayerActivity activity;

    public WallPlayerAction(WallPlayerActivity activity, int action) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 6 have their own branches; any other code, including negatives, reaches
        // default and finishes the activity.
        switch (this.action) {
            case 0:
                {
                    WallPlayerActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "<this>");
                    // apply() queues the preference write asynchronously instead of blocking the
                    // caller as commit() would.
                    PrefsKt.getPrefs(activity).edit().putBoolean("wall_hint_shown", true).apply();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    WallPlayerActivity activity = this.activity;
                    activity.getClass();
                    // Taking a list snapshot here means the adapter's mutable copy built below can
                    // be edited without changing the stored favorites collection.
                    List favorites = CollectionsKt.toList(PrefsKt.getFavoritePhotos(activity));
                    if (favorites.isEmpty()) {
                        // With no favorites no dialog is built; the long toast picks one of two
                        // texts depending on whether the device is a television.
                        Toast.makeText(activity, AppUtils.isTelevision(activity) ? "还没有精选照片\n播放照片时按「确定」键，把喜欢的设为精选" : "还没有精选照片\n播放照片时双击屏幕，把喜欢的设为精选", Toast.LENGTH_LONG).show();
                    } else {
                        // Ref wrappers let the click listener, the clear button and the dismiss
                        // handler share and update one boolean.
                        Ref.BooleanRef dirty = new Ref.BooleanRef();
                        WallPhotoAdapter adapter = new WallPhotoAdapter(activity, CollectionsKt.toMutableList(favorites));
                        ListView listView = new ListView(activity);
                        listView.setAdapter(adapter);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(listView);
                        // Null listeners keep the buttons' default close behavior for now; the
                        // neutral button gets its real listener only after show().
                        builder.setNeutralButton("清空全部", null);
                        builder.setNegativeButton("关闭", null);
                        AlertDialog dialog = builder.create();
                        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                        // Starts at -1 before WallCountTask has run; the click listener, the title
                        // update and the count task all share this one IntRef.
                        Ref.IntRef aliveCount = new Ref.IntRef();
                        aliveCount.element = -1;
                        listView.setOnItemClickListener(new FavoriteDeleteListener(adapter, dirty, aliveCount, activity, dialog));
                        WallPlayerActivity.updateManageTitle(adapter, aliveCount, activity, dialog);
                        // Kotlin's thread() with start=true and isDaemon=false begins
                        // WallCountTask at once on a new non-daemon thread; priority -1 leaves the
                        // default priority.
                        ThreadsKt.thread(true, false, null, null, -1, new WallCountTask(adapter, aliveCount, activity, dialog));
                        dialog.setOnDismissListener(new DialogDismissHandler(dirty, 2, activity));
                        dialog.show();
                        // getButton returns a button only once the dialog is shown, so this must
                        // follow show(); setting the listener directly keeps the neutral button
                        // from closing the dialog on its own.
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ActivateOrClearClickListener(adapter, dirty, dialog, activity, 1));
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    WallPlayerActivity wallPlayerActivity = this.activity;
                    OverlayView overlayView = wallPlayerActivity.overlayView;
                    if (overlayView != null) {
                        ViewGroup viewGroup = wallPlayerActivity.root;
                        if (viewGroup == null) {
                            // Reading root before it is set throws here, so this branch needs the
                            // activity's layout to be built already.
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }
                        viewGroup.removeView(overlayView);
                    }
                    // Cleared even when no overlay was attached, so showOverlay below never finds
                    // a stale reference.
                    wallPlayerActivity.overlayView = null;
                    ImageView imageView = wallPlayerActivity.currentImageView;
                    if (imageView != null) {
                        String sceneBackground = PrefsKt.getSceneBackground(wallPlayerActivity, wallPlayerActivity.currentUri);
                        // An effect config hides the photo and draws an overlay instead; otherwise
                        // the photo is shown again and reloaded with a duration of 300.
                        if (AppUtils.isEffectConfig(sceneBackground)) {
                            imageView.setVisibility(View.GONE);
                            wallPlayerActivity.showOverlay(sceneBackground);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            wallPlayerActivity.loadWithDuration(wallPlayerActivity.currentUri, imageView, 300);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                // Boxed because invoke returns Object; this is the only branch that returns
                // something other than Unit.
                return Boolean.valueOf(this.activity.reversed);
            case 4:
                {
                    WallPlayerActivity activity = this.activity;
                    activity.reversed = !activity.reversed;
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    WallPlayerActivity wallPlayerActivity = this.activity;
                    int browseIndex = 0;
                    int selectIndex = 0;
                    for (Object o : wallPlayerActivity.selectTiles) {
                        int nextIndex = selectIndex + 1;
                        // A negative index can only come from int overflow past Integer.MAX_VALUE
                        // tiles, which Kotlin's indexed loop reports as an error.
                        if (selectIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View tile = (FrameLayout) o;
                        int[] colorPalette = wallPlayerActivity.colorPalette;
                        // Colors repeat by modulo: with a 5-color palette, tile 7 gets
                        // colorPalette[2]. Select tiles pass 14 dp to buildFrame and browse tiles
                        // pass 17 dp.
                        tile.setBackground(GroupThemesKt.buildFrame(wallPlayerActivity, colorPalette[selectIndex % colorPalette.length], wallPlayerActivity.dpToPx(14)));
                        selectIndex = nextIndex;
                    }
                    for (Object o : wallPlayerActivity.browseTiles) {
                        int nextIndex = browseIndex + 1;
                        if (browseIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View tile = (FrameLayout) o;
                        int[] tileColors = wallPlayerActivity.tileColors;
                        tile.setBackground(GroupThemesKt.buildFrame(wallPlayerActivity, tileColors[browseIndex % tileColors.length], wallPlayerActivity.dpToPx(17)));
                        browseIndex = nextIndex;
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Pair shineSource = AppUtils.pickShineSource(this.activity);
                    this.activity.running = (Boolean) shineSource.getSecond();
                    this.activity.allItems = (List) shineSource.getFirst();
                    // Caps the set at 120: 300 items are shuffled with a nanoTime-seeded Random
                    // and only the first 120 are kept, while 120 or fewer keep their order.
                    if (this.activity.allItems.size() > 120) {
                        WallPlayerActivity wallPlayerActivity = this.activity;
                        wallPlayerActivity.allItems = CollectionsKt.take(CollectionsKt.shuffled(wallPlayerActivity.allItems, RandomKt.Random(System.nanoTime())), 120);
                    }
                    WallPlayerActivity activity = this.activity;
                    // The orientation cache is loaded into imageTags before decoding and written
                    // back afterwards, so decodeAll can use and extend it.
                    AppUtils.loadOrientationCache(activity, activity.imageTags);
                    ArrayList portrait = new ArrayList();
                    ArrayList landscape = new ArrayList();
                    // Decode in chunks of 24 and sort each item into one of the two lists.
                    for (int start = 0; start < this.activity.allItems.size() && !this.activity.destroyed; start += 24) {
                        List allItems = this.activity.allItems;
                        // With 50 items the chunks are [0,24), [24,48) and [48,50); min stops the
                        // last chunk at the list's end.
                        List chunk = allItems.subList(start, Math.min(start + 24, allItems.size()));
                        WallPlayerActivity decoder = this.activity;
                        for (Pair pair : (List<Pair>) decoder.decodeAll(chunk)) {
                            MediaItem mediaItem = (MediaItem) pair.getFirst();
                            (((Boolean) pair.getSecond()).booleanValue() ? portrait : landscape).add(mediaItem);
                        }
                    }
                    Random seed = RandomKt.Random(System.nanoTime());
                    this.activity.shuffledA = CollectionsKt.shuffled(portrait, seed);
                    // Each list is shuffled with its own Random, the second seeded from a later
                    // nanoTime plus one, so the two orders come out different.
                    this.activity.shuffledB = CollectionsKt.shuffled(landscape, RandomKt.Random(System.nanoTime() + 1));
                    AppUtils.saveOrientationCache(this.activity, this.activity.imageTags);
                    // shuffledA and shuffledB are assigned before code 9 is posted, so the
                    // UI-thread step sees both lists.
                    this.activity.runOnUiThread(new WallActionRunnable(this.activity, 9));
                    return Unit.INSTANCE;
                }
            default:
                // Any unmatched code closes the activity and returns Unit.
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
