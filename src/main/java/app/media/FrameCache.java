/*
 * Keeps a fixed list of six named frame drawables and decodes each into a Bitmap on first request.
 * Each bitmap is cached by slot in a static HashMap that nothing here ever clears. getFrame maps
 * any int index onto that list, so a caller can pass a running photo counter.
 */
package app.media;

import com.telvidex.app.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class FrameCache {
    public static final List FRAMES;
    public static final HashMap bitmapCache;

    static {
        FRAMES = CollectionsKt.listOf(new NamedResource[]{
            new NamedResource("鎏金岁月", R.drawable.frame_gilded_years),
            new NamedResource("香槟雅颂", R.drawable.frame_champagne),
            new NamedResource("皇庭花语", R.drawable.frame_royal_floral),
            new NamedResource("金缕年轮", R.drawable.frame_golden_rings),
            new NamedResource("琥珀流光", R.drawable.frame_amber),
            new NamedResource("金辉盛放", R.drawable.frame_golden_bloom)});
        bitmapCache = new HashMap();
    }

    public static Bitmap getFrame(Context ctx, int idx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        List list = FRAMES;
        // Wraps in both directions: with six frames, idx 13 gives (6+1)%6 = 1 and idx -1 gives
        // (6-1)%6 = 5.
        int slot = (list.size() + (idx % list.size())) % list.size();
        Object entry = FrameCache.bitmapCache.get(Integer.valueOf(slot));
        if (entry == null) {
            // Decoded once per slot; every later caller of the same slot gets this same Bitmap
            // instance.
            Bitmap cached = BitmapFactory.decodeResource(ctx.getResources(), ((NamedResource) list.get(slot)).resId);
            Intrinsics.checkNotNullExpressionValue(cached, "decodeResource(...)");
            entry = cached;
            FrameCache.bitmapCache.put(Integer.valueOf(slot), entry);
        }
        return (Bitmap)entry;
    }
}
