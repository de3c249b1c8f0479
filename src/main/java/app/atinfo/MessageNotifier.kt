/*
 * Builds local tip messages for a one-to-one chat and posts them on the default EventBus, where
 * subscribers taking a V2TIMMessage can show them. handleLoadedMessage runs four checks in a fixed
 * order: intimacy, remaining chats, free video and ads. Each check has its own conditions. The
 * intimacy and ad tips are flagged in MMKV per current user and target, so each pair gets them
 * only once. The intimacy tip is sent through GiftMessageSender and posted only on success. Every
 * other tip is created by createCustomMessage and posted without being sent by this class.
 */
package app.atinfo

import app.chat.helper.ImLogger
import app.chat2.ExtendedSendCallback
import org.greenrobot.eventbus.EventBus
import app.message.MessageTypeTable
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.MmkvStore
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import zyxd.fish.chat.data.bean.MsgLocalBean

/**
 * The private constructor leaves the companion's instance as the only object.
 */
class MessageNotifier private constructor() {

    companion object {
        val instance: MessageNotifier = MessageNotifier()
    }

    /**
     * Null messages, such as those from a failed createCustomMessage, are silently skipped.
     */
    private fun dispatch(v2TIMMessage: V2TIMMessage?) {
        if (v2TIMMessage == null) return
        EventBus.getDefault().post(v2TIMMessage)
    }

