/*
 * Builds the photo wall once the activity has its items; with no items it only shows a hint.
 * Otherwise it shuffles the items into activity.cycleItems and builds a layout, chosen by the
 * intent's mode extra, inside activity.root. It then binds an item to each view in
 * activity.wallViews and schedules the next advance. The four single-image modes also set a flag
 * on the activity and post a WallActionRunnable numbered for that mode, while collage and grid
 * build tiles through createImageTile and post nothing. The three booleans only choose which hint
 * toast, if any, appears.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvidex.app.WallPlayerActivity;


import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.RandomKt;

public final class WallSetupTask implements Runnable {
    public final WallPlayerActivity activity;

    /**
     * When true, a long toast explains that playback falls back to random picks because no
     * featured photos are set yet.
     */
    public final boolean showFallbackToast;

    /**
     * Either this or sourceFixed being true drops the toast's last line about changing the
     * playback source.
     */
    public final boolean sourceTipSeen;
    public final boolean sourceFixed;

    public WallSetupTask(WallPlayerActivity activity, boolean showFallbackToast, boolean sourceTipSeen, boolean sourceFixed) {
        this.activity = activity;
        this.showFallbackToast = showFallbackToast;
        this.sourceTipSeen = sourceTipSeen;
        this.sourceFixed = sourceFixed;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String toastText;
        int tipSeen;
        WallPlayerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The empty case stops after the hint: no layout is built and no advance is scheduled.
        if (activity.allItems.isEmpty()) {
            TextView hint = activity.hint;
            if (hint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            String source = activity.getIntent().getStringExtra("source");
            // Source "past" selects a message about finding no photos from this day in earlier
            // years; any other or missing source gets the generic empty-album message.
            hint.setText(source != null && source.equals("past")
                    ? "没有找到往年今天的照片\n（照片需要不是今年拍的，且带拍摄时间）"
                    : "相册里还没有照片\n请先选择相册文件夹或扫码上传");
            TextView visibleHint = activity.hint;
            if (visibleHint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            visibleHint.setVisibility(View.VISIBLE);
        } else {
            TextView hint = activity.hint;
            if (hint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            hint.setVisibility(View.GONE);
            if (this.showFallbackToast) {
                if (this.sourceTipSeen || this.sourceFixed) {
                    tipSeen = 1;
                } else {
                    tipSeen = 0;
                }
                // Television devices are told to use the OK and menu keys, and other devices
                // double-tap and long-press. The long form, with the tip about changing the
                // source, appears only when tipSeen stays 0.
                if (!AppUtils.isTelevision(activity)) {
                    if (tipSeen != 0) {
                        toastText = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时双击屏幕";
                    } else {
                        toastText = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时双击屏幕\n也可长按打开播放设置，把播放来源改为「随机抽取」";
                    }
                } else if (tipSeen != 0) {
                    toastText = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时按「确定」键";
                } else {
                    toastText = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时按「确定」键\n也可按菜单键，把播放来源改为「随机抽取」";
                }
                Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
            }
            String mode = activity.getIntent().getStringExtra("mode");
            // A missing mode extra falls back to the grid, and so does any value the switch does
            // not name.
            if (mode == null) {
                mode = "grid";
            }
            // Shuffles a copy, leaving allItems in its order; seeding with System.nanoTime gives a
            // different order on each run.
            activity.cycleItems = CollectionsKt.shuffled(CollectionsKt.toMutableList(activity.allItems), RandomKt.Random(System.nanoTime()));
            switch (mode) {
                case "bumper": {
                    activity.shineMode = true;
                    ImageView bumperView = new ImageView(activity);
                    bumperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // Index 0 puts the full-size view (-1 is MATCH_PARENT) beneath any children
                    // the root already has.
                    root.addView(bumperView, 0, new FrameLayout.LayoutParams(-1, -1));
                    activity.loadIntoView("bumper", bumperView);
                    View rootToPost = activity.root;
                    if (rootToPost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // post queues the mode's runnable to run on the UI thread after this method
                    // returns, by which time the new view is already attached.
                    rootToPost.post(new WallActionRunnable(activity, 0));
                    break;
                }
                case "tunnel": {
                    activity.flightMode = true;
                    ImageView tunnelView = new ImageView(activity);
                    tunnelView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.addView(tunnelView, 0, new FrameLayout.LayoutParams(-1, -1));
                    activity.loadIntoView("tunnel", tunnelView);
                    View rootToPost = activity.root;
                    if (rootToPost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // Same steps as bumper, with flightMode set and runnable 1.
                    rootToPost.post(new WallActionRunnable(activity, 1));
                    break;
                }
                case "shine": {
                    activity.selectMode = true;
                    ImageView shineView = new ImageView(activity);
                    shineView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.addView(shineView, 0, new FrameLayout.LayoutParams(-1, -1));
                    activity.loadIntoView("shine", shineView);
                    // Shine adds a second, opaque white view that starts fully transparent and
                    // sits 20dp above the others, stored in activity.bgView.
                    View view = new View(activity);
                    view.setBackgroundColor(-1);
                    view.setAlpha(0.0f);
                    view.setElevation(activity.dpToPx(20));
                    activity.bgView = view;
                    ViewGroup rootForBg = activity.root;
                    if (rootForBg == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // Added without an index, so it lands on top of the image view inserted at
                    // index 0.
                    rootForBg.addView(view, new FrameLayout.LayoutParams(-1, -1));
                    activity.buildPages();
                    // Pages are built, then the first two are preloaded before runnable 2 is
                    // posted.
                    activity.preloadPage(0);
                    activity.preloadPage(1);
                    View rootToPost = activity.root;
                    if (rootToPost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    rootToPost.post(new WallActionRunnable(activity, 2));
                    break;
                }
                case "classic": {
                    // Classic matches bumper apart from the canExpand flag and runnable 3.
                    activity.canExpand = true;
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.addView(imageView, 0, new FrameLayout.LayoutParams(-1, -1));
                    activity.loadIntoView("classic", imageView);
                    View rootToPost = activity.root;
                    if (rootToPost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    rootToPost.post(new WallActionRunnable(activity, 3));
                    break;
                }
                case "collage": {
                    LinearLayout collage = new LinearLayout(activity);
                    collage.setOrientation(LinearLayout.HORIZONTAL);
                    // The large preview tile is also stored in activity.previewImage.
                    ImageView previewImage = activity.previewImage = activity.createImageTile();
                    // Width 0 with weight 2, against the side column's weight 1, gives the preview
                    // two thirds of the width; each tile keeps a 4dp margin on every side.
                    ViewGroup.MarginLayoutParams previewMargin = new LinearLayout.LayoutParams(0, -1, 2.0f);
                    previewMargin.setMargins(activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4));
                    collage.addView(previewImage, previewMargin);
                    LinearLayout sideColumn = new LinearLayout(activity);
                    sideColumn.setOrientation(LinearLayout.VERTICAL);
                    for (int row = 0; row < 3; row++) {
                        ImageView tile = activity.createImageTile();
                        // Three tiles with weight 1 each split the column height into thirds.
                        ViewGroup.MarginLayoutParams sideMargin = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                        sideMargin.setMargins(activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4));
                        sideColumn.addView(tile, sideMargin);
                    }
                    collage.addView(sideColumn, new LinearLayout.LayoutParams(0, -1, 1.0f));
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.addView(collage, new FrameLayout.LayoutParams(-1, -1));
                    break;
                }
                default: {
                    // The default grid is two rows of two tiles, each row and each tile weighted
                    // 1, so the four tiles share the screen equally.
                    LinearLayout grid = new LinearLayout(activity);
                    grid.setOrientation(LinearLayout.VERTICAL);
                    for (int row = 0; row < 2; row++) {
                        LinearLayout gridRow = new LinearLayout(activity);
                        gridRow.setOrientation(LinearLayout.HORIZONTAL);
                        for (int column = 0; column < 2; column++) {
                            ImageView tile = activity.createImageTile();
                            ViewGroup.MarginLayoutParams gridMargin = new LinearLayout.LayoutParams(0, -1, 1.0f);
                            gridMargin.setMargins(activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4));
                            gridRow.addView(tile, gridMargin);
                        }
                        grid.addView(gridRow, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    }
                    ViewGroup root = activity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.addView(grid, new FrameLayout.LayoutParams(-1, -1));
                    break;
                }
            }
            // Runs after every layout branch and gives each view currently in activity.wallViews
            // one item from nextItem, in list order.
            for (ImageView imageView : (ArrayList<ImageView>) activity.wallViews) {
                activity.bindItem(imageView, activity.nextItem());
            }
            // Scheduling happens only on the non-empty path, after the first items are bound.
            WallPlayerActivity.scheduleAdvance(activity);
        }
    }
}
