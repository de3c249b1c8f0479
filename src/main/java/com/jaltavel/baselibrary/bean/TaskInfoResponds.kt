package com.jaltavel.baselibrary.bean

data class TaskInfoResponds(
    val b: String = ""
)
