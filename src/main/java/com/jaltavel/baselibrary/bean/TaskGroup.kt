package com.jaltavel.baselibrary.bean

/**
 * One section of the task centre: a its title and b its tasks.
 */
data class TaskGroup(
    val a: String = "",
    val b: MutableList<TaskInfo> = mutableListOf()
)
