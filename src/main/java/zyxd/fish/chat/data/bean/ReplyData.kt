/*
 * Holds the quoted message shown in a reply; revoke state, status and violation text stay mutable.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import app.util.AppConfig3

data class ReplyData(
    val replyType: Int,
    val content: String,
    val nickName: String,
    val senderId: String,
    val messageId: String,
    var isRevoked: Boolean = false,
    var messageStatus: Int = 2,
    var violationContent: String? = null   // 违规内容
) {
    /**
     * 获取 是否为发送者
     */
    fun isSender():Boolean{
        // The current user's id is turned to text and must match senderId exactly.
        return TextUtils.equals(AppConfig3.mUserId.toString(), this.senderId)
    }
}
