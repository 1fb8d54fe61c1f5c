/*
 * Holds a mutable index together with an initially empty list of items.
 */
package app.media;

import java.util.ArrayList;

public final class IndexedList {
    public int index;
    public final ArrayList items = new ArrayList();

    public IndexedList(int index) {
        this.index = index;
    }
}
