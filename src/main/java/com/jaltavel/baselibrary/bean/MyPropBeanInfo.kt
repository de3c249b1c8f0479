/*
 * Describes one prop with its type, name, icon, expiry texts, state, count and action parameter;
 * every field defaults to empty or zero.
 */
package com.jaltavel.baselibrary.bean

data class MyPropBeanInfo(
    val type: String = "",
    val name: String = "",
    val partialExpire: String = "",
    val expireTime: String = "",
    val desc: String = "",
    val accessTip: String = "",
    val useLabel: String = "",
    val iconUrl: String = "",
    val state: Int = 0,
    val propId: String = "",
    val message: String = "",
    val actionParam: String = "",
    val count: Int = 0
)
