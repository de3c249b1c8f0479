package com.jaltavel.baselibrary.bean

/**
 * Task entry of a title, an icon and Int ids, scores and award, each defaulting to 0 or empty.
 */
data class FamilyChallengeTasks(
    val taskId: Int = 0,
    val title: String = "",
    val taskIcon: String = "",
    val status: Int = 0,
    val limitScore: Int = 0,
    val completeScore: Int = 0,
    val goldAward: Int = 0
)
