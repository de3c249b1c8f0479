package com.jaltavel.baselibrary.bean

/**
 * Page entry whose pageSwitch defaults to true, unlike its zero, empty or null defaults.
 */
data class ConfigPage(
    val type: Int = 0,
    val pageSwitch: Boolean = true,
    val name: String = "",
    val icon: String = "",
    val url: String? = null
)
