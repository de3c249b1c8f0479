package com.jaltavel.baselibrary.bean

/**
 * Task entry whose limits and score are Strings, so numeric use needs parsing first; all fields
 * are defaulted.
 */
data class FamilyTask(
    val status: Int = 0,
    val taskId: Long = 0,
    val title: String = "",
    val taskIcon: String = "",
    val completeLimit: String = "",
    val limit: String = "",
    val score: String = "",
    val earlyBird: Boolean = false,
    val content: String = ""
)
