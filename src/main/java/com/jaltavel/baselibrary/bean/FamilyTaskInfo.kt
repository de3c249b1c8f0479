package com.jaltavel.baselibrary.bean

/**
 * A family's task sheet: its prestige today and its day, week and overall ranks (0 or less means
 * not ranked), the rank and rules pages, the weekly challenge and its milestones
 * (familyChallengeTask not 0 hides the contribution card), the top contributors and the tasks.
 */
data class FamilyTaskInfo(
    val familyScoreDay: Long = 0,
    val familyRank: String = "",
    val familyRankDay: Int = 0,
    val familyRankWeek: Int = 0,
    val familyRankTotal: Int = 0,
    val familyPersonRank: String = "",
    val ruleH5Url: String = "",
    val familyChallengeTask: Int = 0,
    val familyChallengeTaskWeek: FamilyChallengeTasks? = null,
    val familyChallengeTasks: List<FamilyChallengeTasks>? = null,
    val topUserList: List<TopUserData>? = null,
    val familyTasks: List<FamilyTask>? = null
)
