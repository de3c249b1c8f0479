package com.jaltavel.baselibrary.bean

/**
 * A nullable DynamicNotifyMsg list plus two Ints, all defaulted.
 */
data class DynamicNotifyMsgList(
    val a: List<DynamicNotifyMsg>? = null,
    val b: Int = 0,
    val c: Int = 0
)
