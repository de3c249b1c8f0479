/*
 * A linked chain of coroutine context elements: each node holds one element, plus everything added
 * before it on its left.
 */
package app.coroutines

/** A context of [left] plus one [element]; chains of these hold several elements. */
internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // Walks left in a loop instead of recursing and checks the newest element first; the first
        // left context that is not combined is asked directly.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    /**
     * Folds the left side first, so the operation visits elements from oldest to newest.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        // Returns this when the key was absent, and collapses to the lone element when nothing is
        // left on the left side.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
