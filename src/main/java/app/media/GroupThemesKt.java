package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

/** Frames of the wall tiles, in the frame group picked in the frame-style dialog. */
public final class GroupThemesKt {
    /** The frame groups (wood, european). */
    public static final List<FrameGroup> themes = FrameGroups.GROUPS;

    private GroupThemesKt() {
    }

    /** A frame of width px around a tile; index picks the wood or gold picture (any int, wrapped). */
    public static Drawable buildFrame(Context context, int index, int px) {
        try {
            return FrameGroups.buildFrameForGroup(context, FrameGroups.getDefaultGroup(context), Math.abs(index), Math.max(1, px), true);
        } catch (RuntimeException e) {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(0xFFFCF8EF);
            plain.setStroke(Math.max(1, px), 0xFF8B6B4A);
            return plain;
        }
    }
}
