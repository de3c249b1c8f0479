/*
 * Wraps one required Int, a, which has no default.
 */
package com.jaltavel.baselibrary.bean

data class TopicId(
    val a: Int
)
