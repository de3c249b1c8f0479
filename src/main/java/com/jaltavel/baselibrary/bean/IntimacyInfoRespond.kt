/*
 * Wraps a nullable list of IntimacyLevelInfo, which is null when absent.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyInfoRespond(
    val a: List<IntimacyLevelInfo>? = null
)
