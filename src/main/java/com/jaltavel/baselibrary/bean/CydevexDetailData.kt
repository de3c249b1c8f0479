package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class CydevexDetailData(
    val secretPaperVO: CydevexMainDataOv? = null
) : Serializable
