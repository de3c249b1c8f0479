/*
 * A home list row that reports item type 3 and holds a mutable, nullable banner list, null until
 * assigned.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A banner row inserted into the home list.
 */
class MainItemBanner : MultiItemEntity {
    var bannerList: List<BannerBean>? = null

    override val itemType: Int
        get() = 3
}
