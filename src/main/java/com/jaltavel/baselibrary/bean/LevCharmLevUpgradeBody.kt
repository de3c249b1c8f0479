package com.jaltavel.baselibrary.bean

/**
 * A level-up notice: type 0 is the wealth level, otherwise the charm level; lev the new level.
 */
data class LevCharmLevUpgradeBody(
    val type: Int = 0,
    val lev: Int = 0
)
