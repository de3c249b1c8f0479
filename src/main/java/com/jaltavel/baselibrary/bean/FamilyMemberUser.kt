/*
 * Member row for the same multi-type list as FamilyMemberTitle, with its type from
 * ResourceConfig.Colors.userType(); isSelect, familyIdentityIcon and iconCfg are var, so they can
 * change after construction.
 */
package com.jaltavel.baselibrary.bean

import app.util.ResourceConfig
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * signTime and total_score have no defaults, so every constructor call must pass them.
 */
data class FamilyMemberUser(
    val userId: Long = 0,
    val charmLev: Int = 0,
    val identity_type: Int = 0,
    val lev: Int = 0,
    val score: Int = 0,
    val sex: Int = 0,
    val age: Int = 0,
    val hideLev: Int = 0,
    val svip: Boolean = false,
    val vip: Boolean = false,
    val signTime: Long,
    val total_score: Int,
    val name: String = "",
    val userHeadImg: String = "",
    var isSelect: Boolean = false,
    var familyIdentityIcon:String? = "",
    var iconCfg: MutableList<IconCfgItem>? = null
) : MultiItemEntity {
    override val itemType: Int
        get() = ResourceConfig.Colors.userType()
}
