package com.jaltavel.baselibrary.bean

/**
 * One untyped nullable list, null unless passed at construction.
 */
data class CommonBannerList(
    val banner: List<Any>? = null
)
