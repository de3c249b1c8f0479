package com.jaltavel.baselibrary.bean

data class FamilyTaskInfo(
    val familyChallengeTasks: List<FamilyChallengeTasks>? = null,
    val familyPersonRank: String = ""
)
