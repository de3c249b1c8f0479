package com.jaltavel.baselibrary.bean

/**
 * A filter option; a its key, b its age bounds as text, e.g. "18-25".
 */
data class SiftInfo(val a: Int = 0, val b: String = "")
