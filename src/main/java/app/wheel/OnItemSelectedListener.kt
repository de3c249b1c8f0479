/*
 * Declared as a fun interface, so Kotlin callers can pass a lambda that takes the position.
 */
package app.wheel

/** A wheel settled on the item at [position]. */
fun interface OnItemSelectedListener {
    fun onItemSelected(position: Int)
}
