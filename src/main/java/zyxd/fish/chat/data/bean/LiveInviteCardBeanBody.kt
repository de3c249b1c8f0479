/*
 * Fields for a live-room invitation card. The two helpers tell room kinds apart by jumpType, and
 * both require a non-empty roomId.
 */
package zyxd.fish.chat.data.bean

import app.ui.isNotEmptyOrNull

data class LiveInviteCardBeanBody(
    val icon: String,
    val userId: Long,
    val commonLongId: Long,
    val tagUserId: Long,
    val title: String,
    val subTitle: String,
    val roomId: String,
    val jumpUrl: String,
    val jumpType: Int,
    val isShowBottom: Int,
    val bottomButtonText: String
) {
    fun isInRoom() = roomId.isNotEmptyOrNull() && jumpType == 114
    fun isInFamilyRoom() = roomId.isNotEmptyOrNull() && jumpType == 104
}
