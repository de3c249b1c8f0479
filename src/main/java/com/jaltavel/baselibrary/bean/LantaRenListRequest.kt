/*
 * Request fields: roomType, size defaulting to 20, optional snapshotId, cursor from 0.
 */
package com.jaltavel.baselibrary.bean

data class LantaRenListRequest(
    val roomType: String,
    val size: Int = 20,
    val snapshotId: String? = null,
    val cursor: Int = 0
)
