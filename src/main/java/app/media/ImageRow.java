package app.media;

import java.util.ArrayList;

/** A row of tunnel tiles that move in depth together; index = the row's alternating side (0 or 1). */
public final class ImageRow {
    public final ArrayList<ImageTile> items = new ArrayList<>();
    public int index;

    public ImageRow(int index) {
        this.index = index;
    }
}
