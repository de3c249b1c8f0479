/*
 * Cursor-paged room list request; limit defaults to 20, while cursor must always be supplied.
 */
package com.jaltavel.baselibrary.bean

data class RoomBackListReq(
    val roomId: Long,
    var limit: Int = 20,
    var cursor: Int,
)
