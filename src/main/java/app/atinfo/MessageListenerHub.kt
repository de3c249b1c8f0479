/*
 * Singleton that receives incoming and revoked message events from the IM SDK and forwards each
 * one to every registered MessageListener. register() attaches it to the SDK message manager, and
 * unregister() clears all listeners and then detaches it. Listeners can be added at any time but
 * get no events until register() has been called. A new message that carries a custom element is
 * also passed to CustomMessageHelper after the listeners have run.
 */
package app.atinfo

import app.chat2.MessageListener
import app.util.AppLog
import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.util.concurrent.CopyOnWriteArrayList

/** 消息接收监听器 */
object MessageListenerHub : V2TIMAdvancedMsgListener() {

    /**
     * Iteration works on a snapshot, so a listener can add or remove listeners during dispatch
     * without breaking the loop. Duplicates are not filtered, so adding the same listener twice
     * delivers each event to it twice.
     */
    private val listeners = CopyOnWriteArrayList<MessageListener>()



    fun addListener(rListener: MessageListener) {
        listeners.add(rListener)
    }

    fun register(){
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    fun unregister() {
        // 1. 移除所有自定义监听器
        listeners.clear()
        // 2. 注销系统监听器
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
    }

    fun removeListener(rListener: MessageListener) {
        listeners.remove(rListener)
    }

    override fun onRecvMessageRevoked(
        msgID: String?,
        operateUser: V2TIMUserFullInfo?,
        reason: String?
    ) {
        super.onRecvMessageRevoked(msgID, operateUser, reason)
        // Listeners always get a non-null UserInfo. When operateUser is null, it is left
        // default-constructed with none of the four fields copied.
        val userInfo = UserInfo()
        if (null != operateUser) {
            // 把 V2TIMUserFullInfo 的部分字段映射到 UserInfo
            userInfo.userID = operateUser.userID
            userInfo.nickname = operateUser.nickName
            userInfo.role = operateUser.role
            userInfo.gender = operateUser.gender
        }
        for (rLis in listeners) {
            rLis.onMessageRevoked(msgID, userInfo, reason)
        }
    }

    override fun onRecvNewMessage(message: V2TIMMessage?) {
        super.onRecvNewMessage(message)
        AppLog.logError(">>>>>>>>>>>>onRecvNewMessage:${message}>>>${message?.textElem}")
        // A null message is still passed to listeners, so each onNewMessage must handle null.
        for (rLis in listeners) {
            rLis.onNewMessage(message)
        }
        // 自定义消息分发
        if (null != message && null != message.getCustomElem()) {
            CustomMessageHelper.dispatch(message)
        }
    }

}
