package com.jaltavel.baselibrary.bean

/**
 * One optional item, an optional item list and three Int counters defaulting to 0.
 */
data class CydevexMainData(
    val secretPaperVO: CydevexMainDataOv? = null,
    val secretPaperVOS: List<CydevexMainDataOv>? = null,
    val secretStar: Int = 0,
    val receivePaper: Int = 0,
    val costStar: Int = 0
)
