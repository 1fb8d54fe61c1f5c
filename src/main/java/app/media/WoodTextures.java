/*
 * Holds the catalogue of eight wood textures and works out which of them to show, following the
 * saved preferences. It shows either one wood repeated three times or a combination drawn from
 * three fixed groups. Decoded bitmaps are kept in a static map and reused after their first
 * decode.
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
import kotlin.ranges.RangesKt;


public abstract class WoodTextures {

    public static final List<WoodItem> woods = CollectionsKt.listOf(new WoodItem[]{
            new WoodItem("黑胡桃木", R.drawable.wood_black_walnut),
            new WoodItem("核桃木", R.drawable.wood_walnut),
            new WoodItem("枫木", R.drawable.wood_maple),
            new WoodItem("红橡木", R.drawable.wood_red_oak),
            new WoodItem("\u6989\u6728", R.drawable.wood_elm),
            new WoodItem("白橡木", R.drawable.wood_white_oak),
            new WoodItem("樱桃木", R.drawable.wood_cherry),
            new WoodItem("黄杨木", R.drawable.wood_boxwood)});

    /**
     * The three groups split the eight woods by index and do not overlap.
     */
    public static final int[] comboGroupOne = {0, 1, 2};
    public static final int[] comboGroupTwo = {3, 4};
    public static final int[] comboGroupThree = {5, 6, 7};

    /**
     * Keyed by clamped index and shared by every caller.
     */
    public static final HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public static Bitmap loadBitmap(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        List<WoodItem> list = woods;
        // Out-of-range indices are clamped, so 10 loads wood 7 and -3 loads wood 0, and each
        // shares that wood's cache entry.
        int clamped = RangesKt.coerceIn(index, 0, list.size() - 1);
        HashMap<Integer, Bitmap> map = bitmapCache;
        Integer key = clamped;
        Bitmap cached = map.get(key);
        if (cached == null) {
            Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), list.get(clamped).resId);
            // If decoding returns null this throws, and nothing is cached.
            Intrinsics.checkNotNullExpressionValue(decoded, "decodeResource(...)");
            map.put(key, decoded);
            return decoded;
        }
        return cached;
    }

    // picks one wood from each group for the given combo index
    public static int[] comboColors(int comboIndex) {
        // Combos repeat every 6 because the group sizes 3 and 2 both divide 6; negative indices
        // wrap too, so -1 becomes 5 and gives woods 2, 4 and 7.
        int wrapped = ((comboIndex % 6) + 6) % 6;
        int[] groupOne = comboGroupOne;
        int oneIndex = wrapped % groupOne.length;
        int[] groupTwo = comboGroupTwo;
        int twoIndex = wrapped % groupTwo.length;
        int[] groupThree = comboGroupThree;
        return new int[]{groupOne[oneIndex], groupTwo[twoIndex], groupThree[wrapped % groupThree.length]};
    }

    public static int[] currentColors(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        if (PrefsKt.getPrefs(context).getBoolean("wood_single_mode", false)) {
            // The saved index is clamped to the list, so an out-of-range value still picks a valid
            // wood.
            int single = RangesKt.coerceIn(PrefsKt.getPrefs(context).getInt("wood_single_idx", 0), 0, woods.size() - 1);
            return new int[]{single, single, single};
        }
        return comboColors(PrefsKt.getPrefs(context).getInt("wood_combo_idx", 0));
    }
}
