/*
 * The named properties read the letter fields on every call, so content, auditStatus, voiceDesc
 * and selected always follow c, b, f and d. This includes any later change to d.
 */
package com.jaltavel.baselibrary.bean

/**
 * One greeting of the user: a id, b review state (1 approved), c the text or file path, f the
 * voice description; d and e are the local selected and playing flags.
 */
data class UserHelloContentVoV3(
    val a: String = "",
    val b: Int = 0,
    val c: String = "",
    var d: Boolean = false,
    var e: Boolean = false,
    val f: String = ""
) {
    val content get() = c
    val auditStatus get() = b
    val voiceDesc get() = f
    val selected get() = d
}
