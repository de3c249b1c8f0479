package com.jaltavel.baselibrary.bean

/**
 * Four Ints and a Boolean, all defaulted; the JVM getter for isAddFamily keeps that name.
 */
data class FamilyConfigData(
    val onlineExpandStatus: Int = 0,
    val onlineExpandTime: Int = 0,
    val applyNum: Int = 0,
    val userIdentityType: Int = 0,
    val isAddFamily: Boolean = false
)
