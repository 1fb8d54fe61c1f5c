/*
 * Shows the media items as a carousel of framed photo pages over a replaceable background, driven
 * by D-pad keys and, on phones, by touch gestures. A daemon thread started with the activity
 * serves loadQueue: prefetchAround feeds it, while createPageBitmaps renders pages that imageCache
 * holds, and loadingSet marks indices already queued. Page orientation lands in imageSizeCache,
 * either from cacheOrientation's tiny probe or from a full load, and itemWidthAt reads it so
 * portrait pages get wider slots. Key handlers only change the animation and overlay fields.
 * onDestroy sets the shutdown flags, interrupts the loader and removes the posted callbacks.
 */
package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import coil.request.ImageRequest;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import tasks.AutoAdvanceRunnable;

import app.media.ActionClickListener;
import app.media.ActivityGestureListener;
import app.media.AppUtils;
import app.media.BackgroundJob;
import app.media.ClickHandler;
import app.media.CornerFrameDrawable;
import app.media.FocusedItemView;
import app.media.FrameAnimator;
import app.media.FrameGroup;
import app.media.FrameGroups;
import app.media.GalleryBitmap;
import app.media.GalleryFlowLoadContinuation;
import app.media.GalleryFlowRefreshContinuation;
import app.media.GalleryFlowTask;
import app.media.GalleryFlowView;
import app.media.GalleryLayoutRunnable;
import app.media.GestureTouchListener;
import app.media.MediaItem;
import app.media.OptionClickListener;
import app.media.PrefsKt;
import app.media.SeasonalParticleView;




import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;



import coil.request.ImageResult;

