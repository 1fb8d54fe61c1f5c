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
import java.util.Set;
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

public final class WallPlayerTask2 extends Lambda implements Function0 {
    public final int action;
    public final WallPlayerActivity activity;

    public WallPlayerTask2(WallPlayerActivity wallPlayerActivity, int i) {
        super(0);
        this.action = i;
        this.activity = wallPlayerActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                {
                    Set set = PrefsKt.protectedKeys;
                    WallPlayerActivity this$0 = this.activity;
                    Intrinsics.checkNotNullParameter(this$0, "<this>");
                    PrefsKt.getPrefs(this$0).edit().putBoolean("wall_hint_shown", true).apply();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int companion = WallPlayerActivity.Companion;
                    WallPlayerActivity this$0 = this.activity;
                    this$0.getClass();
                    List favorites = CollectionsKt.toList(PrefsKt.getFavoritePhotos(this$0));
                    if (favorites.isEmpty()) {
                        Toast.makeText(this$0, AppUtils.isTelevision(this$0) ? "还没有精选照片\n播放照片时按「确定」键，把喜欢的设为精选" : "还没有精选照片\n播放照片时双击屏幕，把喜欢的设为精选", 1).show();
                    } else {
                        Ref.BooleanRef dismissFlag = new Ref.BooleanRef();
                        WallPhotoAdapter adapter = new WallPhotoAdapter(this$0, CollectionsKt.toMutableList(favorites));
                        ListView listView = new ListView(this$0);
                        listView.setAdapter(adapter);
                        AlertDialog.Builder view = new AlertDialog.Builder(this$0).setView(listView);
                        view.setNeutralButton("清空全部", null);
                        view.setNegativeButton("关闭", null);
                        AlertDialog create = view.create();
                        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                        Ref.IntRef intRef = new Ref.IntRef();
                        intRef.element = -1;
                        listView.setOnItemClickListener(new FavoriteDeleteListener(adapter, dismissFlag, intRef, this$0, create));
                        WallPlayerActivity.updateManageTitle(adapter, intRef, this$0, create);
                        ThreadsKt.thread(true, false, null, null, -1, new WallCountTask(adapter, intRef, this$0, create));
                        create.setOnDismissListener(new DialogDismissHandler(dismissFlag, 2, this$0));
                        create.show();
                        create.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ActivateOrClearClickListener(adapter, dismissFlag, create, this$0, 1));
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
                            Intrinsics.throwUninitializedPropertyAccessException("root");
                            throw null;
                        }
                        viewGroup.removeView(overlayView);
                    }
                    wallPlayerActivity.overlayView = null;
                    ImageView imageView = wallPlayerActivity.currentImageView;
                    if (imageView != null) {
                        Set set2 = PrefsKt.protectedKeys;
                        String sceneBackground = PrefsKt.getSceneBackground(wallPlayerActivity, wallPlayerActivity.currentUri);
                        List list = OverlayView.presets;
                        if (AppUtils.isEffectConfig(sceneBackground)) {
                            imageView.setVisibility(8);
                            wallPlayerActivity.showOverlay(sceneBackground);
                        } else {
                            imageView.setVisibility(0);
                            wallPlayerActivity.loadWithDuration(wallPlayerActivity.currentUri, imageView, 300);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                return Boolean.valueOf(this.activity.reversed);
            case 4:
                {
                    WallPlayerActivity wallPlayerActivity2 = this.activity;
                    wallPlayerActivity2.reversed = !wallPlayerActivity2.reversed;
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    WallPlayerActivity wallPlayerActivity = this.activity;
                    int i = 0;
                    int i2 = 0;
                    for (Object o : wallPlayerActivity.selectTiles) {
                        int i3 = i2 + 1;
                        if (i2 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View tile = (FrameLayout) o;
                        List themes = GroupThemesKt.themes;
                        int[] colorPalette = wallPlayerActivity.colorPalette;
                        tile.setBackground(GroupThemesKt.buildFrame(wallPlayerActivity, colorPalette[i2 % colorPalette.length], wallPlayerActivity.dpToPx(14)));
                        i2 = i3;
                    }
                    for (Object o : wallPlayerActivity.browseTiles) {
                        int i4 = i + 1;
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View tile = (FrameLayout) o;
                        List themes = GroupThemesKt.themes;
                        int[] tileColors = wallPlayerActivity.tileColors;
                        tile.setBackground(GroupThemesKt.buildFrame(wallPlayerActivity, tileColors[i % tileColors.length], wallPlayerActivity.dpToPx(17)));
                        i = i4;
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Pair pickShineSource = AppUtils.pickShineSource(this.activity);
                    this.activity.running = (Boolean) pickShineSource.getSecond();
                    this.activity.allItems = (List) pickShineSource.getFirst();
                    if (this.activity.allItems.size() > 120) {
                        WallPlayerActivity wallPlayerActivity = this.activity;
                        wallPlayerActivity.allItems = CollectionsKt.take(CollectionsKt.shuffled(wallPlayerActivity.allItems, RandomKt.Random(System.nanoTime())), 120);
                    }
                    WallPlayerActivity wallPlayerActivity3 = this.activity;
                    AppUtils.loadOrientationCache(wallPlayerActivity3, wallPlayerActivity3.imageTags);
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    // Decode in chunks of 24 and sort each item into one of the two lists.
                    for (int i5 = 0; i5 < this.activity.allItems.size() && !this.activity.destroyed; i5 += 24) {
                        List list2 = this.activity.allItems;
                        List chunk = list2.subList(i5, Math.min(i5 + 24, list2.size()));
                        WallPlayerActivity wallPlayerActivity4 = this.activity;
                        for (Pair pair : (List<Pair>) wallPlayerActivity4.decodeAll(chunk)) {
                            MediaItem mediaItem = (MediaItem) pair.getFirst();
                            (((Boolean) pair.getSecond()).booleanValue() ? arrayList : arrayList2).add(mediaItem);
                        }
                    }
                    Random seed = RandomKt.Random(System.nanoTime());
                    this.activity.shuffledA = CollectionsKt.shuffled(arrayList, seed);
                    this.activity.shuffledB = CollectionsKt.shuffled(arrayList2, RandomKt.Random(System.nanoTime() + 1));
                    AppUtils.saveOrientationCache(this.activity, this.activity.imageTags);
                    this.activity.runOnUiThread(new WallActionRunnable(this.activity, 9));
                    return Unit.INSTANCE;
                }
            default:
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
