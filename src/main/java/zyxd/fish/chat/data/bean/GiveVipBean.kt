/*
 * Holds the VIP gift card body: its texts and icon, a bottom button shown by an int flag, two user
 * ids, the medal level and type, and a jump target.
 */
package zyxd.fish.chat.data.bean

/**
 * VIP gift card message ("CustomGiveVip").
 */
data class GiveVipBean(val body: BodyBean? = null) {
    /**
     * title defaults to an empty string, while the other texts default to null.
     */
    data class BodyBean(
        val title: String = "",
        val subTitle: String? = null,
        val icon: String? = null,
        val bottomButtonText: String? = null,
        val isShowBottom: Int = 0,
        val userId: Long = 0L,
        val tagUserId: Long = 0L,
        val commonLongId: Long = 0L,
        val medalLevel: Int = 0,
        val medalType: Int = 0,
        val jumpType: Int = 0,
        val jumpUrl: String? = null
    )
}
