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

    public final boolean showFallbackToast;

    public final boolean sourceTipSeen;
    public final boolean sourceFixed;

    public WallSetupTask(WallPlayerActivity wallPlayerActivity, boolean z, boolean z2, boolean z3) {
        this.activity = wallPlayerActivity;
        this.showFallbackToast = z;
        this.sourceTipSeen = z2;
        this.sourceFixed = z3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        int i;
        WallPlayerActivity wallPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(wallPlayerActivity, "this$0");
        if (wallPlayerActivity.allItems.isEmpty()) {
            TextView textView = wallPlayerActivity.hint;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            String stringExtra = wallPlayerActivity.getIntent().getStringExtra("source");
            textView.setText(stringExtra != null && stringExtra.equals("past")
                    ? "没有找到往年今天的照片\n（照片需要不是今年拍的，且带拍摄时间）"
                    : "相册里还没有照片\n请先选择相册文件夹或扫码上传");
            TextView textView2 = wallPlayerActivity.hint;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            textView2.setVisibility(View.VISIBLE);
        } else {
            TextView textView3 = wallPlayerActivity.hint;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hint");
                throw null;
            }
            textView3.setVisibility(View.GONE);
            if (this.showFallbackToast) {
                if (this.sourceTipSeen || this.sourceFixed) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (!AppUtils.isTelevision(wallPlayerActivity)) {
                    if (i != 0) {
                        str = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时双击屏幕";
                    } else {
                        str = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时双击屏幕\n也可长按打开播放设置，把播放来源改为「随机抽取」";
                    }
                } else if (i != 0) {
                    str = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时按「确定」键";
                } else {
                    str = "还没有精选照片，本次随机抽取播放\n设精选：播放照片时按「确定」键\n也可按菜单键，把播放来源改为「随机抽取」";
                }
                Toast.makeText(wallPlayerActivity, str, Toast.LENGTH_LONG).show();
            }
            String str2 = wallPlayerActivity.getIntent().getStringExtra("mode");
            if (str2 == null) {
                str2 = "grid";
            }
            wallPlayerActivity.cycleItems = CollectionsKt.shuffled(CollectionsKt.toMutableList(wallPlayerActivity.allItems), RandomKt.Random(System.nanoTime()));
            switch (str2) {
                case "bumper": {
                    wallPlayerActivity.shineMode = true;
                    ImageView imageView3 = new ImageView(wallPlayerActivity);
                    imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup viewGroup6 = wallPlayerActivity.root;
                    if (viewGroup6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup6.addView(imageView3, 0, new FrameLayout.LayoutParams(-1, -1));
                    wallPlayerActivity.loadIntoView("bumper", imageView3);
                    View viewGroup7 = wallPlayerActivity.root;
                    if (viewGroup7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup7.post(new WallActionRunnable(wallPlayerActivity, 0));
                    break;
                }
                case "tunnel": {
                    wallPlayerActivity.flightMode = true;
                    ImageView imageView2 = new ImageView(wallPlayerActivity);
                    imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup viewGroup4 = wallPlayerActivity.root;
                    if (viewGroup4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup4.addView(imageView2, 0, new FrameLayout.LayoutParams(-1, -1));
                    wallPlayerActivity.loadIntoView("tunnel", imageView2);
                    View viewGroup5 = wallPlayerActivity.root;
                    if (viewGroup5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup5.post(new WallActionRunnable(wallPlayerActivity, 1));
                    break;
                }
                case "shine": {
                    wallPlayerActivity.selectMode = true;
                    ImageView imageView4 = new ImageView(wallPlayerActivity);
                    imageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup viewGroup8 = wallPlayerActivity.root;
                    if (viewGroup8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup8.addView(imageView4, 0, new FrameLayout.LayoutParams(-1, -1));
                    wallPlayerActivity.loadIntoView("shine", imageView4);
                    View view = new View(wallPlayerActivity);
                    view.setBackgroundColor(-1);
                    view.setAlpha(0.0f);
                    view.setElevation(wallPlayerActivity.dpToPx(20));
                    wallPlayerActivity.bgView = view;
                    ViewGroup viewGroup9 = wallPlayerActivity.root;
                    if (viewGroup9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup9.addView(view, new FrameLayout.LayoutParams(-1, -1));
                    wallPlayerActivity.buildPages();
                    wallPlayerActivity.preloadPage(0);
                    wallPlayerActivity.preloadPage(1);
                    View viewGroup10 = wallPlayerActivity.root;
                    if (viewGroup10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup10.post(new WallActionRunnable(wallPlayerActivity, 2));
                    break;
                }
                case "classic": {
                    wallPlayerActivity.canExpand = true;
                    ImageView imageView = new ImageView(wallPlayerActivity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup viewGroup2 = wallPlayerActivity.root;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup2.addView(imageView, 0, new FrameLayout.LayoutParams(-1, -1));
                    wallPlayerActivity.loadIntoView("classic", imageView);
                    View viewGroup3 = wallPlayerActivity.root;
                    if (viewGroup3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup3.post(new WallActionRunnable(wallPlayerActivity, 3));
                    break;
                }
                case "collage": {
                    LinearLayout linearLayout = new LinearLayout(wallPlayerActivity);
                    linearLayout.setOrientation(0);
                    ImageView previewImage = wallPlayerActivity.previewImage = wallPlayerActivity.createImageTile();
                    ViewGroup.MarginLayoutParams weightedMargin = new LinearLayout.LayoutParams(0, -1, 2.0f);
                    weightedMargin.setMargins(wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4));
                    linearLayout.addView(previewImage, weightedMargin);
                    LinearLayout linearLayout2 = new LinearLayout(wallPlayerActivity);
                    linearLayout2.setOrientation(1);
                    for (int i2 = 0; i2 < 3; i2++) {
                        ImageView createImageTile = wallPlayerActivity.createImageTile();
                        ViewGroup.MarginLayoutParams weightedMargin2 = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                        weightedMargin2.setMargins(wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4));
                        linearLayout2.addView(createImageTile, weightedMargin2);
                    }
                    linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -1, 1.0f));
                    ViewGroup viewGroup = wallPlayerActivity.root;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
                    break;
                }
                default: {
                    LinearLayout linearLayout3 = new LinearLayout(wallPlayerActivity);
                    linearLayout3.setOrientation(1);
                    for (int i3 = 0; i3 < 2; i3++) {
                        LinearLayout linearLayout4 = new LinearLayout(wallPlayerActivity);
                        linearLayout4.setOrientation(0);
                        for (int i4 = 0; i4 < 2; i4++) {
                            ImageView createImageTile2 = wallPlayerActivity.createImageTile();
                            ViewGroup.MarginLayoutParams weightedMargin3 = new LinearLayout.LayoutParams(0, -1, 1.0f);
                            weightedMargin3.setMargins(wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4), wallPlayerActivity.dpToPx(4));
                            linearLayout4.addView(createImageTile2, weightedMargin3);
                        }
                        linearLayout3.addView(linearLayout4, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    }
                    ViewGroup viewGroup11 = wallPlayerActivity.root;
                    if (viewGroup11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup11.addView(linearLayout3, new FrameLayout.LayoutParams(-1, -1));
                    break;
                }
            }
            for (ImageView imageView : (ArrayList<ImageView>) wallPlayerActivity.wallViews) {
                wallPlayerActivity.bindItem(imageView, wallPlayerActivity.nextItem());
            }
            WallPlayerActivity.scheduleAdvance(wallPlayerActivity);
        }
    }
}
