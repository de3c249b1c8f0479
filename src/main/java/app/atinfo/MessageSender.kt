/*
 * Sends chat messages one at a time from a queue that a single background thread drains. enqueue
 * adds a SendMessageBean and calls ensureSending, which starts the thread when none is alive and
 * prompts a re-login when IM is not logged in. For each item, sendMessage hands the message to
 * GiftMessageSender.checkMessage. Its result fills the message's custom info, which is serialized
 * into cloudCustomData before GiftMessageSender.sendMessageWithLog sends it. Each outcome of those
 * callbacks posts a SendMessageCallback on the default EventBus, carrying the MsgBean and a
 * success flag.
 */
package app.atinfo

import org.greenrobot.eventbus.EventBus
import app.chat2.ChatPageEventManager
import app.chat2.ExtendedSendCallback
import app.chat2.MessageCallback
import app.im.ImLoginManager
import app.ui.orDefault
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.AppLog
import app.util.ToastUtils2
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.callback.IMRequestBack2
import java.util.concurrent.ConcurrentLinkedDeque
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback

object MessageSender {

    /**
     * Shared between callers of enqueue and the send thread, so a concurrent deque: the spinning
     * thread sees what enqueue adds.
     */
    private val sendQueue : ConcurrentLinkedDeque<SendMessageBean> = ConcurrentLinkedDeque()

    /**
     * This is written only inside the synchronized block of startSendThread, but isSendThreadAlive
     * reads it without the lock.
     */
    private var sendThread: Thread? = null

    fun enqueue(item: SendMessageBean){
        sendQueue.add(item)
        ensureSending()
    }

    private fun isSendThreadAlive(): Boolean =
        sendThread?.isAlive == true

    fun clearQueue() {
        sendQueue.clear()
        GiftMessageSender.clearPending()
    }

    private fun postSendResult(message: MsgBean, success: Boolean) {
        EventBus.getDefault().post(SendMessageCallback(message, success))
    }

    /**
     * 触发发送
     */
    fun ensureSending(registerCheck: Boolean = false) {
        // 确保发送线程在运行
        if (!isSendThreadAlive()) {
            startSendThread()
        }
        // 若 IM 未登录且允许触发登录提示，则提示重新登录
        if (!ImLoginManager.isLoggedIn() && !registerCheck) {
            // Passing registerCheck = true only checks the thread and skips this event and toast.
            // enqueue uses the default false.
            ChatPageEventManager.sendEvent(33) // 通知登陆
            ToastUtils2.showMessage("IM 未登录，重新登录中，如多次尝试无效请重启APP尝试。")
        }
    }

