// Stand-in name used by the app's code for Guava's RegularImmutableList (an ImmutableList, which cannot be
// extended outside Guava): holds an ImmutableList; listIterator(i) hands on to it.
package x1;

import com.google.common.collect.ImmutableList;
import java.util.List;

public final class a0_2<E> {
    public final ImmutableList<E> list;

    public a0_2(List<E> elements) {
        this.list = ImmutableList.copyOf(elements);
    }

    /** ImmutableList.listIterator(index). */
    public G_2<E> listIterator(int index) {
        return new G_2<>(list.listIterator(index));
    }
}
