/*
 * Holds a nullable list of Items that is null by default, so callers must handle the case where
 * the list is missing.
 */
package com.jaltavel.baselibrary.bean

/** The user's remark names: each item has a the user, b the remarked user, c the name. */
data class UserRemarkNameInfoRespond(
    val a: List<Item>? = null
) {
    data class Item(val a: Long = 0, val b: Long = 0, val c: String = "")
}
