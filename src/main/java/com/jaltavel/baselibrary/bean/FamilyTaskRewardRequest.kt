package com.jaltavel.baselibrary.bean

data class FamilyTaskRewardRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
