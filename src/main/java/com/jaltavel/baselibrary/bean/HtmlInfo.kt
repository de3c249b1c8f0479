package com.jaltavel.baselibrary.bean

/**
 * The addresses of the app's web pages: account cancellation, help centre, payment records,
 * high-quality goddess, protocols, income, user level, invitation, video cover, self-introduction
 * example, community convention and report.
 */
data class HtmlInfo(
    val logoutH5: String = "",
    val helpCenter: String = "",
    val payRecord: String = "",
    val superUserV2: String = "",
    val personalInfoOfProctol: String? = null,
    val infoSharingOfProctol: String? = null,
    val incomeUrl: String = "",
    val userLevPageUrl: String? = null,
    val inviteH5: String = "",
    val videoConver: String = "",
    val selfIntraditionExample: String? = null,
    val communityConvention: String? = null,
    val reportUrl: String? = null
)
