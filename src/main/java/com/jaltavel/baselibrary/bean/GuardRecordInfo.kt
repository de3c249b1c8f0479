/*
 * One guard record; userId is a Long while guardDays, age and guardSurplusDays are Strings, used
 * as received.
 */
package com.jaltavel.baselibrary.bean

data class GuardRecordInfo(
    val icon: String = "",
    val name: String = "",
    val userId: Long = 0,
    val guardDays: String = "",
    val age: String = "",
    val city: String = "",
    val job: String = "",
    val guardSurplusDays: String = ""
)
