package ui.view

import android.view.View
import android.view.ViewGroup

/** Yields the view itself and, for a view group, every view below it. */
fun viewGroupSequence(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(DescendantIterator(ChildIterator(0, view)))
    }
}
