/*
 * Medal record of defaulted texts and a count, with an optional nested TagUser that is null when
 * absent; here body is a plain String.
 */
package com.jaltavel.baselibrary.bean

data class GetMedal(
    val img: String = "",
    val name: String = "",
    val desc: String = "",
    val medalAchieveNum: Int = 0,
    val ownershipRatio: String = "",
    val tagUser: TagUser? = null,
    val body: String = ""
) {
    /** The user the medal was lit together with. */
    data class TagUser(val userName: String = "", val userIcon: String = "")
}
