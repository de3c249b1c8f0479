/*
 * Groups a user id, a family id and a voice flag into one value.
 */
package com.jaltavel.baselibrary.bean

data class GiftFamilyRequest(
    val userId: Long,
    val familyId: Long,
    val isVoice: Boolean
)
