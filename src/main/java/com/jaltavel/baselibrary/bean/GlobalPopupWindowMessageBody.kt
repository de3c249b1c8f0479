/*
 * Popup text and item fields; all are Strings that default to empty, itemNum included.
 */
package com.jaltavel.baselibrary.bean

data class GlobalPopupWindowMessageBody(
    val title: String = "",
    val subTitle: String = "",
    val itemNum: String = "",
    val itemIcon: String = ""
)
