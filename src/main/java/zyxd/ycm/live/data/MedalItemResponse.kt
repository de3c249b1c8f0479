package zyxd.ycm.live.data

import java.io.Serializable

/**
 * One medal of a user; a medal with levels lists them in subUserMedalList.
 */
data class MedalItemResponse(
    val name: String? = null,
    val medalName: String? = null,
    val desc: String? = null,
    val img: String? = null,
    val thumbImg: String? = null,
    val url: String? = null,
    val status: Int = 0,
    val jumpPage: Int = 0,
    val lightenTime: String? = null,
    val ownershipRatio: String? = null,
    val currentSchedule: Int = 0,
    val totalSchedule: Int = 0,
    val subUserMedalList: List<MedalItemResponse>? = null
) : Serializable