    private fun sendMessage(sm: SendMessageBean){
        // A bean without imMessage is dropped without posting any result event.
        val message : MsgBean = sm.imMessage?:return
        val toUserId = sm.userId
        val content = sm.content
        val toGroupID = sm.groupId
        val groupId = sm.familyGroupId
        val imMessageCustomInfo = message.msgCustomInfoBean
        val uuID = imMessageCustomInfo.uuid.orDefault()
        val imMessage = message.imMessage
        val intimacyMesType: Boolean = imMessageCustomInfo.isTop

         GiftMessageSender.checkMessage(
            sm,
            uuID,
            intimacyMesType,
            object : IMRequestBack2{
                override fun onBack(liveAct: Any?, code: String?, bizCode: Int, extra: Int) {
                    // Any other result type leaves facLive null. The fields below are then
                    // skipped, and the message goes out with only groupId and isTop set.
                    var facLive: LiveAct? = null
                    if (liveAct is LiveAct) {
                        facLive = liveAct
                    }

                    val customInfo = message.msgCustomInfoBean

                    // 将 groupId 和 intimacyMesType 设置到自定义信息中
                    customInfo.groupId = groupId
                    customInfo.isTop = intimacyMesType
                    
                    facLive?.let {
                        customInfo.intimacy = it.e
                        customInfo.income = it.n
                        customInfo.incomeUserId  = it.m
                        customInfo.timeout = it.timeout
                        customInfo.c = it.c

                        // 检测结果处理
                        if (it.t) {
                            // When t is true, the text element is replaced with u, and the
                            // original content is kept as violationContent unless u1 is true.
                            if (!it.u1) {
                                customInfo.violationContent = content
                            }
                            val v2TIMMessage = MessageUtils.getMessage(imMessage)
                            // 最终消息已经有了，所以需要把原消息内容去掉 不然有两个内容
                            val textElem = TextElement()
                            textElem.textContent = it.u
                            v2TIMMessage?.messageBaseElements?.clear()
                            v2TIMMessage?.addElement(textElem)
                        }
                    }


                    // customInfo is serialized only after every field above is set, so changes
                    // made to it after this point do not reach cloudCustomData.
                    val cc = JsonUtil.toJsonWithNulls(customInfo)

                    imMessage.cloudCustomData = cc

                    message.msgCustomInfoBean = customInfo

                    var needAt: String? = null
                    // needAt carries the recipient's id only when the message has no @ list of its
                    // own; otherwise it stays null.
                    if (imMessage.groupAtUserList.isNullOrEmpty()) {
                        needAt = toUserId.toString()
                    }
                    // A bizCode of 0 lets the message be sent. Any other value marks the IM
                    // message as failed and posts a failed result without sending.
                    if (bizCode == 0) {
                        val startTime = System.currentTimeMillis()
                        GiftMessageSender.sendMessageWithLog(
                            imMessage,
                            needAt,
                            toGroupID,

                            object : MessageCallback {
                                override fun onFail(code: Int, desc: String?) {
                                    val endTime = System.currentTimeMillis()
                                    // This is the time from just before the send call until the
                                    // callback, and it is logged for both outcomes.
                                    val timeCost = endTime - startTime
                                    AppLog.logError(">>>>>>>>>IM消息发送耗时：$timeCost")
                                    // Code 10007 gets a fixed text saying the user has left the
                                    // family; other codes show desc.
                                    ToastUtils2.showMessage(
                                        if (code == 10007) "消息发送失败，当前用户已退出家族"
                                        else desc
                                    )

                                    //  挂载失败消息
                                    postSendResult(message, false)
                                }

                                override fun onSuccess(msg: V2TIMMessage?) {
                                    val endTime = System.currentTimeMillis()
                                    val timeCost = endTime - startTime
                                    AppLog.logError(">>>>>>>>>IM消息发送耗时：${timeCost}")

                                    // The message the SDK returns replaces the local one, so
                                    // subscribers receive the sent copy.
                                    if (msg != null) {
                                        // 替换掉原生的消息
                                        message.imMessage = msg
                                    }
                                    // 挂载成功消息
                                    postSendResult(message, true)
                                }
                            }
                        )
                    } else {
                        MessageUtils.getMessage(imMessage)?.messageStatus = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                        // 挂载失败消息
                        postSendResult(message, false)
                    }
                }
            },
            object : ExtendedSendCallback {
                // Both methods of this callback post success = false. onFail shows desc, marks the
                // IM message as failed, then calls onSuccess(null), which keeps the local message.
                override fun onSuccess(msg: V2TIMMessage?) {
                    if (msg != null) {
                        // 替换掉原生的消息
                        message.imMessage = msg
                    }
                    // 挂载失败消息
                    postSendResult(message, false)
                }

                override fun onFail(code: Int, desc: String?) { // the server refused the message: its reason
                    ToastUtils2.showMessage(desc)
                    MessageUtils.getMessage(imMessage)?.messageStatus = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                    onSuccess(null)
                }
            }
        )

    }

    /**
     * 开启消息发送线程
     */
    private fun startSendThread() {
        try {
            synchronized(this) {
                // The alive check is repeated under the lock so that two callers of ensureSending
                // cannot both start a thread. A thread is created only when
                // CommonUtils.isRefreshAllowed(1000) also returns true; otherwise none starts
                // until a later call.
                if (CommonUtils.isRefreshAllowed(1000) && !isSendThreadAlive()) {
                    sendThread = Thread {
                        while (true) {
                            // Items are taken in insertion order, and the 300 ms sleep follows
                            // each taken item. Consecutive sendMessage calls therefore start at
                            // least 300 ms apart, while an empty queue is checked again without
                            // pausing.
                            if (sendQueue.isNotEmpty()) {
                                val sm = sendQueue.poll()
                                sm?.let {
                                    sendMessage(it)
                                }
                                Thread.sleep(300)
                            }
                        }
                    }.apply {
                        start()
                    }
                }
            }
        } catch (ex: Exception) {
            // An exception while creating or starting the thread is shown to the user, and queued
            // items wait until ensureSending runs again.
            ToastUtils2.showMessage("消息发送线程创建失败，请重启APP尝试")
            ex.printStackTrace()
        }
    }


}
