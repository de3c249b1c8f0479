/*
 * Describes a family group: name, icon, level, members and id.
 */
package com.jaltavel.baselibrary.bean

data class MyFamilyGroup(
    val memberCount: Int = 0,
    val name: String = "",
    val publicize: String = "",
    val icon: String = "",
    val lev: Int = 0,
    val familyId: Long = 0
)
