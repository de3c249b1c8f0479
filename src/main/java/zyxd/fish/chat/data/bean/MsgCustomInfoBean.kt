/*
 * Holds the custom fields attached to a chat message and checks them against the logged-in user id
 * read from AppConfig3.mUserId.
 */
package zyxd.fish.chat.data.bean

import app.util.AppConfig3
import com.jaltavel.baselibrary.bean.IconCfgItem

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 * equals and hashCode cover all these mutable fields, so changing one alters a stored instance's
 * hash.
 */
data class MsgCustomInfoBean(
    var intimacy: Long = 0L,
    var income: Int = -1,
    var incomeUserId: Long = 0L,
    var timeout: Long = 0,
    var c: Long = 0,
    var uuid: String? = null,
    var violationContent: String? = null,
    var isOutTime: Boolean = false,
    var showVer: Int = 0,
    val extInfo: String? = null,
    var sendUserId : Long = 0L,
    var sex:Int = 0,
    var age:Int = 0,
    var treasure:Int = 0,
    var role : Int = 0,
    var charm : Int = 0,
    var familyIdentityIcon:String = "",
    var iconCfg:List<IconCfgItem>? = null,
    var isTop:Boolean = false,
    var hideLev: Int = 0,
    var isVip:Boolean = false,
    var isSvip:Boolean = false,
    var qipao:String? = null,
    var headbox:String? = null,
    var nickName:String? = null,
    var isClick:Boolean = false,
    var readPacketMsg:String = "",
    var status:Int = 0,
    var groupId:Long = 0L,
    var atUserNameList:List<String>? = null,
    var extInfoTips:FateAngelBean? = null, //红娘小纸条
    var replayData:ReplyData? = null,
    var tagUserIdList:List<Long>? = null,
    var excludedUserIds:List<Long>? = null,   //过滤uids
    var shortcutId:Long = 0L  //快捷语id
) {
    //收款人是否是当前登录用户
    fun isPayUser(): Boolean {
        // Reads AppConfig3.mUserId on each call without caching, so the result follows any later
        // change to the logged-in user.
        return AppConfig3.mUserId == incomeUserId
    }
    //发送人是否是当前登录用户
    fun isSender():Boolean{
        // Uses the same live comparison, here against sendUserId.
        return AppConfig3.mUserId == sendUserId
    }
}
