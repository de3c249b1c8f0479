/*
 * Header row in a multi-type family member list, typed by ResourceConfig.Colors.titleType().
 */
package com.jaltavel.baselibrary.bean

import app.util.ResourceConfig
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FamilyMemberTitle(val name: String) : MultiItemEntity {
    override val itemType: Int
        get() = ResourceConfig.Colors.titleType()
}
