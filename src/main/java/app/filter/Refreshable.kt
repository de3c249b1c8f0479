/*
 * A single no-argument method; each implementer decides what reloading means.
 */
package app.filter

/** A page that can reload its content. */
interface Refreshable {
    fun refresh()
}
