/*
 * Describes a daily report: date, promotion icons and address, three optional level infos, award,
 * online count, reply rates, video times and optional tips; replyRateShow may be null.
 */
package com.jaltavel.baselibrary.bean

data class ReportContent(
    val dateStr: String = "",
    val promoteIcon: String = "",
    val videoPromoteIcon: String = "",
    val promoteUrl: String = "",
    val levelInfo1: LevelInfo? = null,
    val levelInfo2: LevelInfo? = null,
    val levelInfo3: LevelInfo? = null,
    val yesterdayAward: String = "",
    val online: Int = 0,
    val replyRateShow: String? = null,
    val systemReplyRate: String = "",
    val videoTime: Int = 0,
    val systemVideoAvgTime: Int = 0,
    val tipList: List<String>? = null
)
