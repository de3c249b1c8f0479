package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of itemType 5 that carries a mutable TvResInfoItem, which starts as null.
 */
class DynamicItemHead : MultiItemEntity {
    override val itemType: Int = 5
    var currentTvWallData: TvResInfoItem? = null
}
