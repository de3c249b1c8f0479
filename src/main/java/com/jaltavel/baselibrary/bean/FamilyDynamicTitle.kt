package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Reports itemType 4 to a multi-type adapter; it must differ from the 3 and 5 used by other rows.
 */
class FamilyDynamicTitle : MultiItemEntity {
    override val itemType: Int = 4
}
