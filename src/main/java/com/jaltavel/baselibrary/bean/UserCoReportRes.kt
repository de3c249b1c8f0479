/*
 * A report response in which every field has a default, so a missing field reads as 0, as an empty
 * string or, for userCharacterReport, as null.
 */
package com.jaltavel.baselibrary.bean

data class UserCoReportRes(
    val userCharacterReport: UserCharacterReport? = null,
    val tagUserId: Long = 0,
    val tagUserIcon: String = "",
    val userIcon: String = "",
    val userStatus: Int = 0,
    val tagUserStatus: Int = 0,
    val coStatus: Int = 0,
    val avgScore: String = "",
    val h5Url: String = "",
    val h5Url1: String = ""
)
