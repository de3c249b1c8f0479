/*
 * Carries one outgoing message and its target; groupId defaults to null, and family, room and
 * shortcut ids default to zero.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.ImPageInfo

data class SendMessageBean(
    val imMessage: MsgBean?, //消息实体
    val userId: Long,
    val content: String?,
    val msgType:Int,
    val userBaseInfo: ImPageInfo?=null,
    val groupId: String? = null // 群组ID
    , val familyGroupId:Long = 0 // 家族ID
    , val roomId:Long=0// 房间ID
    , val shortcutId:Long=0// 快捷消息ID

)
