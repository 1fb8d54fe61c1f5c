/*
 * Chooses a frame group from the stored frame_group_idx preference and builds a
 * CornerFrameDrawable for a photo from it. buildFrame resolves the group through getDefaultGroup
 * and then delegates to buildFrameForGroup. buildFrameForGroup takes the European bitmap from
 * FrameCache and any other group's bitmap from WoodTextures.
 */
package app.media;

import android.content.Context;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Frame picture groups: Chinese wood grain and European gilded gold.
 * {@link #getSelectedGroup} reads the pick; {@link #buildFrame} composes it.
 */
public final class FrameGroups {
    /**
     * Order matters: the fallbacks below pick index 0 ("wood") or index 1 ("european").
     */
    public static final List<FrameGroup> GROUPS = CollectionsKt.listOf(new FrameGroup[]{new FrameGroup("wood", "中式木纹"), new FrameGroup("european", "欧式鎏金")});

    public static FrameGroup getSelectedGroup(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        int idx = PrefsKt.getPrefs(ctx).getInt("frame_group_idx", -1);
        // A missing value (-1) or an index past the end falls back to the first group, "wood".
        return (idx < 0 || idx > CollectionsKt.getLastIndex(GROUPS)) ? GROUPS.get(0) : GROUPS.get(idx);
    }

    public static CornerFrameDrawable buildFrame(Context ctx, int photoIndex, int frameWidthPx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return buildFrameForGroup(ctx, getDefaultGroup(ctx), photoIndex, frameWidthPx, true);
    }

    public static CornerFrameDrawable buildFrameForGroup(Context ctx, FrameGroup g, int photoIndex, int frameWidthPx, boolean replaceCenter) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(g, "g");
        // Only the exact id "european" takes the cached frame path; every other id is drawn as
        // wood.
        if (Intrinsics.areEqual(g.id, "european")) {
            return new CornerFrameDrawable(FrameCache.getFrame(ctx, photoIndex), frameWidthPx, replaceCenter);
        }
        int[] currentColors = WoodTextures.currentColors(ctx);
        // Wood frames cycle through three colors from the current palette: photoIndex 4 uses
        // currentColors[1].
        return new CornerFrameDrawable(WoodTextures.loadBitmap(ctx, currentColors[photoIndex % 3]), frameWidthPx, replaceCenter);
    }

    public static FrameGroup getDefaultGroup(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // With no stored pick the default is the second group, "european". A stored value of 0 or
        // more defers to getSelectedGroup, which still maps out-of-range values to "wood".
        return PrefsKt.getPrefs(ctx).getInt("frame_group_idx", -1) < 0 ? GROUPS.get(1) : getSelectedGroup(ctx);
    }
}
