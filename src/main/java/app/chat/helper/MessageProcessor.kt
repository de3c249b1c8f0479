/*
 * Walks message lists in the given order and remembers the latest message from each side, self and
 * other, across calls until reset. Each message with income is checked against the timestamp of
 * the latest message from the opposite side, and messages that pass are handed to the callback.
 */
package app.chat.helper

import app.message.MessageTypeTable
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 消息过滤与处理工具
 */
class MessageProcessor {

    private var lastSelfMessage: V2TIMMessage? = null
    private var lastOtherMessage: V2TIMMessage? = null

    /**
     * 根据消息的自身属性选择相应的最后消息
     *
     * @param message 当前消息
     * @return 如果是自己的消息，返回最后一条对方消息；否则返回最后一条自己的消息
     */
    private fun selectMessage(message: V2TIMMessage?): V2TIMMessage? {
        // A self message is compared with the other side and vice versa; a null message counts as
        // not self.
        return if (message?.isSelf == true) {
            lastOtherMessage
        } else {
            lastSelfMessage
        }
    }

    /**
     * 批量处理消息列表，自动过滤并更新最后一条自己和对方消息，
     * 对每条有收入的消息进行超时检查。
     *
     * @param msgList 要处理的消息列表
     * @param stopOnOutTime 是否在遇到超时消息时停止处理（默认false，继续处理）
     * @param process 可选的回调，用于处理有收入且 checkOutTime 返回 true 的消息
     */
    fun processMessages(
            msgList: List<MsgBean>,
            stopOnOutTime: Boolean = false,
            process: ((MsgBean) -> Unit)? = null
    ) {
        // 只处理发送成功且类型可识别的消息
        val filtered = msgList.filter {
            it.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC && MessageTypeTable.INSTANCE.isKnownType(it.msgType)
        }

        for (msgBean in filtered) {
            val msgCustomInfo = msgBean.msgCustomInfoBean

            // 如果设置了停止标志且消息已超时，则停止处理
            if (stopOnOutTime && msgCustomInfo.isOutTime) {
                break
            }

            // The reference is chosen before the last-message fields are updated, so a message is
            // never its own reference; e.g. for [other A, self B], A uses the current time and B
            // uses A's timestamp.
            val lastMessage = selectMessage(msgBean.imMessage)
            if (msgCustomInfo.income > 0) {
                // 没有可参照的上一条消息时以当前时间为准
                val refTime = lastMessage?.let { it.timestamp * 1000 } ?: System.currentTimeMillis()
                if (msgBean.checkOutTime(refTime)) {
                    process?.invoke(msgBean)
                }
            }

            // Messages dropped by the filter or reached after a break never become a reference.
            if (msgBean.imMessage.isSelf) {
                lastSelfMessage = msgBean.imMessage
            } else {
                lastOtherMessage = msgBean.imMessage
            }
        }

    }

    /**
     * 重置最后消息缓存
     */
    fun reset() {
        lastOtherMessage = null
        lastSelfMessage = null
    }
}
