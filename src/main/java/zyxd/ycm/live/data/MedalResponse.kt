/*
 * Header fields plus the medialLighten and mediaTotal counts over userMediaList, a list of
 * MedalItemResponse.
 */
package zyxd.ycm.live.data

data class MedalResponse(
    val userHeadImg: String? = null,
    val userName: String? = null,
    val medialLighten: Int = 0,
    val mediaTotal: Int = 0,
    val userMediaList: MutableList<MedalItemResponse>? = null
)
