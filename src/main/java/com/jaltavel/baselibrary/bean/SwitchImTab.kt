/*
 * A set of Boolean switches that are all false by default, plus a FamilyGroupEntrance that stays
 * null unless it is given.
 */
package com.jaltavel.baselibrary.bean

data class SwitchImTab(
    val a: Boolean = false,
    val familyGroupEntrance: FamilyGroupEntrance? = null,
    val wishGift: Boolean = false,
    val wishBanner: Boolean = false,
    val emote: Boolean = false,
    val wallBanner: Boolean = false,
    val wallSpace: Boolean = false
)
