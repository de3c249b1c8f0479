package com.jaltavel.baselibrary.bean

/** The new-user reward activity: a its display state (2 shows the step dialog). */
data class NewRewardTaskRes(
    val a: Int = 0
)
