package com.jaltavel.baselibrary.bean

/**
 * The user's greetings by kind: a voice, b photo, c text; each list with its maximum count and
 * the tip shown at that limit; d the text greeting in use.
 */
data class HelloContentListV3(
    val a: String = "",
    val b: String = "",
    val c: String = "",
    val d: String = "",
    val a1: List<UserHelloContentVoV3> = emptyList(),
    val a2: Int = 0,
    val a3: String = "",
    val b1: List<UserHelloContentVoV3> = emptyList(),
    val b2: Int = 0,
    val b3: String = "",
    val c1: List<UserHelloContentVoV3>? = null,
    val c2: Int = 0,
    val c3: String = ""
)
