/*
 * One intimacy level's config; its intimacy threshold is an Int, whereas IntimacyBean counts
 * intimacy as a Long.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyConfigList(
    val levelEquityList: List<LevelEquityBean>? = null,
    val icon: String = "",
    val level: Int = 0,
    val intimacy: Int = 0,
    val levelEquityName: String = "",
    val levelEquityIcon: String = ""
)
