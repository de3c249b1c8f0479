package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Reports itemType 3 through MultiItemEntity, so a multi-type adapter can choose its row layout.
 */
class DynamicItemEmpty : MultiItemEntity {
    override val itemType: Int = 3
}
