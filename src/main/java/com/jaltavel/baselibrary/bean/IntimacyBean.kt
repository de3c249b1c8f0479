/*
 * The intimacy state between two users: current and next intimacy, the level, level configs and
 * tasks. Both user slots and both lists are nullable and null by default, so every reader must
 * handle their absence.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyBean(
    val status: Int = 0,
    val user: User? = null,
    val tagUser: User? = null,
    val intimacy: Long = 0,
    val nextIntimacy: Long = 0,
    val intimacyLevel: Int = 0,
    val intimacyConfigList: List<IntimacyConfigList>? = null,
    val taskList: List<IntimacyTask>? = null,
    val guideContent: String = "",
    val bubbleTip: String = "",
    val friendDay: Int = 0,
    val h5Url: String = ""
) {
    /**
     * One of the pair: status 1 has accepted; speed is the share of progress contributed.
     */
    data class User(
        val icon: String = "",
        val status: Int = 0,
        val speed: Int = 0
    )
}
