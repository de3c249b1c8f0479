/*
 * Helpers for the IM SDK, kept in its v2 package. They read and write the V2TIMMessage.message
 * property directly. They wrap raw Message objects, clear unread counts, delete conversations
 * through the internal ConversationManager, and delete single messages while announcing the result
 * on EventBus.
 */
package com.tencent.imsdk.v2

import org.greenrobot.eventbus.EventBus
import app.callback2.Supplier
import com.tencent.imsdk.common.IMCallback
import com.tencent.imsdk.conversation.ConversationKey
import com.tencent.imsdk.conversation.ConversationManager
import com.tencent.imsdk.message.Message
import app.util.AppLog
import zyxd.fish.chat.data.bean.MsgBean

object MessageUtils {
    /**
     * 创建发送消息实体
     */
    @JvmStatic
    fun createV2TIMMessage(msg: Message): V2TIMMessage {
        val imMessage = V2TIMMessage()
        // Wraps an existing Message so it can be passed to the V2 message APIs.
        imMessage.message = msg
        return imMessage
    }

    /**
     * 清除会话未读
     */
    fun cleanConversationUnreadMessageCount(userId: String) {
        // A null callback is passed, so success or failure of the clear is not reported.
        V2TIMConversationManagerImpl.getInstance()
            .cleanConversationUnreadMessageCount(userId, 0, 0, null)
    }

    /**
     * @param callBack 删除成功回调
     */
    fun deleteConversation(
        conversationList: List<ConversationKey>, callBack: Supplier? = null
    ) {
        // On success the result is logged and callBack runs; on failure it is only logged and
        // callBack is never called.
        val deleteBack: V2TIMCallback = object : V2TIMCallback {
            override fun onSuccess() {
                AppLog.logFlow("移除对话框成功0")
                callBack?.invoke()
            }

            override fun onError(code: Int, desc: String) {
                AppLog.logFlow("删除会话状态状态失败：$code $desc")
            }
        }
        // Adapts the internal IMCallback results to deleteBack; a null error message becomes an
        // empty string.
        val deleteImCallback: IMCallback<Void> = object : IMCallback<Void>(deleteBack) {
            override fun success(data: Void?) {
                deleteBack.onSuccess()
            }

            override fun fail(code: Int, errorMessage: String?) {
                deleteBack.onError(code, errorMessage ?: "")
            }
        }

        ConversationManager.getInstance()
            .deleteConversationList(conversationList, true, deleteImCallback)
    }

    fun getMessage(message: V2TIMMessage?): Message? {
        return message?.message
    }

    fun deleteMessages(msgBean: MsgBean?) {
        // A null bean is ignored.
        if (msgBean == null) return
        V2TIMManager.getMessageManager()
            .deleteMessages(listOf(msgBean.imMessage), object : V2TIMCallback {
                override fun onSuccess() {
                    // On success the status is set to 4 and the bean is posted on the default
                    // EventBus; errors are ignored.
                    msgBean.imMessage.message.messageStatus = 4
                    EventBus.getDefault().post(msgBean)
                }

                override fun onError(code: Int, desc: String) {}
            })
    }
}
