/*
 * Both lists are nullable and null when absent.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyWarmUpMessageBody(
    val userList: List<UserDTO>? = null,
    val helloCfgList: List<HelloCfgDTO>? = null
)
