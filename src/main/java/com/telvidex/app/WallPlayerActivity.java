package com.telvidex.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import app.media.ActionClickListener;
import app.media.ActionFunction;
import app.media.AppUtils;
import app.media.BitmapLoader;
import app.media.Bubble;
import app.media.ClickHandler;
import app.media.FocusScaleListener;
import app.media.FrameKeyListener;
import app.media.GestureTouchListener;
import app.media.GroupThemesKt;
import app.media.ImageRow;
import app.media.ImageTile;
import app.media.MediaItem;
import app.media.OverlayView;
import app.media.PlayerLoadTask;
import app.media.PrefsKt;
import app.media.ScrimAction;
import app.media.WallActionRunnable;
import app.media.WallGestureListener;
import app.media.WallKeyListener;
import app.media.WallPhotoAdapter;
import app.media.WallPlayerRunnable;
import app.media.WallPlayerAction;
import app.media.WallPlaylistLoader;
import app.media.WallShineRunner;
import app.media.WallTile;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * The photo walls. Extra "mode": bumper (framed photos drift and bump, one flashes to a new photo
 * every bumper_interval_sec), tunnel (rows of photos fly through the screen), shine (pages of
 * favourites), classic (a collage over the whole album, one tile changes per tick, OK opens a
 * photo), collage (one large and three small tiles), anything else a 2×2 grid. Extra "source": all
 * (the album), past (on this day), shine (the favourites, or random photos when there are none).
 * WallPlaylistLoader loads the photos on a worker thread, WallSetupTask builds the wall, the
 * WallShineRunner tick (wall_interval_sec) and the WallFrameCallback frames animate it.
 */
