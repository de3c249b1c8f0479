/*
 * A single callback carrying the new visibility of a list's first item as a boolean.
 */
package zyxd.ycm.live.utils

/**
 * Tells whether a list's first item is on screen.
 */
interface ScrollStateListener {
    fun onFirstItemVisibilityChanged(isVisible: Boolean)
}
