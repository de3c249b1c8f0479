package com.jaltavel.baselibrary.bean

/**
 * The reward granted for a task: b is null when there is nothing to show.
 */
data class TaskInfoResponds(
    val b: Reward? = null
) {
    /**
     * b the unit (gold or diamond) and c the amount.
     */
    data class Reward(
        val b: String? = null,
        val c: Int? = null
    )
}
