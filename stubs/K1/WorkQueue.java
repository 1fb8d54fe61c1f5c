// Stand-in name used by the app's code for kotlin.collections.ArrayDeque used as a work queue (kotlin-stdlib; that class is final, so this is a java.util.ArrayDeque: add, isEmpty, poll; take = removeFirst).
package K1;


public class WorkQueue extends java.util.ArrayDeque<Object> {
    public Object take() {
        return removeFirst();
    }
}
