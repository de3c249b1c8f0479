/*
 * One intimacy task; status alone is a var, so a task's state can change in place while the other
 * fields stay fixed.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyTask(
    val id: String = "",
    var status: Int = 0,
    val jumpType: Int = 0,
    val type: Int = 0,
    val icon: String = "",
    val name: String = "",
    val award: String = "",
    val remark: String = "",
    val desc: String = "",
    val speed: Int = 0,
    val needSpeed: Int = 0
)
