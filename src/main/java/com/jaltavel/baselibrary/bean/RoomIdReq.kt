/*
 * Wraps only a room id; data-class equality compares that one value.
 */
package com.jaltavel.baselibrary.bean

data class RoomIdReq(
    val roomId: Long
)
