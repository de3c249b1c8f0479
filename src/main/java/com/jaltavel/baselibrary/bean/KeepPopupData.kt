/*
 * showPopup and a are separate Booleans, both false by default.
 */
package com.jaltavel.baselibrary.bean

data class KeepPopupData(
    val showPopup: Boolean = false,
    val b: String = "",
    val c: String = "",
    val a: Boolean = false
)
