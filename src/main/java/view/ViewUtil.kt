/*
 * Implementers get the whole list each time, so they need to keep no copy.
 */
package view

/** Told when the user's album changes: the type, the position added or removed, and the full list. */
interface ViewUtil {
    fun onListChanged(type: Int, index: Int, list: MutableList<String>)
}
