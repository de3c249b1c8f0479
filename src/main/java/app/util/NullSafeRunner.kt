/*
 * Calls block with both arguments only when neither is null; otherwise it does nothing.
 */
package app.util

object NullSafeRunner {
    fun runIfNotNull(
        a: Any?,
        b: Any?,
        block: (Any, Any) -> Unit
    ) {
        if (a != null && b != null) block.invoke(a, b)
    }
}
