package app.media;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvidex.app.WallPlayerActivity;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

/**
 * Runnable that re-posts itself on the activity's handler every intervalMs. Each tick bumps the
 * counter, then animates tiles according to the activity's current mode.
 */
public final class WallShineRunner implements Runnable {
    public final Ref.IntRef counter;
    public final WallPlayerActivity activity;
    public final long intervalMs;

    public WallShineRunner(Ref.IntRef counter, WallPlayerActivity wallPlayerActivity, long j) {
        this.counter = counter;
        this.activity = wallPlayerActivity;
        this.intervalMs = j;
    }

    @Override
    public final void run() {
        ImageView imageView = null;
        // Incremented before use, so the first tick sees 1. In wall mode, (value - 1) then maps
        // the first tick to slot 0.
        this.counter.element++;
        WallPlayerActivity this_ = this.activity;
        long j = this.intervalMs;
        // Three modes are exclusive, checked in order: select mode, then expandable browse mode,
        // then the plain wall.
        if (this_.selectMode) {
            boolean z = PrefsKt.getPrefs(this_).getInt("shine_switch_mode", 0) == 1;
            // While an overlay is shown, nothing is animated, but the tick still re-posts itself
            // at the end.
            if (this_.overlayLayout == null) {
                ArrayList arrayList = this_.selectTiles;
                if (!z) {
                    // With more than one page group, every select tile scales up and fades out in
                    // shuffled order. The background dims, and WallActionRunnable(5) is posted
                    // 1100 ms later.
                    if (this_.pageGroups.size() > 1) {
                        int i = 0;
                        for (Object t : CollectionsKt.shuffled(arrayList, Random.Default)) {
                            int i2 = i + 1;
                            // Guards the position counter against int overflow, so the else branch
                            // only throws on overflow.
                            if (i >= 0) {
                                FrameLayout frameLayout = (FrameLayout) t;
                                frameLayout.animate().cancel();
                                // Each tile grows to 1.28x and fades to 0 over 520 ms. Its start
                                // is staggered 60 ms per shuffled position plus a value from
                                // kotlin.random.Random.Default. For example, position 4 waits 240 ms
                                // plus that value.
                                ViewPropertyAnimator duration = frameLayout.animate().scaleX(1.28f).scaleY(1.28f).alpha(0.0f).setDuration(520L);
                                Random.Default.getClass();
                                duration.setStartDelay((i * 60L) + Random.Default.nextLong(80L)).start();
                                i = i2;
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        // Cancels any running background animation first, so the fade to 0.45 does
                        // not compete with an earlier one.
                        View view = this_.bgView;
                        if (view != null) {
                            ViewPropertyAnimator animate = view.animate();
                            if (animate != null) {
                                animate.cancel();
                            }
                        }
                        View view2 = this_.bgView;
                        if (view2 != null) {
                            ViewPropertyAnimator animate2 = view2.animate();
                            if (animate2 != null) {
                                ViewPropertyAnimator alpha = animate2.alpha(0.45f);
                                if (alpha != null) {
                                    ViewPropertyAnimator duration2 = alpha.setDuration(1000L);
                                    if (duration2 != null) {
                                        duration2.start();
                                    }
                                }
                            }
                        }
                        this_.handler.postDelayed(new WallActionRunnable(this_, 5), 1100L);
                    }
                } else if (!arrayList.isEmpty()) {
                    // Round-robin over the select tiles, with lastWidth as the cursor. With 4
                    // tiles and lastWidth 6, tile 2 is picked and the cursor becomes 7.
                    int i3 = this_.lastWidth % arrayList.size();
                    this_.lastWidth++;
                    Object obj = arrayList.get(i3);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    Object tag = ((FrameLayout) obj).getTag();
                    // The tile's tag must hold its ImageView. Any other tag skips the animation
                    // for this tick, but the cursor has already advanced.
                    if (tag instanceof ImageView) {
                        imageView = (ImageView) tag;
                    }
                    if (imageView != null) {
                        Boolean bool = (Boolean) this_.tileFlags.get(imageView);
                        // A tile with no entry in tileFlags is treated as TRUE.
                        if (bool == null) {
                            bool = Boolean.TRUE;
                        }
                        imageView.animate().cancel();
                        // WallThumbRefresher runs only after the 420 ms fade-out ends. The final
                        // argument is 1 here and 0 in browse mode.
                        imageView.animate().scaleX(1.12f).scaleY(1.12f).alpha(0.0f).setDuration(420L).withEndAction(new WallThumbRefresher(imageView, this_, bool, 1)).start();
                    }
                }
            }
        } else if (this_.canExpand) {
            if (this_.overlayLayout == null) {
                ArrayList arrayList2 = this_.browseTiles;
                if (!arrayList2.isEmpty()) {
                    // Same round-robin as select mode, but over browseTiles with offsetX as the
                    // cursor.
                    int i4 = this_.offsetX % arrayList2.size();
                    this_.offsetX++;
                    Object obj2 = arrayList2.get(i4);
                    Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                    Object tag2 = ((FrameLayout) obj2).getTag();
                    if (tag2 instanceof ImageView) {
                        imageView = (ImageView) tag2;
                    }
                    if (imageView != null) {
                        Boolean bool2 = (Boolean) this_.tileFlags.get(imageView);
                        if (bool2 == null) {
                            bool2 = Boolean.TRUE;
                        }
                        imageView.animate().cancel();
                        imageView.animate().scaleX(1.12f).scaleY(1.12f).alpha(0.0f).setDuration(420L).withEndAction(new WallThumbRefresher(imageView, this_, bool2, 0)).start();
                    }
                }
            }
        } else {
            ArrayList arrayList3 = this_.wallViews;
            if (!arrayList3.isEmpty()) {
                int i3 = 0;
                // With a preview image present, every even tick rebinds slot 0. Other ticks walk
                // the list. For example, with 4 views, tick 3 uses slot 2 and tick 4 uses slot 0.
                if (this_.previewImage == null || this.counter.element % 2 != 0) {
                    i3 = (this.counter.element - 1) % arrayList3.size();
                }
                Object obj3 = arrayList3.get(i3);
                Intrinsics.checkNotNullExpressionValue(obj3, "get(...)");
                this_.bindItem((ImageView) obj3, this_.nextItem());
                View view3 = this_.previewImage;
                if (view3 != null) {
                    // ready flips every tick, so the preview alternates. One tick it zooms from
                    // 1.0 to 1.09 over two intervals; on the next it is snapped back to 1.0.
                    this_.ready = !this_.ready;
                    view3.animate().cancel();
                    view3.setScaleX(1.0f);
                    view3.setScaleY(1.0f);
                    float f = this_.ready ? 1.09f : 1.0f;
                    view3.animate().scaleX(f).scaleY(f).setDuration(2 * j).start();
                }
            }
        }
        // Every path reaches this, so the loop continues in every mode, including while an overlay
        // is open.
        this_.handler.postDelayed(this, j);
    }
}
