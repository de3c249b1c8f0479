/*
 * Both return new collections built by Kotlin's toList and toSet; toSet drops duplicates and keeps
 * first-seen order.
 */
package app.collection

/** Copies of collections, for lists handed out by beans. */
object ListUtils {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
}
