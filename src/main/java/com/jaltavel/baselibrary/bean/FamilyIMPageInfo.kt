/*
 * Holds the data for a family chat page and derives access checks from it. canVisit combines the
 * open-visit flag with the user's own membership, and both room checks require a matching
 * roomInfo.jumpPage value as well as visit rights.
 */
package com.jaltavel.baselibrary.bean

data class FamilyIMPageInfo(
        val beautyUserHeadImg: String,
        val pinnedUserHeadImg: String,
        val pinnedMsg: String,
        val pinnedUserName: String,
        val familyName: String,
        val familyNotice: String,
        val familyIcon: String,
        val pinnedTimeStr: String,//时间文案
        val pinnedUuId: String,
        val reportUrl: String,//举报链接
        val rankUrl: String,//排行榜链接
        val beautyUserId: Long,
        val redPacketLowestPrice: Int,
        val redMainNum: Int,
        val redMaxNum: Int,
        val pinnedUserId: Long,
        val applyNum: Int,//申请数量
        val userIdentityType: Int,
        val pinnedPrice: Int,//置顶价格
        val pinnedLeftSec: Int,
        val isAddFamily: Boolean,//自己是否加入了家族
        val welcomeTip: String,//欢迎语
        val isVip: Boolean,//是否是vip
        val isSvip: Boolean,//是否是svip
        val qipao: String,//气泡
        val headbox: String,//头像框
        val familyOperateUrl: String,
        val isOpenVisit: Int,//该家族是否开放访问
        val noticeNum: Int,//消息数量
        val onlineExpandTime: Int,
        val onlineExpandStatus: Int = 0,
        val familyIdentityIcon: String,//家族身份图标
        val iconCfg: List<IconCfgItem>?,//图标集合
        var roomInfo: RoomInfo? = null
) {

        /**
         * Returns true whenever isOpenVisit equals 1. Any other value, including 0, falls back to
         * isAddFamily, so a non-member of a closed family gets false.
         */
        fun canVisit(): Boolean {
                return if (isOpenVisit != 1) {
                        isAddFamily
                } else {
                        true
                }
        }

        fun isInFamilyRoom(): Boolean {
                // A null roomInfo makes the safe-call comparison false, so having no room always
                // returns false.
                if (roomInfo?.jumpPage == 104 && canVisit()) {//家族厅
                        return true
                }
                return false
        }

        /**
         * This mirrors isInFamilyRoom but matches jumpPage 114, so a room with jumpPage 104 gives
         * false here.
         */
        fun isInRoom(): Boolean {
                if (roomInfo?.jumpPage == 114 && canVisit()) {//普通房间
                        return true
                }
                return false
        }

        /**
         * Only the value 1 counts. Any other userIdentityType returns false.
         */
        fun isPatriarch(): Boolean {
                return userIdentityType == 1
        }
}
