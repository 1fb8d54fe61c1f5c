// Stand-in name used by the app's code for kotlin.collections.ArrayDeque (kotlin-stdlib; final, so this wraps one): a = addLast, f = removeFirst, field j = size (kept in step); each member hands on to the real one.
package K1;


public class e<E> implements Iterable<E> {
    private final kotlin.collections.ArrayDeque<E> deque = new kotlin.collections.ArrayDeque<>();
    public int j;

    public void a(E element) {
        deque.addLast(element);
        j = deque.size();
    }

    public E f() {
        E first = deque.removeFirst();
        j = deque.size();
        return first;
    }

    @Override
    public java.util.Iterator<E> iterator() {
        return deque.iterator();
    }

    @Override
    public String toString() {
        return deque.toString();
    }
}
