/*
 * A response with a single Long, uuId, which is 0 when it is not given.
 */
package com.jaltavel.baselibrary.bean

data class SendRedResponse(
    val uuId: Long = 0
)
