// Stand-in name used by the app's code for Guava's UnmodifiableListIterator; each member hands on to the real one
// it holds.
package x1;

import com.google.common.collect.UnmodifiableListIterator;

public final class G_2<E> extends UnmodifiableListIterator<E> {
    private final UnmodifiableListIterator<E> it;

    public G_2(UnmodifiableListIterator<E> it) {
        this.it = it;
    }

    @Override
    public boolean hasNext() {
        return it.hasNext();
    }

    @Override
    public E next() {
        return it.next();
    }

    @Override
    public boolean hasPrevious() {
        return it.hasPrevious();
    }

    @Override
    public E previous() {
        return it.previous();
    }

    @Override
    public int nextIndex() {
        return it.nextIndex();
    }

    @Override
    public int previousIndex() {
        return it.previousIndex();
    }
}
