/*
 * Sets out the message operations a chat page calls without knowing how they are carried out.
 * Every operation reports back through a MessageCallback. The send calls take both a user id and a
 * group id. The insert calls take one non-null id of their own kind, and sendWithCallback takes a
 * non-null user id with a message type and a sender flag.
 */
package app.atinfo

import app.chat2.MessageCallback
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The ways a chat page sends or stores IM messages.
 */
abstract class BaseMessageSender {
    abstract fun sendMessage(mContent: V2TIMMessage?, iUserID: String?, iGroupID: String?, callBack: MessageCallback?)

    abstract fun sendCustomMessage(content: String?, userID: String?, groupID: String?, callBack: MessageCallback?)

    abstract fun sendGift(
        gold: Gold, mGifBean: Gift?, totalNum: Int, userID: String?, groupID: String?, username: String?,
        callBack: MessageCallback?
    )

    abstract fun insertC2CMessage(message: V2TIMMessage?, userID: String, callBack: MessageCallback?)

    abstract fun insertGroupMessage(message: V2TIMMessage?, groupID: String, callBack: MessageCallback?)

    abstract fun sendMessageWithLog(message: V2TIMMessage?, userID: String?, groupID: String?, callBack: MessageCallback?)

    abstract fun sendWithCallback(message: String?, userID: String, msgType: Int, isSender: Boolean, callback: MessageCallback?)
}