    /**
     * 创建提示消息
     */
    private fun createCustomMessage(
        sendMsg: String?,
        targetUserID: String?,
        msgType: Int
    ): V2TIMMessage? {
        var customMsg: V2TIMMessage? = null
        // A null text yields a null message, which dispatch then skips.
        if (sendMsg == null) return null
        // The text is stored in extra and the caller's msgType in mark, while the bean's own
        // msgType is the fixed value 55.
        val localBean = MsgLocalBean()
        localBean.msgType = 55
        localBean.extra = sendMsg
        localBean.mark = msgType.toString()
        localBean.setTimeStamp(System.currentTimeMillis())
        try {
            val localCustomData = JsonUtil.toJsonWithNulls(localBean)
            // The payload is the text encoded with Kotlin's default UTF-8.
            customMsg = V2TIMManager.getMessageManager().createCustomMessage("$sendMsg".toByteArray())
            // Sets the receiver and the C2C type on the underlying Message so it belongs to the
            // target's one-to-one chat. Both steps are skipped if no Message is returned.
            val tMessage = MessageUtils.getMessage(customMsg)
            tMessage?.receiverUserID = targetUserID
            tMessage?.messageType = Message.MESSAGE_TYPE_C2C;
            customMsg.setLocalCustomData(localCustomData)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
        return customMsg
    }

    private fun sendAdMessages(imPageInfo: ImPageInfo, targetUserID: String, msgType: Int) {
        // Nothing happens when h is zero or msgType is below 3.
        if (imPageInfo.h == 0) return
        if (msgType < 3) return
        // The key puts "_1" before the target, for example user 100 and target "200" give
        // "100_1200_ad".
        val mmkvKey = "${CommonUtils.getMyUserIdLong()}_1${targetUserID}_ad"
        if (!MmkvStore.getBoolean(mmkvKey, false)) {
            // The flag is written before either tip is built, so a null tip text is never retried
            // for this pair.
            MmkvStore.putBoolean(mmkvKey, true)
            dispatch(
                createCustomMessage(
                    MessageTypeTable.INSTANCE.getTips()[17] as String?,
                    targetUserID,
                    17
                )
            )
            dispatch(
                createCustomMessage(
                    MessageTypeTable.INSTANCE.getTips()[18] as String?,
                    targetUserID,
                    18
                )
            )
        }
    }

    /**
     * 亲密度达标时发送视频通话解锁提示
     */
    private fun sendIntimacyMessage(
        imPageInfo: ImPageInfo,
        act: LiveAct,
        targetUserID: String
    ) {
        ImLogger.logInfo("消息加载，解锁亲密度需要亲密度：当前亲密度：${act.e}_要求：${imPageInfo.r1}")
        // An intimacy e of zero, or below r1, sends nothing; for example e=50 with r1=60 returns
        // here.
        if (act.e == 0L) return
        if (act.e < imPageInfo.r1) return
        val mmkvKey = "${CommonUtils.getMyUserIdLong()}_${targetUserID}_intimacy"
        // True here means the tip was already sent; the key looks like "100_200_intimacy".
        val needSend = MmkvStore.getBoolean(mmkvKey, false)
        ImLogger.logInfo("消息加载，解锁亲密度需要亲密度：当前亲密度：${needSend}")
        if (!needSend) {
            // The flag is set before the send, so a failed send is not retried.
            MmkvStore.putBoolean(mmkvKey, true)
            val intimacyMessage =
                "恭喜亲密度已达${act.e}°C#解锁视频通话啦，试试拨打视频通话看看ta的样子吧~"
            GiftMessageSender.sendWithCallback(
                intimacyMessage,
                targetUserID,
                15,
                true,
                object : ExtendedSendCallback {
                    // Failures only reach the interface's default onFail; nothing is posted.
                    override fun onFail(code: Int, desc: String?) {
                        super.onFail(code, desc)
                    }

                    override fun onSuccess(message: V2TIMMessage?) {
                        instance.dispatch(message)
                    }
                })
        }
    }

    private fun sendChatCountReminder(act: LiveAct, targetUserID: String) {
        ImLogger.logInfo("消息加载，剩余聊天次数提醒：${act.g}")
        // Shown only when mSex is 1. A g of zero still shows the tip; only negative values
        // skip it.
        if (AppConfig3.mSex != 1) return
        if (act.g < 0L) return
        ImLogger.logInfo("消息加载，消息初始化【剩余聊天次数提醒】")
        val content =
            " 剩余聊天次数：${act.g}，赠送金币只能和每个女嘉宾发${act.h}条消息，充值后无限制聊天,前往充值优惠首充!"
        // The mark is 0, and no flag is stored, so this tip is posted on every qualifying call.
        val message = createCustomMessage(content, targetUserID, 0)
        dispatch(message)
    }

    private fun sendFreeVideoTip(
        imPageInfo: ImPageInfo,
        act: LiveAct,
        targetUserID: String,
        value: Int
    ) {
        // All three must hold: gender code 1, act.i at least imPageInfo.e, and value exactly 2.
        if (CommonUtils.loadGenderCode() != 1) return
        if (act.i < imPageInfo.e) return
        if (value != 2) return
        val tipContent = "您还有系统赠送的免费视频金币可以使用，试试给她拨打视频看看吧"
        val message = createCustomMessage(tipContent, targetUserID, 41)
        dispatch(message)
    }

    /**
     * value feeds both the free-video check (which needs exactly 2) and the ad check (which needs
     * 3 or more), so one call can post at most one of those two tips.
     */
    fun handleLoadedMessage(
        imPageInfo: ImPageInfo?,
        liveAct: LiveAct,
        chatUserId: String,
        value: Int
    ) {
        if (imPageInfo == null) return
        // 处理亲密度
        sendIntimacyMessage(imPageInfo, liveAct, chatUserId)
        sendChatCountReminder(liveAct, chatUserId)
        sendFreeVideoTip(imPageInfo, liveAct, chatUserId, value)
        sendAdMessages(imPageInfo, chatUserId, value)
    }

    /**
     * 标记为发送方后插入单聊消息
     */
    fun sendMessageWithCallback(
        customMsg: V2TIMMessage?,
        chatUserId: String,
        sendCallBack: ExtendedSendCallback?
    ) {
        try {
            // Replaces any existing local custom data with the fixed string "37".
            customMsg?.setLocalCustomData("37")
            val tMessage = MessageUtils.getMessage(customMsg)
            tMessage?.setIsMessageSender(true)
            // The message is inserted into the chat with chatUserId rather than sent. Only success
            // is forwarded to sendCallBack; failure goes to the default onFail.
            GiftMessageSender.insertC2CMessage(customMsg, chatUserId,
                object : ExtendedSendCallback {
                    override fun onFail(code: Int, desc: String?) {
                        super.onFail(code, desc)
                    }

                    override fun onSuccess(message: V2TIMMessage?) {
                        sendCallBack?.onSuccess(message)
                    }
                })
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, and sendCallBack is not called.
            e.printStackTrace()
        }
    }

    fun sendBlacklistNotice(
        imPageInfo: ImPageInfo?,
        chatUserId: String
    ) {
        if (imPageInfo != null) {
            // Posted each time q is true; no stored flag limits how often it appears.
            if (imPageInfo.q) {
                val noticeContent =
                    "你已将对方拉黑，对方可以收到你的消息但无法回复你。点击右上角可以“取消拉黑”"
                val blockMessage =
                    createCustomMessage(noticeContent, chatUserId, 0)
                dispatch(blockMessage)
            }
        }
    }
}
