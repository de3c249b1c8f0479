/*
 * A string with a select flag that can be flipped in place.
 */
package zyxd.ycm.live.data

data class StringSelect(val string: String, var select: Boolean)
