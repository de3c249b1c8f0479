/*
 * Carries two nickname spellings and a, all strings defaulting to empty.
 */
package com.jaltavel.baselibrary.bean

data class NickNameResp(
    val a: String = "",
    val nickName: String = "",
    val nickname: String = ""
)
