/*
 * The home list's head row reports item type 2; both the banner list and the current entry are
 * vars that start as null.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The home list's head row: its banners and the gift wall entry on show.
 */
class MainItemHead : MultiItemEntity {
    var bannerList: List<BannerBean>? = null
    var currentTvWallData: TvResInfoItem? = null

    override val itemType: Int
        get() = 2
}
