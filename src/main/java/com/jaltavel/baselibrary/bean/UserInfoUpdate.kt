/*
 * Carries one flag, isRefresh, which is false unless it is set.
 */
package com.jaltavel.baselibrary.bean

data class UserInfoUpdate(
    val isRefresh: Boolean = false
)
