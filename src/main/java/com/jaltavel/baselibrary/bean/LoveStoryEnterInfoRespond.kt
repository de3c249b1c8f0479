/*
 * Wraps a list b of entry details, which is empty by default.
 */
package com.jaltavel.baselibrary.bean

data class LoveStoryEnterInfoRespond(
    val b: List<LoveStoryEnterInfoDetail> = emptyList()
)
