/*
 * userStatus and isSelected are the only mutable state. isSelected is declared in the class body,
 * not the constructor, so equals, hashCode, copy and toString ignore it, and a copy starts
 * unselected.
 */
package com.jaltavel.baselibrary.bean

/**
 * A dress-up item; userStatus 1 owned, 2 in use, -1 off sale.
 */
data class MyDressInfoData(
    val name: String = "",
    val id: Long = 0,
    val icon: String = "",
    val desc: String = "",
    val expireText: String = "",
    val expireTimestamp: Long = 0,
    val type: Int = 0,
    val url: String = "",
    var userStatus: Int = 0,
    val hrefTips: String = "",
    val hrefList: List<TipsHrefListBean>? = null,
    val hrefStatus: Int = 0,
    val extra: String? = null,
    val getMode: String = ""
) {
    var isSelected = false
}
