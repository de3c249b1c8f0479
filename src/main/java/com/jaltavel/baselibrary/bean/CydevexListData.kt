package com.jaltavel.baselibrary.bean

/**
 * Holds one nullable CydevexMainDataOv list, null by default.
 */
data class CydevexListData(
    val detailVOS: List<CydevexMainDataOv>? = null
)
