/*
 * Reports bottom bar tabs by index, with separate calls for a selection change and a click.
 */
package app.nav

/** Tab events of the bottom navigation bar. */
interface BtmNavViewListener {
    fun onTabSelected(index: Int)

    fun onTabClicked(index: Int)
}
