/*
 * Two Int codes defaulting to -1, so an unset value stays distinct from 0.
 */
package com.jaltavel.baselibrary.bean

data class CallBaseInfo(
    val imCallType: Int = -1,
    val imActionType: Int = -1
)