public final class WallPlayerActivity extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int FLAGS = 0;
    public static final int Companion = 0;

    /** Free seconds per day of a wall for unlicensed phones (wall_free_shine_sec / wall_free_classic_sec). */
    private static final int FREE_SECONDS = 60;

    private static final ExecutorService DECODER = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "wall-decode");
        thread.setDaemon(true);
        return thread;
    });

    // ---------------------------------------------------------------- views and state
    public FrameLayout root;
    public View rootView;
    public TextView hint;
    public View bgView;
    public ImageView previewImage;
    public View overlayLayout;
    public OverlayView overlayView;
    public ImageView currentImageView;
    /** The scene key (bumper, tunnel, shine, classic) whose background currentImageView shows. */
    public String currentUri;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WallShineRunner pendingTick;
    /** uri string → portrait (decoded bounds and EXIF), shared with the orientation cache file. */
    public final ConcurrentHashMap<String, Boolean> imageTags = new ConcurrentHashMap<>();
    public volatile List<MediaItem> allItems = new ArrayList<>();
    public volatile List<MediaItem> cycleItems = new ArrayList<>();
    /** Portrait photos, shuffled. */
    public volatile List<MediaItem> shuffledA = new ArrayList<>();
    /** Landscape photos, shuffled. */
    public volatile List<MediaItem> shuffledB = new ArrayList<>();
    /** The shine source had no favourites and random photos stand in. */
    public volatile boolean running;
    public volatile boolean destroyed;
    public boolean ready;
    public boolean reversed;
    public boolean shineMode;
    public boolean flightMode;
    public boolean selectMode;
    public boolean canExpand;
    public boolean shinePaused;
    public boolean flightPaused;

    // ---------------------------------------------------------------- tiles
    public final ArrayList<ImageView> wallViews = new ArrayList<>();
    public final ArrayList<FrameLayout> selectTiles = new ArrayList<>();
    public final ArrayList<FrameLayout> browseTiles = new ArrayList<>();
    public List<List<MediaItem>> pageGroups = new ArrayList<>();
    public int pageCount;
    public int lastWidth;
    public int offsetX;
    public final HashMap<ImageView, Boolean> tileFlags = new HashMap<>();
    public final HashMap<ImageView, MediaItem> tileItems = new HashMap<>();
    public final HashMap<ImageView, MediaItem> assignedTiles = new HashMap<>();
    public final HashSet<String> usedBrowseUris = new HashSet<>();
    public final HashSet<String> seenUris = new HashSet<>();
    public final Set<String> usedUris = new LinkedHashSet<>();
    /** Classic wall: tiles as {x, y, width, height} fractions of the wall. */
    public List<float[]> tileRects = new ArrayList<>();
    /** Frame picture index per classic tile. */
    public int[] tileColors = {0, 1, 2, 3, 4, 5};
    /** Frame picture index per shine / bumper / tunnel tile. */
    public int[] colorPalette = {2, 0, 4, 1, 5, 3};

    // ---------------------------------------------------------------- bumper
    public final ArrayList<WallTile> shineTiles = new ArrayList<>();
    public Bubble sprite;
    /** Seconds into the current flash. */
    public float spinAngle;
    /** Length of a flash in seconds. */
    public float zoomMin = 1.2f;
    /** Seconds since the last flash. */
    public float zoomRatio;
    public float zoomBase = 1.0f;
    public float marginRatio = 0.022f;
    public float minMarginRatio = 0.008f;
    public boolean animating;
    /** Next tile to flash. */
    public int spacingUnit;
    public Choreographer.FrameCallback shineFrame;
    public long shineStartNanos;

    // ---------------------------------------------------------------- tunnel
    public Choreographer.FrameCallback flightFrame;
    public long flightStartNanos;
    /** Seconds into the current depth step. */
    public float dragDistance;
    /** Seconds per depth step. */
    public float dragRange = 2.6f;
    public int spacing;
    public final ArrayList<ImageTile> flightTiles = new ArrayList<>();
    public final ArrayList<ImageRow> flightGroups = new ArrayList<>();
    /** Tile scale at depth step 0, 1 and 2. */
    public float[] scaleTable = {0.22f, 0.5f, 1.15f};

    // ---------------------------------------------------------------- photo viewer
    public List photos = new ArrayList();
    public int currentIndex;
    public boolean favoritesOnly;
    public boolean favoritesChanged;

    private String mode = "grid";
    private String source = "all";
    private ImageView viewerImage;
    private Bitmap viewerBitmap;
    private int viewerToken;
    private int cycleCursor;
    private int cursorA;
    private int cursorB;
    private final Random random = new Random();
    /** Tunnel tile → {lane, slot, row}. */
    private final HashMap<ImageTile, int[]> flightSlots = new HashMap<>();
    private boolean freeShineKey;
    private final Runnable freeTick = new Runnable() {
        @Override
        public void run() {
            if (destroyed || isFinishing()) {
                return;
            }
            WallPlayerActivity activity = WallPlayerActivity.this;
            int seconds = PrefsKt.getWallFreeSeconds(activity, freeShineKey) + 1;
            PrefsKt.setWallFreeSeconds(seconds, activity, freeShineKey);
            if (seconds >= FREE_SECONDS) {
                AppUtils.showDonateDialog(activity, new WallPlayerAction(activity, 7));
                return;
            }
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String m = getIntent().getStringExtra("mode");
        mode = m != null ? m : "grid";
        String s = getIntent().getStringExtra("source");
        source = s != null ? s : "all";

        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(0xFFF2E7D3);
        frame.setClipChildren(false);
        root = frame;
        rootView = frame;
        TextView text = new TextView(this);
        text.setText("正在加载照片…");
        text.setTextColor(0xFF5A4632);
        text.setTextSize(22f);
        text.setGravity(Gravity.CENTER);
        text.setLineSpacing(0f, 1.3f);
        hint = text;
        frame.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        frame.setOnTouchListener(new GestureTouchListener(new GestureDetector(this, new WallGestureListener(this, 0)), 2));
        if (isPhone()) {
            ImageView gear = new ImageView(this);
            gear.setImageResource(R.drawable.ic_settings);
            gear.setBackgroundResource(R.drawable.focus_ring);
            gear.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
            gear.setElevation(dpToPx(24));
            gear.setOnClickListener(new ClickHandler(5, this));
            FrameLayout.LayoutParams gearLp = new FrameLayout.LayoutParams(dpToPx(48), dpToPx(48), Gravity.TOP | Gravity.END);
            gearLp.setMargins(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
            frame.addView(gear, gearLp);
        }
        setContentView(frame);

        tileRects = new ArrayList<>();
        tileRects.add(new float[]{0.02f, 0.04f, 0.30f, 0.44f});
        tileRects.add(new float[]{0.02f, 0.52f, 0.30f, 0.44f});
        tileRects.add(new float[]{0.34f, 0.04f, 0.20f, 0.92f});
        tileRects.add(new float[]{0.56f, 0.04f, 0.42f, 0.56f});
        tileRects.add(new float[]{0.56f, 0.64f, 0.20f, 0.32f});
        tileRects.add(new float[]{0.78f, 0.64f, 0.20f, 0.32f});

        // Daily free time for unlicensed phones; the donate dialog closes the wall when it is used up
        if (!AppUtils.isLicensedOrTv(this)) {
            freeShineKey = "shine".equals(source);
            if (PrefsKt.getWallFreeSeconds(this, freeShineKey) >= FREE_SECONDS) {
                AppUtils.showDonateDialog(this, new WallPlayerAction(this, 7));
                return;
            }
            handler.postDelayed(freeTick, 1000L);
        }

        AppUtils.showResumeOverlay(this, isPhone()
                        ? "长按屏幕：照片墙设置\n点按照片：放大查看，左右滑动切换\n返回：退出照片墙"
                        : "菜单键：照片墙设置\n确定键：放大查看照片，←→ 切换\n返回键：退出照片墙",
                PrefsKt.getPrefs(this).getBoolean("wall_hint_shown", false), new WallPlayerAction(this, 0));

        boolean shine = "shine".equals(mode);
        boolean tunnel = "tunnel".equals(mode);
        boolean bumper = "bumper".equals(mode);
        boolean classic = "classic".equals(mode);
        ThreadsKt.thread(true, false, null, null, -1, new WallPlaylistLoader(this, shine, tunnel, bumper, classic));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (overlayLayout == null) {
                showMenu();
            }
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && overlayLayout == null) {
            if (flightMode) {
                flightPaused = !flightPaused;
                Toast.makeText(this, flightPaused ? "已暂停" : "继续播放", Toast.LENGTH_SHORT).show();
                return true;
            }
            if (shineMode) {
                shinePaused = !shinePaused;
                Toast.makeText(this, shinePaused ? "已暂停" : "继续播放", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        if (overlayLayout != null) {
            closeViewer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        pendingTick = null;
        Choreographer choreographer = Choreographer.getInstance();
        if (shineFrame != null) {
            choreographer.removeFrameCallback(shineFrame);
            shineFrame = null;
        }
        if (flightFrame != null) {
            choreographer.removeFrameCallback(flightFrame);
            flightFrame = null;
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- helpers

    public final boolean isPhone() {
        return AppUtils.isPhone(this);
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private String sceneKey() {
        switch (mode) {
            case "bumper":
            case "tunnel":
            case "shine":
            case "classic":
                return mode;
            default:
                return null;
        }
    }

    private String sceneTitle() {
        switch (mode) {
            case "bumper":
                return "碰碰照片墙";
            case "tunnel":
                return "时光隧道";
            case "shine":
                return "精选照片墙";
            case "classic":
                return "经典照片墙";
            default:
                return "照片墙";
        }
    }

    /** Starts (again) the wall tick every wall_interval_sec seconds. */
    public static void scheduleAdvance(WallPlayerActivity activity) {
        if (activity.pendingTick != null) {
            activity.handler.removeCallbacks(activity.pendingTick);
        }
        if (activity.destroyed) {
            return;
        }
        int seconds = Math.max(1, PrefsKt.getPrefs(activity).getInt("wall_interval_sec", 15));
        long interval = seconds * 1000L;
        WallShineRunner tick = new WallShineRunner(new Ref.IntRef(), activity, interval);
        activity.pendingTick = tick;
        activity.handler.postDelayed(tick, interval);
    }

    /** Degrees the photo must be turned by, from its EXIF orientation. */
    public static int exifRotation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    /** Title of the favourites manager: the count, and how many favourites can no longer be found. */
    public static void updateManageTitle(WallPhotoAdapter adapter, Ref.IntRef aliveCount, WallPlayerActivity activity, AlertDialog dialog) {
        int total = adapter.getCount();
        String title = "精选照片管理 · 共 " + total + " 张";
        if (aliveCount.element >= 0 && aliveCount.element < total) {
            title += "（" + (total - aliveCount.element) + " 张已找不到）";
        }
        dialog.setTitle(title);
    }

    /** The favourites list changed: redraw it where it is and update the title. */
    public static void refreshAdapterKeepPos(WallPhotoAdapter adapter, Ref.IntRef aliveCount, WallPlayerActivity activity, AlertDialog dialog) {
        adapter.notifyDataSetChanged();
        updateManageTitle(adapter, aliveCount, activity, dialog);
    }

    /**
     * Worker thread: sorts allItems into the portrait (shuffledA) and landscape (shuffledB) pools,
     * from the orientation cache and by decoding until each pool holds at least perPool photos
     * (WallPlaylistLoader decodes the rest afterwards).
     */
    public static void partitionItems(WallPlayerActivity activity, int perPool) {
        AppUtils.loadOrientationCache(activity, activity.imageTags);
        ArrayList<MediaItem> portrait = new ArrayList<>();
        ArrayList<MediaItem> landscape = new ArrayList<>();
        ArrayList<MediaItem> unknown = new ArrayList<>();
        for (MediaItem item : activity.allItems) {
            Boolean tag = activity.imageTags.get(item.uri.toString());
            if (tag == null) {
                unknown.add(item);
            } else {
                (tag ? portrait : landscape).add(item);
            }
        }
        int limit = Math.min(unknown.size(), perPool * 6);
        for (int i = 0; i < limit && !activity.destroyed && (portrait.size() < perPool || landscape.size() < perPool); i += perPool) {
            for (Object o : activity.decodeAll(unknown.subList(i, Math.min(i + perPool, limit)))) {
                Pair pair = (Pair) o;
                (Boolean.TRUE.equals(pair.getSecond()) ? portrait : landscape).add((MediaItem) pair.getFirst());
            }
        }
        Collections.shuffle(portrait);
        Collections.shuffle(landscape);
        activity.shuffledA = portrait;
        activity.shuffledB = landscape;
    }

    /** Worker thread: (item, portrait) pairs for the items, decoded in parallel (PlayerLoadTask kind 1). */
    public final List decodeAll(List items) {
        ArrayList<Future> futures = new ArrayList<>();
        for (Object item : items) {
            futures.add(DECODER.submit(new PlayerLoadTask(item, 1, this)));
        }
        ArrayList<Pair> result = new ArrayList<>();
        for (int i = 0; i < futures.size(); i++) {
            Object value;
            try {
                value = futures.get(i).get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                value = null;
            }
            if (value instanceof Pair) {
                result.add((Pair) value);
            } else {
                result.add(new Pair(items.get(i), Boolean.FALSE));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- picking photos

    /** The next photo of the shuffled cycle (grid and collage walls); reshuffled at the end. */
    public final MediaItem nextItem() {
        List<MediaItem> list = cycleItems;
        if (list.isEmpty()) {
            list = allItems;
            if (list.isEmpty()) {
                return null;
            }
        }
        if (cycleCursor >= list.size()) {
            cycleCursor = 0;
            ArrayList<MediaItem> reshuffled = new ArrayList<>(list);
            Collections.shuffle(reshuffled, random);
            cycleItems = reshuffled;
            list = reshuffled;
        }
        return list.get(cycleCursor++);
    }

    /** The next photo of the given orientation that is not on screen (bumper and tunnel walls). */
    public final MediaItem pickNextFor(boolean portrait) {
        boolean usePortrait = portrait;
        List<MediaItem> pool = portrait ? shuffledA : shuffledB;
        if (pool.isEmpty()) {
            usePortrait = !portrait;
            pool = usePortrait ? shuffledA : shuffledB;
        }
        if (pool.isEmpty()) {
            return nextItem();
        }
        HashSet<String> shown = new HashSet<>();
        for (MediaItem item : tileItems.values()) {
            shown.add(item.uri.toString());
        }
        int n = pool.size();
        MediaItem fallback = null;
        for (int k = 0; k < n; k++) {
            int index;
            if (usePortrait) {
                index = Math.floorMod(cursorA++, n);
            } else {
                index = Math.floorMod(cursorB++, n);
            }
            MediaItem item = pool.get(index);
            if (fallback == null) {
                fallback = item;
            }
            if (!shown.contains(item.uri.toString())) {
                return item;
            }
        }
        return fallback;
    }

    /**
     * A photo whose uri is not in exclude: of the given orientation where one is left, else of the other
     * orientation (all photos when neither pool has any), or null.
     */
    public final MediaItem pickUnseenFor(boolean portrait, Set<String> exclude) {
        List<MediaItem> own = portrait ? shuffledA : shuffledB;
        List<MediaItem> other = portrait ? shuffledB : shuffledA;
        if (own.isEmpty() && other.isEmpty()) {
            own = cycleItems.isEmpty() ? allItems : cycleItems;
        }
        for (List<MediaItem> pool : Arrays.asList(own, other)) {
            int n = pool.size();
            int start = n == 0 ? 0 : random.nextInt(n);
            for (int k = 0; k < n; k++) {
                MediaItem item = pool.get((start + k) % n);
                if (!exclude.contains(item.uri.toString())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Prefetches the next photos of both pools. */
    public final void preloadNeighbors() {
        List<MediaItem> a = shuffledA;
        List<MediaItem> b = shuffledB;
        for (int k = 0; k < 2; k++) {
            if (!a.isEmpty()) {
                BitmapLoader.prefetch(this, a.get(Math.floorMod(cursorA + k, a.size())));
            }
            if (!b.isEmpty()) {
                BitmapLoader.prefetch(this, b.get(Math.floorMod(cursorB + k, b.size())));
            }
        }
    }

    /** Shows the photo in the tile (faded in by the thumbnail loader). */
    public final void bindItem(ImageView imageView, MediaItem item) {
        if (imageView == null || item == null) {
            return;
        }
        tileItems.put(imageView, item);
        assignedTiles.put(imageView, item);
        imageView.animate().cancel();
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        BitmapLoader.loadInto(this, imageView, item, 0);
        if (imageView.getAlpha() < 1.0f) {
            // The loader fades the photo in; this only brings a tile back whose photo fails to load
            imageView.animate().alpha(1.0f).setStartDelay(2500L).setDuration(420L).start();
        }
    }

    /** Forgets the photos of tiles that are no longer on the wall. */
    public final void pruneAssigned() {
        HashSet<ImageView> live = new HashSet<>(wallViews);
        for (FrameLayout tile : selectTiles) {
            if (tile.getTag() instanceof ImageView) {
                live.add((ImageView) tile.getTag());
            }
        }
        for (FrameLayout tile : browseTiles) {
            if (tile.getTag() instanceof ImageView) {
                live.add((ImageView) tile.getTag());
            }
        }
        for (WallTile tile : shineTiles) {
            live.add(tile.image);
        }
        for (ImageTile tile : flightTiles) {
            live.add(tile.imageView);
        }
        assignedTiles.keySet().retainAll(live);
        tileItems.keySet().retainAll(live);
        tileFlags.keySet().retainAll(live);
    }

    // ---------------------------------------------------------------- backgrounds

    /** The scene's background into the view: its picture, or the particle background (OverlayView). */
    public final void loadIntoView(String scene, ImageView imageView) {
        currentImageView = imageView;
        currentUri = scene;
        String config = PrefsKt.getSceneBackground(this, scene);
        if (AppUtils.isEffectConfig(config)) {
            imageView.setVisibility(View.GONE);
            showOverlay(config);
        } else {
            imageView.setVisibility(View.VISIBLE);
            loadWithDuration(scene, imageView, 0);
        }
    }

    /** The particle background config behind the wall. */
    public final void showOverlay(String config) {
        if (overlayView != null) {
            root.removeView(overlayView);
        }
        OverlayView view = new OverlayView(this, config);
        overlayView = view;
        root.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The scene's background picture, faded in over durationMs. */
    public final void loadWithDuration(String scene, ImageView imageView, int durationMs) {
        imageView.setImageResource(R.drawable.bg_marriage);
        if (durationMs > 0) {
            imageView.setAlpha(0.0f);
            imageView.animate().alpha(1.0f).setDuration(durationMs).start();
        } else {
            imageView.setAlpha(1.0f);
        }
    }

    // ---------------------------------------------------------------- tiles

    /** A plain photo tile of the grid and collage walls. */
    public final ImageView createImageTile() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFFCF8EF);
        imageView.setElevation(dpToPx(4));
        wallViews.add(imageView);
        return imageView;
    }

    /** A framed, focusable photo tile; its tag is the photo's ImageView. OK or a tap opens the photo. */
    public final FrameLayout createFrameTile(int color, int gravity) {
        FrameLayout tile = frameTile(color, dpToPx(selectMode ? 14 : 17), gravity);
        tile.setFocusable(true);
        tile.setOnClickListener(new ActionClickListener(this, 5, tile));
        tile.setOnKeyListener(new FrameKeyListener(this, tile, 1));
        tile.setOnFocusChangeListener(new FocusScaleListener(0));
        tile.setOnLongClickListener(v -> {
            showMenu();
            return true;
        });
        return tile;
    }

    private FrameLayout frameTile(int color, int framePx, int gravity) {
        FrameLayout tile = new FrameLayout(this);
        tile.setBackground(GroupThemesKt.buildFrame(this, color, framePx));
        tile.setElevation(dpToPx(6));
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFFCF8EF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1, gravity);
        lp.setMargins(framePx, framePx, framePx, framePx);
        tile.addView(imageView, lp);
        tile.setTag(imageView);
        return tile;
    }

    /** Bumper tile: a frame of pad px with the photo inset px inside, and a shadow. */
    public final Pair<FrameLayout, ImageView> buildTileLayers(int maxW, int maxH, int pad, int inset, int shadowPad) {
        FrameLayout tile = new FrameLayout(this);
        tile.setBackground(GroupThemesKt.buildFrame(this, colorPalette[shineTiles.size() % colorPalette.length], pad));
        tile.setElevation(shadowPad);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFFCF8EF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.max(1, maxW - 2 * inset), Math.max(1, maxH - 2 * inset));
        lp.leftMargin = inset;
        lp.topMargin = inset;
        tile.addView(imageView, lp);
        tile.setTag(imageView);
        return new Pair<>(tile, imageView);
    }

    /** Places a bumper tile at its centre (x, y) and scale. */
    public final void updateFlight(Bubble bubble) {
        View view = bubble.view;
        float s = bubble.scale / zoomBase;
        view.setScaleX(s);
        view.setScaleY(s);
        int w = view.getWidth() > 0 ? view.getWidth() : Math.max(0, view.getLayoutParams() != null ? view.getLayoutParams().width : 0);
        int h = view.getHeight() > 0 ? view.getHeight() : Math.max(0, view.getLayoutParams() != null ? view.getLayoutParams().height : 0);
        view.setTranslationX(bubble.x - w / 2.0f);
        view.setTranslationY(bubble.y - h / 2.0f);
    }

    /**
     * Tunnel: builds row (0..2) of three framed photos in lane (0 top, 1 middle, 2 bottom); side is
     * the row's alternating offset. Rows start one depth step apart.
     */
    public final void buildFlightRow(int row, int lane, int side) {
        int height = Math.max(1, root.getHeight());
        ImageRow imageRow = new ImageRow(side);
        int baseH = (int) (height * 0.36f);
        for (int slot = 0; slot < 3; slot++) {
            boolean portrait = (slot + side) % 2 == 0;
            int baseW = portrait ? baseH * 3 / 4 : baseH * 4 / 3;
            FrameLayout tile = frameTile(colorPalette[(row * 3 + slot) % colorPalette.length], dpToPx(10), Gravity.CENTER);
            tile.setAlpha(0.0f);
            root.addView(tile, new FrameLayout.LayoutParams(baseW, baseH));
            ImageTile imageTile = new ImageTile(tile, (ImageView) tile.getTag(), portrait, scaleTable[0]);
            imageTile.count = row;
            flightSlots.put(imageTile, new int[]{lane, slot, flightGroups.size()});
            imageRow.items.add(imageTile);
            flightTiles.add(imageTile);
            bindItem(imageTile.imageView, pickNextFor(portrait));
        }
        flightGroups.add(imageRow);
    }

    /** Tunnel: places a tile by its depth (count steps plus the part of the current step). */
    public final void animateTile(ImageTile tile) {
        int[] slot = flightSlots.get(tile);
        if (slot == null) {
            return;
        }
        float width = root.getWidth();
        float height = root.getHeight();
        float part = dragRange > 0.0f ? Math.max(0.0f, Math.min(1.0f, dragDistance / dragRange)) : 0.0f;
        float depth = Math.max(0.0f, Math.min(1.0f, (tile.count + part) / 3.0f));
        if (reversed) {
            depth = 1.0f - depth;
        }
        float near = scaleTable[scaleTable.length - 1];
        float far = scaleTable[0];
        float scale = (float) (far * Math.pow(near / far, depth));
        tile.scale = scale;
        int side = slot[2] < flightGroups.size() ? flightGroups.get(slot[2]).index : 0;
        float dx = (slot[1] - 1 + (side == 1 ? 0.25f : -0.25f)) * width * 0.42f;
        float dy = (slot[0] - 1) * height * 0.36f;
        float spread = scale * 1.25f;
        View view = tile.view;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(width / 2.0f + dx * spread - lp.width / 2.0f);
        view.setTranslationY(height / 2.0f + dy * spread - lp.height / 2.0f);
        view.setTranslationZ(scale * dpToPx(4));
        float alpha = Math.min(1.0f, depth * 5.0f) * Math.min(1.0f, (1.0f - depth) * 4.0f);
        view.setAlpha(Math.max(0.0f, Math.min(1.0f, alpha)));
    }

    // ---------------------------------------------------------------- shine pages

    /** Splits the cycle into pages of 6 photos (4 on phones). */
    public final void buildPages() {
        List<MediaItem> items = cycleItems.isEmpty() ? allItems : cycleItems;
        int perPage = isPhone() ? 4 : 6;
        ArrayList<List<MediaItem>> pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i += perPage) {
            pages.add(new ArrayList<>(items.subList(i, Math.min(i + perPage, items.size()))));
        }
        pageGroups = pages;
        if (pageCount >= pages.size()) {
            pageCount = 0;
        }
    }

    /** Prefetches the photos of a page. */
    public final void preloadPage(int page) {
        List<List<MediaItem>> pages = pageGroups;
        if (pages.isEmpty()) {
            return;
        }
        for (MediaItem item : pages.get(Math.floorMod(page, pages.size()))) {
            BitmapLoader.prefetch(this, item);
        }
    }

    private float[][] pageRects(int page) {
        if (isPhone()) {
            return new float[][]{{0.04f, 0.04f, 0.44f, 0.44f}, {0.52f, 0.04f, 0.44f, 0.44f},
                    {0.04f, 0.52f, 0.44f, 0.44f}, {0.52f, 0.52f, 0.44f, 0.44f}};
        }
        float[][] rects = {{0.03f, 0.05f, 0.27f, 0.42f}, {0.03f, 0.53f, 0.27f, 0.42f}, {0.32f, 0.05f, 0.17f, 0.90f},
                {0.51f, 0.05f, 0.46f, 0.52f}, {0.51f, 0.61f, 0.22f, 0.34f}, {0.75f, 0.61f, 0.22f, 0.34f}};
        if (page % 2 == 1) {
            for (float[] r : rects) {
                r[0] = 1.0f - r[0] - r[2];
            }
        }
        return rects;
    }

    /** Shows a page of the favourites wall; animate = the tiles grow in one after another. */
    public final void layoutWall(int page, boolean animate) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            root.post(() -> layoutWall(page, animate));
            return;
        }
        for (FrameLayout tile : selectTiles) {
            root.removeView(tile);
        }
        selectTiles.clear();
        pruneAssigned();
        List<List<MediaItem>> pages = pageGroups;
        if (pages.isEmpty()) {
            return;
        }
        List<MediaItem> group = pages.get(Math.floorMod(page, pages.size()));
        ArrayList<MediaItem> remaining = new ArrayList<>(group);
        HashSet<String> chosen = new HashSet<>();
        float width = root.getWidth();
        float height = root.getHeight();
        float[][] rects = pageRects(page);
        for (int i = 0; i < rects.length; i++) {
            float[] r = rects[i];
            boolean portrait = r[2] * width < r[3] * height;
            MediaItem item = null;
            for (MediaItem candidate : remaining) {
                Boolean tag = imageTags.get(candidate.uri.toString());
                if (tag == null || tag == portrait) {
                    item = candidate;
                    break;
                }
            }
            if (item == null && !remaining.isEmpty()) {
                item = remaining.get(0);
            }
            if (item == null) {
                HashSet<String> exclude = new HashSet<>(chosen);
                item = pickUnseenFor(portrait, exclude);
            }
            if (item == null) {
                continue;
            }
            remaining.remove(item);
            chosen.add(item.uri.toString());
            FrameLayout tile = createFrameTile(colorPalette[i % colorPalette.length], Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * r[2]), (int) (height * r[3]));
            lp.leftMargin = (int) (width * r[0]);
            lp.topMargin = (int) (height * r[1]);
            root.addView(tile, lp);
            selectTiles.add(tile);
            ImageView imageView = (ImageView) tile.getTag();
            tileFlags.put(imageView, portrait);
            seenUris.add(item.uri.toString());
            bindItem(imageView, item);
            if (animate) {
                tile.setAlpha(0.0f);
                tile.setScaleX(0.85f);
                tile.setScaleY(0.85f);
                tile.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(i * 90L).setDuration(500L).start();
            }
        }
        if (overlayLayout != null) {
            overlayLayout.bringToFront();
        }
        root.post(new WallActionRunnable(this, 6));
    }

    /** The favourites wall's source or switching changed: stop the page animation and load again. */
    public final void exitSelectMode() {
        for (FrameLayout tile : selectTiles) {
            tile.animate().cancel();
            tile.setAlpha(1.0f);
            tile.setScaleX(1.0f);
            tile.setScaleY(1.0f);
        }
        if (bgView != null) {
            bgView.animate().cancel();
            bgView.setAlpha(0.0f);
        }
        applySettings();
    }

    /** The favourites changed: the favourites wall loads its photos again (WallPlayerAction kind 6). */
    public final void applySettings() {
        if (selectMode && !destroyed) {
            ThreadsKt.thread(true, false, null, null, -1, new WallPlayerAction(this, 6));
        }
    }

    // ---------------------------------------------------------------- settings

    /** The wall's settings menu (menu key, long press, gear). */
    public final void showMenu() {
        if (overlayLayout != null || destroyed) {
            return;
        }
        Function0 onLiveChange = () -> {
            new WallPlayerAction(this, 2).invoke();
            new WallPlayerAction(this, 5).invoke();
            refreshMovingFrames();
            return Unit.INSTANCE;
        };
        AppUtils.showPlaybackSettings(this, true, sceneKey(), selectMode, sceneTitle(), onLiveChange, flightMode,
                new WallPlayerAction(this, 4), new WallPlayerAction(this, 3), selectMode ? new WallPlayerAction(this, 1) : null,
                new ActionFunction(5, this));
    }

    private void refreshMovingFrames() {
        int i = 0;
        int pad = Math.max(8, (int) (marginRatio * root.getHeight()));
        for (WallTile tile : shineTiles) {
            tile.tile.setBackground(GroupThemesKt.buildFrame(this, colorPalette[i++ % colorPalette.length], pad));
        }
        i = 0;
        for (ImageTile tile : flightTiles) {
            tile.view.setBackground(GroupThemesKt.buildFrame(this, colorPalette[i++ % colorPalette.length], dpToPx(10)));
        }
    }

    /** The gear button (phones). */
    public final void onMenuClick() {
        showMenu();
    }

    // ---------------------------------------------------------------- photo viewer

    /** Opens the tile's photo full screen; ←→ or a fling moves through the wall's photos. */
    public final void openViewer(FrameLayout frame) {
        if (overlayLayout != null) {
            return;
        }
        Object tag = frame.getTag();
        MediaItem item = tag instanceof ImageView ? tileItems.get(tag) : null;
        if (item == null) {
            return;
        }
        ArrayList<MediaItem> list = new ArrayList<>(allItems);
        int index = list.indexOf(item);
        if (index < 0) {
            list.add(0, item);
            index = 0;
        }
        photos = list;
        currentIndex = index;
        favoritesOnly = "shine".equals(source) && !running;
        favoritesChanged = false;

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(0xF0000000);
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setElevation(dpToPx(40));
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFFFCF8EF);
        imageView.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
        imageView.setVisibility(View.INVISIBLE);
        layout.addView(imageView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView caption = new TextView(this);
        caption.setTextColor(0x99FFFFFF);
        caption.setTextSize(14f);
        caption.setText(isPhone() ? "左右滑动切换 · 点按关闭"
                : (favoritesOnly ? "←→ 切换 · 确定键取消精选 · 返回关闭" : "←→ 切换 · 确定键设为精选 · 返回关闭"));
        FrameLayout.LayoutParams captionLp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captionLp.bottomMargin = dpToPx(12);
        layout.addView(caption, captionLp);
        layout.setOnKeyListener(new WallKeyListener(this));
        layout.setOnTouchListener(new GestureTouchListener(new GestureDetector(this, new WallGestureListener(this, 1)), 3));
        root.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        overlayLayout = layout;
        viewerImage = imageView;
        layout.post(new ScrimAction(layout, 2));
        showCurrent();
    }

    /** Loads photos[currentIndex] into the viewer. */
    public final void showCurrent() {
        if (overlayLayout == null || photos.isEmpty()) {
            return;
        }
        currentIndex = Math.max(0, Math.min(currentIndex, photos.size() - 1));
        MediaItem item = (MediaItem) photos.get(currentIndex);
        int token = ++viewerToken;
        int size = Math.max(root.getWidth(), root.getHeight());
        int target = size > 0 ? size : 1920;
        BitmapLoader.loadExecutor.execute(() -> {
            Bitmap bitmap = BitmapLoader.loadBitmap(this, item.uri, target);
            runOnUiThread(() -> {
                if (token != viewerToken || overlayLayout == null || destroyed) {
                    return;
                }
                if (bitmap == null) {
                    Toast.makeText(this, "这张照片打不开", Toast.LENGTH_SHORT).show();
                    return;
                }
                viewerBitmap = bitmap;
                handler.post(new WallPlayerRunnable(this, bitmap.getWidth(), bitmap.getHeight()));
            });
        });
    }

    /** Shows the loaded photo at the largest size that fits the screen. */
    public final void fitCurrentImage(int bitmapWidth, int bitmapHeight) {
        ImageView imageView = viewerImage;
        View layout = overlayLayout;
        if (imageView == null || layout == null || viewerBitmap == null || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        int pad = dpToPx(8);
        int width = layout.getWidth() > 0 ? layout.getWidth() : root.getWidth();
        int height = layout.getHeight() > 0 ? layout.getHeight() : root.getHeight();
        int maxW = Math.max(1, width - dpToPx(48) - 2 * pad);
        int maxH = Math.max(1, height - dpToPx(56) - 2 * pad);
        float scale = Math.min(maxW / (float) bitmapWidth, maxH / (float) bitmapHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = Math.max(1, Math.round(bitmapWidth * scale)) + 2 * pad;
        lp.height = Math.max(1, Math.round(bitmapHeight * scale)) + 2 * pad;
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(viewerBitmap);
        imageView.setVisibility(View.VISIBLE);
        imageView.setAlpha(0.0f);
        imageView.setTranslationX(0.0f);
        imageView.animate().alpha(1.0f).setDuration(250L).start();
    }

    /** Next (1) or previous (-1) photo in the viewer. */
    public final void step(int direction) {
        if (photos.isEmpty()) {
            return;
        }
        currentIndex = Math.floorMod(currentIndex + direction, photos.size());
        showCurrent();
    }

    /** Fling in the viewer: slides the photo out, then shows the next or previous one. */
    public final void moveDetail(int direction) {
        ImageView imageView = viewerImage;
        if (imageView == null) {
            step(direction);
            return;
        }
        imageView.animate().cancel();
        imageView.animate().translationX(-direction * imageView.getWidth() * 0.3f).alpha(0.0f).setDuration(160L)
                .withEndAction(() -> step(direction)).start();
    }

    /** Closes the viewer; reloads the favourites wall when favourites were removed in it. */
    public final void closeViewer() {
        View layout = overlayLayout;
        if (layout == null) {
            return;
        }
        root.removeView(layout);
        overlayLayout = null;
        viewerImage = null;
        viewerBitmap = null;
        viewerToken++;
        if (favoritesChanged) {
            favoritesChanged = false;
            applySettings();
        }
        root.post(new WallActionRunnable(this, selectMode ? 6 : 4));
    }
}
