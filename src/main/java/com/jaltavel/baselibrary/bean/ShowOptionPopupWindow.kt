/*
 * Wraps a single Boolean, show, which is false when it is not given.
 */
package com.jaltavel.baselibrary.bean

data class ShowOptionPopupWindow(
    val show: Boolean = false
)
