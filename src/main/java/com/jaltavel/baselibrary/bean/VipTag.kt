package com.jaltavel.baselibrary.bean

/**
 * One privilege shown in the member centre: its title, a subtitle (empty for none) and the icon
 * resource.
 */
data class VipTag(
    val tagTitle: String = "",
    val tagSubtitle: String = "",
    val tagIconId: Int = 0
)
