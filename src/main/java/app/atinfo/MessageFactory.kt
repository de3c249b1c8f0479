/*
 * Wraps a text message in a MsgBean through MsgBean.createMsg, passing the family flag on. A
 * single-chat text is always built with the flag set to false. A custom message carries its data
 * string encoded as UTF-8 bytes, which is Kotlin's default for toByteArray.
 */
package app.atinfo

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.data.bean.MsgBean

/**
 * Builds outgoing IM messages; a text message carries the sender's info as cloud data.
 */
object MessageFactory {
    /**
     * Exposed as a static field, so Java callers reach the builders as MessageFactory.factory.
     */
    @JvmField
    val factory = Factory

    object Factory {
        fun createMessage(text: String, isFamily: Boolean): MsgBean =
            MsgBean.createMsg(V2TIMManager.getMessageManager().createTextMessage(text), isFamily)

        fun createSingleChatTextMessage(text: String): MsgBean = createMessage(text, false)
    }

    fun createCustomMessage(data: String): V2TIMMessage =
        V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
}
