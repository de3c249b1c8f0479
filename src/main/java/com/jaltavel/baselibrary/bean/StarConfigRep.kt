/*
 * Five Int fields that default to 0, and secretPaperVOS, a list of CydevexMainDataOv that may be
 * null.
 */
package com.jaltavel.baselibrary.bean

data class StarConfigRep(
    val secretStar: Int = 0,
    val secretPaperVOS: List<CydevexMainDataOv>? = null,
    val receivePaper: Int = 0,
    val costStar: Int = 0,
    val addStar: Int = 0,
    val costAddStar: Int = 0
)
