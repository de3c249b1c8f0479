package com.jaltavel.baselibrary.bean

/**
 * A filter option; b holds its age bounds as text, e.g. "18-25".
 */
data class SiftInfo(val b: String = "")
