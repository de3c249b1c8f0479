package com.jaltavel.baselibrary.bean

import java.io.Serializable

/**
 * A Serializable record whose nested CydevexMainDataOv is also Serializable, as Java serialization
 * requires.
 */
data class CydevexDetailData(
    val secretPaperVO: CydevexMainDataOv? = null,
    val receiveDate: Long = 0,
    val reportUrl: String? = null
) : Serializable
