/*
 * Holds RoomInfoRsp items, an optional snapshotId and nextCursor, total and hasMore.
 */
package com.jaltavel.baselibrary.bean

data class LantaRenListData(
    val lives: List<RoomInfoRsp>,
    val snapshotId: String? = null,
    val nextCursor: Int? = null,
    val total: Int = 0,
    val hasMore: Boolean = false
)