import coil.size.Scale;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class GalleryFlowActivity extends AppCompatActivity {
    public FrameLayout root;
    public GalleryFlowView flow;
    public TextView hint;
    public boolean exiting;

    /**
     * Layout sizes in pixels; createPageBitmaps returns null while itemHeight is still 0, so no
     * page is rendered before these are set.
     */
    public int viewWidth;
    public int viewHeight;
    public int itemHeight;
    public int itemWidth;
    public int selectedWidth;
    public int itemOverlapPx;
    public int itemBorderPx;

    /**
     * progress is a fractional carousel position and may fall outside 0..n-1; readers wrap it with
     * ((i % n) + n) % n. targetIndex is not wrapped here.
     */
    public float progress;
    public float animFrom;
    public int targetIndex;
    public boolean animating;
    public long animStartMs;

    /**
     * The D-pad steps clear both fields, and downMs is also zeroed whenever a long press toggles
     * longPressed off.
     */
    public boolean longPressed;
    public long downMs;

    public long lastFrameMs;

    /**
     * Volatile so that a write on one thread is seen by others without locking.
     */
    public volatile boolean preloadDone;
    public volatile boolean destroyed;

    /**
     * Seconds already used today, read from prefs in onCreate; a value of 60 or more ends onCreate
     * early.
     */
    public int lastFreeSec;
    public int sessionSec;

    public FocusedItemView overlay;

    public List<MediaItem> items = CollectionsKt.emptyList();

    // Index -> whether the photo is taller than wide
    public final ConcurrentHashMap<Integer, Boolean> imageSizeCache = new ConcurrentHashMap<>();

    /**
     * With the default sizeOf, each entry counts as 1, so at most 18 pages are held;
     * prefetchAround's window covers 13 indices, which fits.
     */
    public final LruCache<Integer, GalleryBitmap> imageCache = new LruCache<>(18);
    /**
     * An index goes in here at the same moment it is offered to loadQueue, so it cannot be queued
     * twice while it stays in the set.
     */
    public final HashSet<Integer> loadingSet = new HashSet<>();
    public final LinkedBlockingQueue<Integer> loadQueue = new LinkedBlockingQueue<>();
    /**
     * Kotlin thread(start, isDaemon, loader, name, priority): it starts during construction,
     * before onCreate, and as a daemon it does not keep the process alive; a priority of -1 leaves
     * the default.
     */
    public final Thread loadThread = ThreadsKt.thread(true, true, null, null, -1,
            new GalleryFlowTask(this, 4));

    public final FrameAnimator frameCallback = new FrameAnimator(this, 0);
    public String lastFreeDate = "";
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 1 s after onCreate only on the free-time path, and removed in onDestroy.
     */
    public final AutoAdvanceRunnable autoAdvanceTask = new AutoAdvanceRunnable(1, this);
    /**
     * Views that rebuildBackground put at the back of root, kept so the next rebuild can remove
     * them.
     */
    public final ArrayList<View> backgroundViews = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        flow = new GalleryFlowView(this);
        root = new FrameLayout(this);
        // Needs root to exist, because it adds views at indices 0 and 1; flow and every later
        // child therefore stay above the background.
        rebuildBackground();
        root.addView(flow, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_settings);
        back.setAlpha(0.85f);
        back.setBackgroundResource(R.drawable.focus_ring);
        int pad = dp(12);
        back.setPadding(pad, pad, pad, pad);
        back.setElevation(dp(24));
        // Not focusable, so D-pad focus never lands on the button; it still reacts to clicks and
        // taps.
        back.setFocusable(false);
        back.setFocusableInTouchMode(false);
        back.setClickable(true);
        back.setOnClickListener(new ClickHandler(1, this));
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(dp(56), dp(56), 8388661);
        backLp.setMargins(dp(20), dp(20), dp(20), dp(20));
        root.addView(back, backLp);

        // Free-time path: when isLicensedOrTv returns false, usage is read from prefs before any
        // carousel setup.
        if (!AppUtils.isLicensedOrTv(this)) {
            PrefsKt.getWallFreeSeconds(this, true);
            lastFreeSec = PrefsKt.getPrefs(this).getInt("wall_free_gallery_sec", 0);
            lastFreeDate = PrefsKt.getTodayDate(this);
            // For example, a stored value of 60 shows the donate dialog and returns, so the hint,
            // the layout runnable, the frame callback and the gestures are never set up.
            if (lastFreeSec >= 60) {
                AppUtils.showDonateDialog(this, new GalleryFlowTask(this, 1));
                return;
            }
            uiHandler.postDelayed(autoAdvanceTask, 1000L);
        }

        TextView tip = new TextView(this);
        tip.setText("方向键←→翻页 · 确定键放大 · 长按确定暂停 · 返回退出");
        tip.setTextSize(14f);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundResource(R.drawable.focus_ring);
        tip.setPadding(dp(16), dp(8), dp(16), dp(8));
        hint = tip;
        FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(-2, -2, 81);
        tipLp.bottomMargin = dp(20);
        root.addView(tip, tipLp);
        hint.postDelayed(new GalleryLayoutRunnable(this, 0), 6000L);
        // View.post queues this on the main looper, so it runs after setContentView has attached
        // root.
        root.post(new GalleryLayoutRunnable(this, 1));
        Choreographer.getInstance().postFrameCallback(frameCallback);

        // Only phones get a touch gesture listener on root; other devices use the key handlers
        // alone.
        if (AppUtils.isPhone(this)) {
            GestureDetector gestureDetector = new GestureDetector(this,
                    new ActivityGestureListener(0, this));
            root.setOnTouchListener(new GestureTouchListener(gestureDetector, 0));
        }
    }

    /**
     * Removes the previous background views first, so repeated calls never stack them. An effect
     * config gives a single particle view. Any other value gives a center-cropped image at index 0
     * plus a particle view with a fixed season string at index 1.
     */
    public final void rebuildBackground() {
        ArrayList<View> views = backgroundViews;
        for (View view : views) {
            root.removeView(view);
        }
        views.clear();
        String config = PrefsKt.getSceneBackground(this, "gallery");
        if (AppUtils.isEffectConfig(config)) {
            SeasonalParticleView v = new SeasonalParticleView(6, this, false);
            views.add(v);
            root.addView(v, 0, new FrameLayout.LayoutParams(-1, -1));
            v.setSeason(config);
            return;
        }
        ImageView bg = new ImageView(this);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bg.setImageResource(R.drawable.bg_marriage);
        views.add(bg);
        root.addView(bg, 0, new FrameLayout.LayoutParams(-1, -1));
        SeasonalParticleView fx = new SeasonalParticleView(2, this, true);
        views.add(fx);
        root.addView(fx, 1, new FrameLayout.LayoutParams(-1, -1));
        fx.setSeason("fx:0:2");
    }

    public final void openOverlay() {
        // The empty check also guards the modulo below against division by zero.
        if (overlay != null || items.isEmpty()) {
            return;
        }

        // For example, with progress -1.4 and 5 items: roundToInt gives -1, Java's % keeps the
        // sign, so -1 % 5 = -1, and ((-1 % 5) + 5) % 5 = 4.
        int pos = MathKt.roundToInt(progress) % items.size();
        int realIdx = ((pos % items.size()) + items.size()) % items.size();
        FocusedItemView ov = new FocusedItemView(this, this);
        ov.position = realIdx;
        // An orientation not yet probed reads as false.
        ov.selected = isPortrait(realIdx);
        overlay = ov;
        root.addView(ov, new FrameLayout.LayoutParams(-1, -1));
        // A non-daemon thread that starts right away, off the main thread, with the wrapped index
        // and the overlay it belongs to.
        ThreadsKt.thread(true, false, null, null, -1, new BackgroundJob(this, realIdx, ov));
    }

    public final void removeOverlay() {
        // With no overlay this only clears the field.
        FocusedItemView ov = overlay;
        if (ov != null) {
            root.removeView(ov);
        }
        overlay = null;
    }

    // Queues the pages within six positions of pos (wrapping around) that are neither cached nor loading
    public static final void prefetchAround(GalleryFlowActivity activity, int pos) {
        int n = activity.items.size();
        if (n == 0)
            return;
        // For example, with n = 5 and pos = 0, i runs from -6 to 6 and wraps to 4,0,1,2,3,4,0,…;
        // when n is below 13, indices repeat, and the loadingSet check stops the repeats from
        // being queued again.
        int start = pos - 6;
        int end = pos + 6;
        for (int i = start; i <= end; i++) {
            int idx = ((i % n) + n) % n;
            if (activity.imageCache.get(idx) == null && !activity.loadingSet.contains(idx)) {
                activity.loadingSet.add(idx);
                activity.loadQueue.offer(idx);
            }
        }
    }

    /**
     * Matches the frameWidth that createPageBitmaps picks, so slot widths and bitmap widths agree.
     * An empty items list makes the modulo throw ArithmeticException.
     */
    public final int itemWidthAt(int position) {
        int idx = ((position % items.size()) + items.size()) % items.size();
        return isPortrait(idx) ? (int) (selectedWidth * 1.2f) : itemWidth;
    }

    public final boolean isPortrait(int index) {
        Boolean cached = imageSizeCache.get(index);
        // Unknown indices count as landscape until a probe or a full load records them.
        return cached != null ? cached : false;
    }

    public final int dp(int value) {
        // Truncates toward zero; at density 1.5, dp(12) is 18 and dp(1) is 1.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDestroy() {
        // The flags are set before the loader is interrupted and the callbacks removed, so the
        // posted work cannot run against a finished activity.
        exiting = true;
        destroyed = true;
        loadThread.interrupt();
        uiHandler.removeCallbacks(autoAdvanceTask);
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens settings even while an overlay is shown.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettingsDialog();
            return true;
        }

        // Every other key is consumed while the overlay is up. BACK also lands here, and onKeyUp
        // then closes the overlay.
        if (overlay != null) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (overlay == null) {
                    // Each press restarts the motion from the current progress, so quick presses
                    // add up in targetIndex before the motion settles.
                    animFrom = progress;
                    targetIndex -= 1;
                    animating = true;
                    animStartMs = 0L;
                    longPressed = false;
                    downMs = 0L;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (overlay == null) {
                    animFrom = progress;
                    targetIndex += 1;
                    animating = true;
                    animStartMs = 0L;
                    longPressed = false;
                    downMs = 0L;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Tracking starts only on the first down event; Android needs it before it will
                // call onKeyLongPress, and onKeyUp checks isTracking.
                if (event != null && event.getRepeatCount() == 0) {
                    event.startTracking();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && overlay == null) {
            // Each long press of center or Enter flips the flag, and nothing happens while the
            // overlay is shown.
            longPressed = !longPressed;
            if (!longPressed) {
                downMs = 0L;
            }
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK with no overlay falls through to super.onKeyUp, which gives the default back
            // handling.
            if (overlay != null) {
                removeOverlay();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (overlay != null) {
                removeOverlay();
                return true;
            }
            // Opens the overlay only when the press was tracked by onKeyDown and was not canceled;
            // the up event is consumed in either case.
            if (event == null || !event.isTracking() || event.isCanceled()) {
                return true;
            }
            openOverlay();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void showSettingsDialog() {
        // The overlay is closed first, so the dialog never sits over it.
        if (overlay != null) {
            removeOverlay();
        }

        // Button labels use touch wording on phones and remote wording elsewhere.
        String verb = AppUtils.isPhone(this) ? "点按修改" : "确定键修改";

        Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(28), dp(22), dp(28), dp(18));
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor((int) 0xF22B1B12);
        panelBg.setCornerRadius(dp(24));
        panelBg.setStroke(dp(1), (int) 0x40FFFFFF);
        panel.setBackground(panelBg);

        TextView title = new TextView(this);
        title.setText("时光长廊设置");
        title.setTextSize(20f);
        title.setTextColor(Color.WHITE);
        title.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        panel.addView(title, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) title.getLayoutParams();
        titleLp.bottomMargin = dp(10);

        Button btnFrame = new Button(this);
        btnFrame.setTextSize(17f);
        btnFrame.setOnClickListener(new ActionClickListener(dialog, 1, this));
        panel.addView(btnFrame, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams frameLp = (LinearLayout.LayoutParams) btnFrame.getLayoutParams();
        frameLp.topMargin = dp(4);

        Button btnBg = new Button(this);
        btnBg.setTextSize(17f);
        btnBg.setOnClickListener(new OptionClickListener(this, btnBg, verb, 0));
        // Label built from the current default frame group's name.
        btnFrame.setText("相框风格：" + FrameGroups.getDefaultGroup(this).name + "（" + verb + "）");
        updateBackgroundLabel(btnBg, verb, this);
        panel.addView(btnBg, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams bgLp = (LinearLayout.LayoutParams) btnBg.getLayoutParams();
        bgLp.topMargin = dp(8);

        TextView hintText = new TextView(this);
        hintText.setText(AppUtils.exitHint(this));
        hintText.setTextSize(13f);
        hintText.setTextColor(0x99FFFFFF);
        panel.addView(hintText, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams hintLp = (LinearLayout.LayoutParams) hintText.getLayoutParams();
        hintLp.topMargin = dp(12);

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Fixed width of dp(560), with height wrapping the panel.
            window.setLayout(dp(560), -2);
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
        // Gives D-pad navigation a starting point inside the dialog.
        btnFrame.requestFocus();
    }

    public static final void updateBackgroundLabel(Button btn, String verb, GalleryFlowActivity activity) {
        // Reads the saved setting on each call, so the label matches whatever value is stored at
        // that moment.
        String config = PrefsKt.getSceneBackground(activity, "gallery");
        btn.setText(
                "长廊背景：" + AppUtils.describeStyle(config) + "（" + verb + "）");
    }

    // Loads a tiny thumbnail only to learn whether the photo is portrait
    public static final void cacheOrientation(GalleryFlowActivity activity, List<MediaItem> items, int index) {
        ConcurrentHashMap<Integer, Boolean> map = activity.imageSizeCache;
        // Indices already recorded, from either path, are not probed again.
        if (map.containsKey(index)) {
            return;
        }
        try {
            ImageRequest.Builder builder = new ImageRequest.Builder(activity);
            builder.data(items.get(index).uri);
            // An 8×8 FIT request keeps the decode cheap while still giving the aspect ratio.
            builder.size(8, 8);
            builder.scale(Scale.FIT);
            builder.allowHardware(false);
            // runBlocking holds the calling thread until the load finishes.
            ImageResult result = (ImageResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new GalleryFlowRefreshContinuation(activity,
                    builder.build(), null));
            Drawable drawable = result.getDrawable();
            // Failures and zero-width results store nothing, so the index stays unknown and a
            // later call tries again.
            if (drawable != null && drawable.getIntrinsicWidth() > 0) {
                map.put(index, drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth());
            }
        } catch (Exception ignored) {
        }
    }

    // Renders the framed page for an item: the center-cropped photo, the frame with its mat
    // and a transparent window, plus progressively downscaled copies of the photo
    public static final GalleryBitmap createPageBitmaps(GalleryFlowActivity activity, int index) throws InterruptedException {
        // Returns null if the layout is not measured yet, the index is out of range, the result is
        // not a BitmapDrawable, or the photo area would not be positive.
        if (activity.itemHeight == 0) {
            return null;
        }
        MediaItem item = CollectionsKt.getOrNull(activity.items, index);
        if (item == null) {
            return null;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder(activity);
        builder.data(item.uri);
        builder.size(1400, 1400);
        builder.scale(Scale.FIT);
        // Software bitmaps are required, because a software Canvas cannot draw a hardware bitmap.
        builder.allowHardware(false);
        ImageResult result = (ImageResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new GalleryFlowLoadContinuation(activity,
                builder.build(), null));
        Drawable drawable = result.getDrawable();
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable
                ? (BitmapDrawable) drawable
                : null;
        Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }

        int cacheIndex = index;
        ConcurrentHashMap<Integer, Boolean> map = activity.imageSizeCache;
        Integer key = cacheIndex;
        boolean portrait = bitmap.getHeight() > bitmap.getWidth();
        // The full decode overrides any answer from the probe.
        map.put(key, portrait);

        int frameWidth = portrait ? (int) (activity.selectedWidth * 1.2f)
                : activity.itemWidth;
        int frameHeight = portrait ? (int) (activity.itemHeight * 1.2f)
                : activity.itemHeight;
        FrameGroup group = FrameGroups.getDefaultGroup(activity);
        // For example, with itemWidth 300, itemHeight 400, itemOverlapPx 6, itemBorderPx 10 and
        // density 1: outerPadding is 12 and inset is 22.
        int outerPadding = activity.itemOverlapPx * 2;
        int inset = outerPadding + activity.itemBorderPx;
        int photoWidth = frameWidth - inset * 2;
        // Continuing that example, the photo is 300 − 44 = 256 wide and 400 − 22 − 12 − 10 − 4 =
        // 352 tall, which leaves a bottom margin 4 px larger than the top.
        int photoHeight = (frameHeight - inset - outerPadding - activity.itemBorderPx) - activity.dp(4);
        if (photoWidth <= 0 || photoHeight <= 0) {
            return null;
        }

        Bitmap photo = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
        Canvas photoCanvas = new Canvas(photo);
        // Cover scaling crops rather than letterboxes. A 1400×1050 source gives cover = max(0.183,
        // 0.335) = 0.335, a source window of about 764×1050 and srcLeft ≈ 318, so the sides are
        // trimmed.
        float cover = Math.max((float) photoWidth / bitmap.getWidth(), (float) photoHeight / bitmap.getHeight());
        float srcWidth = photoWidth / cover;
        float srcHeight = photoHeight / cover;
        float srcLeft = (bitmap.getWidth() - srcWidth) / 2.0f;
        float srcTop = (bitmap.getHeight() - srcHeight) / 2.0f;
        photoCanvas.drawBitmap(bitmap,
                new Rect((int) srcLeft, (int) srcTop, (int) (srcLeft + srcWidth),
                        (int) (srcTop + srcHeight)),
                new RectF(0.0f, 0.0f, photoWidth, photoHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));

        Bitmap framed = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(framed);
        CornerFrameDrawable frameDrawable = FrameGroups.buildFrameForGroup(activity,
                group, cacheIndex, outerPadding, false);
        frameDrawable.setBounds(0, 0, frameWidth, frameHeight);
        frameDrawable.draw(frameCanvas);

        Paint mat = new Paint();
        // The mat fills everything inside outerPadding, over the frame drawable.
        mat.setColor(0xFFFCF8EF);
        frameCanvas.drawRect((float) outerPadding, (float) outerPadding,
                (float) (frameWidth - outerPadding), (float) (frameHeight - outerPadding), mat);

        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Punches a transparent window exactly the photo's size at (inset, inset), the same offset
        // passed as the last two GalleryBitmap arguments.
        frameCanvas.drawRect((float) inset, (float) inset,
                (float) (photoWidth + inset), (float) (photoHeight + inset), clear);

        // For the 256×352 example, divisor 64 gives 4×5.
        Bitmap r5 = downscaleBitmap(photo, 5);
        Bitmap r11 = downscaleBitmap(photo, 11);
        Bitmap r22 = downscaleBitmap(photo, 22);
        Bitmap r64 = downscaleBitmap(photo, 64);
        return new GalleryBitmap(photo, framed, r5, r11, r22, r64, frameWidth,
                frameHeight, inset, inset);
    }

    // Halves the bitmap repeatedly before the final resize; intermediate copies are recycled
    public static final Bitmap downscaleBitmap(Bitmap src, int divisor) {
        // For example, 256×352 with divisor 5 targets 51×70: it halves to 128×176, then to 64×88,
        // stops because 32 < 51, and finally scales 64×88 to 51×70.
        int targetW = Math.max(1, src.getWidth() / divisor);
        int targetH = Math.max(1, src.getHeight() / divisor);
        Bitmap cur = src;
        while (cur.getWidth() / 2 >= targetW && cur.getHeight() / 2 >= targetH) {
            Bitmap next = Bitmap.createScaledBitmap(cur, cur.getWidth() / 2, cur.getHeight() / 2, true);
            // Intermediate copies are recycled, but src never is. If src already has the target
            // size it is returned itself.
            if (!cur.equals(src)) {
                cur.recycle();
            }
            cur = next;
        }
        if (cur.getWidth() != targetW || cur.getHeight() != targetH) {
            Bitmap finalScaled = Bitmap.createScaledBitmap(cur, targetW, targetH, true);
            if (!cur.equals(src)) {
                cur.recycle();
            }
            cur = finalScaled;
        }
        return cur;
    }

    // Shrink factor for a page at the given distance from the current position
    public static float scaleFactor(float distance) {
        // Distance 0 gives 1.0, distance 1 gives 1/1.58 ≈ 0.633, and distance 2 gives 1/2.28 ≈
        // 0.439.
        return 1.0f / (1.0f + 0.52f * distance + 0.06f * distance * distance);
    }

    public static final float blendedItemWidth(GalleryFlowActivity activity, int centerIndex, int edgeIndex) {
        float centerWidth = activity.itemWidthAt(centerIndex);
        float centerScale = scaleFactor(Math.abs(centerIndex - activity.progress)) * centerWidth;
        float edgeWidth = activity.itemWidthAt(edgeIndex);
        float edgeScale = scaleFactor(Math.abs(edgeIndex - activity.progress)) * edgeWidth;
        // Averages the two scaled widths and takes 68% of the mean. For example, with progress 0
        // and two 300 px pages at indices 0 and 1: (300 + 189.9) / 2 × 0.68 ≈ 166.6.
        return (centerScale + edgeScale) / 2.0f * 0.68f;
    }
}
