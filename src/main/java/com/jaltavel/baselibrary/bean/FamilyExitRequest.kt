package com.jaltavel.baselibrary.bean

data class FamilyExitRequest(
    val a: Long,
    val b: Long,
    val c: Long
)
