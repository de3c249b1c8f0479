/*
 * Sends messages through the Tencent V2TIM message manager: gift messages, custom JSON messages,
 * locally inserted chat records, and a server check that runs before a message goes out. For a
 * gift, sendGift hands each recipient to sendGiftMessage. That method nests the gift JSON inside a
 * CallModel JSON, tags the message with localCustomInt 7 and passes it to sendMessage. sendMessage
 * builds the offline push through buildOfflinePushInfo and relays the SDK result to the
 * MessageCallback. checkMessage keeps each running request in pendingChecks until its answer
 * arrives, and clearPending disposes the ones still open. The sender's id, nickname, avatar and
 * levels are read from AppConfig3 at send time.
 */
package app.atinfo

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import app.chat.helper.ImLogger
import app.chat2.ExtendedSendCallback
import app.chat2.MessageCallback
import app.ui.orDefault
import app.ui.postForeground
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.InteractiveGift
import com.jaltavel.baselibrary.bean.Msg
import com.jaltavel.baselibrary.bean.SendFamilyMessageRequest
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.bean.SendMessageLantaRenReq
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.data.bean.CallModel
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean
import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.fish.chat.data.bean.OfflineMessageContainerBean
import zyxd.fish.chat.data.bean.SendMessageBean

/**
 * 礼物消息发送器
 * 负责礼物、自定义消息、本地消息、互动礼物等功能
 */
object GiftMessageSender : BaseMessageSender() {

    /** Server checks of outgoing messages still waiting for their answer. */
    private val pendingChecks = CompositeDisposable()

    /**
     * Asks the server whether a message may be sent (voice room, family or private chat); the
     * answer, with the intimacy and replacement text it returns, goes to [callback], code 0 meaning
     * it may be sent; when the server refuses it or the check fails, [sendFailed] gets onFail with the reason.
     */
    fun checkMessage(sm: SendMessageBean, uuid: String, isTop: Boolean, callback: IMRequestBack2, sendFailed: MessageCallback) {
        val service = RetrofitHelper.service()
        val content = sm.content.orEmpty()
        // Declared before the callback object so that both callbacks can take this request out of
        // pendingChecks once it is assigned below.
        var check: Disposable? = null
        val back = object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // CompositeDisposable.delete removes the finished request without disposing it, so
                // the set holds only checks that are still unanswered.
                check?.let { pendingChecks.delete(it) }
                callback.onBack(data, msg, code, flag)
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                check?.let { pendingChecks.delete(it) }
                sendFailed.onFail(code, msg)
            }
        }
        // Only the family and private requests carry the top flag and the uuid; the room request
        // sends just the room id and the content.
        val top = if (isTop) 1 else 0
        // Branch order decides the endpoint. A bean with roomId 5 and familyGroupId 9 goes to the
        // room endpoint, and the private endpoint is used only when both ids are 0.
        val started = when {
            sm.roomId != 0L -> RequestManagerNew.postData(service.sendImMessageRoom(SendMessageLantaRenReq(sm.roomId, content)), back)
            sm.familyGroupId != 0L -> RequestManagerNew.postData(service.sendImMessageFamily(
                SendFamilyMessageRequest(AppConfig3.mUserId, sm.familyGroupId, content, uuid, sm.msgType, top)), back)
            else -> RequestManagerNew.postData(service.sendImMessageV2(
                SendImMessageRequest(AppConfig3.mUserId, sm.userId, content, uuid, sm.msgType, top)), back)
        }
        check = started
        // Tracked here so that clearPending can dispose it if the answer has not arrived yet.
        pendingChecks.add(started)
    }

    /** Drops the answers of checks still under way. */
    fun clearPending() {
        // clear disposes every tracked request and empties the set, but, unlike dispose, leaves
        // the set usable for later checks.
        pendingChecks.clear()
    }

    // ========== 私有辅助方法 ==========

    /**
     * 根据消息类型构建离线推送信息
     */
    private fun buildOfflinePushInfo(message: V2TIMMessage): V2TIMOfflinePushInfo {
        //设置离线消息推送内容
        val offlinePushInfo = V2TIMOfflinePushInfo()

        // The container wraps the entity, and the whole container is serialized into the push ext
        // bytes further down.
        val msgBean = OfflineMessageContainerBean()

        val offlineMessageBean = OfflineMessageBean()
        val avatar = AppConfig3.mAvatar
        offlineMessageBean.faceUrl = avatar // 用户头像
        // 根据消息类型设置推送内容
        val pushContent = when {
            message.soundElem != null -> "[语音]"
            message.imageElem != null -> "[图片]"
            // A text message pushes its own text, and the generic text is used only when that text
            // is null.
            message.textElem != null -> message.textElem?.text.orDefault("对方发来消息")
            message.localCustomInt == 7 -> "[礼物]"
            message.localCustomInt == 53 -> "[动画表情]"
            else -> "对方发来消息"
        }
        offlineMessageBean.content = pushContent
        offlineMessageBean.sender = AppConfig3.mUserId.toString() // 用户ID
        offlineMessageBean.nickname = AppConfig3.mNick // 用户昵称
        offlineMessageBean.sendTime = System.currentTimeMillis()
        msgBean.entity = offlineMessageBean

        // 设置离线推送内容
        val json = JsonUtil.toJson(msgBean)
        // Kotlin's toByteArray encodes as UTF-8, so receivers must decode ext as UTF-8 JSON.
        offlinePushInfo.ext = json.toByteArray()
        // The same text goes into both the ext JSON and the push description.
        offlinePushInfo.setDesc(pushContent) // 存储离线推送的描述信息

        // 设置离线推送 Android 通道
        offlinePushInfo.setAndroidOPPOChannelID("fish_chat_push")
        offlinePushInfo.setAndroidSound("message_voice")
        // 设置离线推送 iOS 铃声
        offlinePushInfo.setIOSSound("message_voice")

        // 设置离线推送 Android 消息分类
        offlinePushInfo.setAndroidHuaWeiCategory("IM")
        offlinePushInfo.setAndroidVIVOCategory("IM")
        return offlinePushInfo
    }

    /**
     * 发送礼物消息
     */
    private fun sendGiftMessage(
        rstGold: Gold,
        mGifBean: Gift?,
        totalNum: Int,
        userID: String?,
        groupID: String?,
        username: String?,
        avatar: String?,
        sendAll: Boolean,
        familyGiftUsers: List<FamilyGiftUser>?,
        callBack: MessageCallback?
    ) {
        // With no gift nothing is sent and the callback is never called.
        if (mGifBean == null) {
            return
        }
        
        val config = AppConfig3
        val userAvatar = config.mAvatar
        val nickName = config.mNick
        val myId = config.mUserId.toString()
        val userLv = config.mUserLv
        val userAvatarLv = config.mUserAvatarLv
        
        // 提示文字、进度文字、特效地址都不为空时才带互动礼物信息
        val extendedCover = if (!rstGold.giftHintText.isNullOrEmpty() &&
            !rstGold.giftProgressText.isNullOrEmpty() &&
            !rstGold.giftEffectUrl.isNullOrEmpty()
        ) {
            // A null progress colour becomes "#FF6C59", while an empty colour string passes
            // through unchanged.
            InteractiveGift(
                rstGold.giftHintText.orDefault(),
                rstGold.giftProgressText.orDefault(),
                rstGold.giftProgressColor ?: "#FF6C59",
                rstGold.giftEffectUrl.orDefault()
            )
        } else null
        
        // Arguments are positional, so their order must match the GiftMsg constructor exactly.
        val giftMsg = GiftMsg(
            mGifBean.giftId,
            mGifBean.giftName.orDefault(),
            totalNum, myId, userAvatar, groupID, userID, nickName,
            mGifBean.giftPrice,
            mGifBean.giftIcon.orDefault(),
            userLv, userAvatarLv,
            mGifBean.giftAnimUrl.orDefault(),
            0, 1,
            rstGold.progress.toString(),
            username.orDefault(),
            rstGold.tipText.orDefault(),
            mGifBean.giftTag.orDefault(),
            mGifBean.isMoHoo,
            mGifBean.moHooId,
            mGifBean.isProp, // 是否属于道具
            avatar.orDefault(),
            sendAll,
            familyGiftUsers,
            extendedCover
        )
        
        // The gift payload is serialized here and then stored as a string in videoGift, so the
        // message body is JSON holding an escaped JSON string.
        val rstMsg = Msg(3, giftMsg)
        val content = JsonUtil.toJson(rstMsg)
        
        val businessID = "chatGift"
        val duration = 0
        val callType = 0
        
        val callModel = CallModel()
        callModel.requestUser = userID.orDefault()
        callModel.groupId = groupID.orDefault()
        callModel.businessID = businessID
        callModel.duration = duration
        callModel.videoGift = content
        callModel.callType = callType
        callModel.action = 8
        // The sender's own id goes into roomId; if it can't be parsed as an int, the value is 0.
        callModel.roomId = CommonUtils.parseIntOrZero(myId)
        val rstJson = JsonUtil.toJson(callModel)
        
        ImLogger.logInfo("上报礼物状态：发送收到礼物：$rstJson")
        
        // The message body is the CallModel JSON, not the bare gift JSON.
        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(rstJson.toByteArray())
        
        // Cloud custom data travels with the message and adds the intimacy from the Gold answer
        // and the recipient id parsed from userID.
        val msgCustomInfoBean = MsgBean.createInfoBean().apply {
            intimacy = rstGold.intimacy
            incomeUserId = CommonUtils.parseLongSafe(userID)
        }
        val rst = JsonUtil.toJson(msgCustomInfoBean)
        
        // 自定义的消息体内容
        AppLog.logFlow("自定义的消息体内容：$rst")
        
        // The result of createCustomMessage is treated as nullable; if it is null, sendMessage
        // returns at its first step and the callback is never called.
        v2TIMMessage?.setCloudCustomData(rst)
        // The value 7 is what buildOfflinePushInfo maps to the "[礼物]" push text. It must be set
        // before sendMessage builds the push info, or the push shows the generic text.
        v2TIMMessage?.localCustomInt = 7
        
        sendMessage(v2TIMMessage, userID, groupID, callBack)
    }

    /**
     * 发送消息3
     * 发送消息到IM，并需要回调
     */

    override fun sendMessage(
        mContent: V2TIMMessage?,
        iUserID: String?,
        iGroupID: String?,
        callBack: MessageCallback?
    ) {
        // A null message ends the send silently, without calling the callback.
        val message = mContent ?: return
        
        //设置离线消息推送内容
        val offlinePushInfo = buildOfflinePushInfo(message)

        // Any non-empty group id turns off the offline push, so only one-to-one messages notify
        // offline users.
        if (!TextUtils.isEmpty(iGroupID)) {
            // 群的不推
            offlinePushInfo.disablePush(true)
        }
        
        // The false argument is the SDK's online-only flag, so the message is also kept for
        // receivers who are offline.
        V2TIMManager.getMessageManager().sendMessage(
            message, iUserID, iGroupID,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            false, offlinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(sentMessage: V2TIMMessage?) {
                    callBack?.onSuccess(sentMessage)
                }

                // Progress updates are dropped here; only success and failure reach the caller.
                override fun onError(code: Int, desc: String?) {
                    callBack?.onFail(code, desc)
                }

                override fun onProgress(progress: Int) {

                }
            }
        )
    }
    
    // ========== 公共API方法 ==========
    
    /**
     * 发送自定义json格式的消息
     */
    fun sendCustomJson(userID: String?, groupID: String?, jsonObject: String) {
        // Only both ids null stops the send; empty strings still go through.
        if (userID == null && groupID == null) {
            return
        }
        
        sendCustomMessage(jsonObject, userID, groupID, object: ExtendedSendCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                // The sent message is posted on the default EventBus for any subscriber, while
                // failures go to the interface's default onFail.
                EventBus.getDefault().post(message)
            }

            override fun onFail(errCode: Int, errorMsg: String?) {
                super.onFail(errCode, errorMsg)
            }
        })
    }
    
    /**
     * 发送自定义的消息内容
     */
    override fun sendCustomMessage(content: String?, userID: String?, groupID: String?, callBack: MessageCallback?) {
        //如果没有内容 直接返回
        if (content.isNullOrEmpty()) {
            // Null or empty content creates no message and never calls the callback.
            return
        }
        
        //内容创建为自定义消息
        val message = V2TIMManager.getMessageManager().createCustomMessage(content.toByteArray())

        // Unlike the gift path, this cloud data is the plain info bean with no intimacy or
        // recipient id added.
        val msgBean = MsgBean.createInfoBean()
        msgBean.let {
            message.cloudCustomData = JsonUtil.toJson(it)
        }
        sendMessage(message, userID, groupID, callBack)
    }
    
    /**
     * 发送礼物
     */
    override fun sendGift(
        gold: Gold,
        mGifBean: Gift?,
        totalNum: Int,
        userID: String?,
        groupID: String?,
        username: String?,
        callBack: MessageCallback?
    ) {
        if (mGifBean == null) {
            return
        }
        
        // 如果有多人赠送礼物列表，需要逐个发送
        val sendGiftUserList = gold.sendGiftUserList
        // A missing or empty recipient list sends one message to userID with an empty avatar and
        // sendAll false.
        if (sendGiftUserList == null || sendGiftUserList.isEmpty()) {
            // 发送单个礼物
            sendGiftMessage(gold, mGifBean, totalNum, userID, groupID, username, "", false, null, callBack)
            return
        }
        
        // 多人礼物：逐个发送，每次间隔200毫秒
        Thread {
            for (i in 0 until sendGiftUserList.size) {
                // The pause comes before every send, including the first, so three recipients take
                // about 600 ms in total, all inside the background block.
                Thread.sleep(200)
                val item = sendGiftUserList[i]
                sendGiftMessage(
                    gold, mGifBean, totalNum, "", groupID,
                    item.name,
                    item.avatar,
                    sendGiftUserList.size > 1,
                    mutableListOf(item),
                    callBack
                )
            }
        }.start()
    }
    
    // ========== 辅助方法 ==========
    
    /**
     * 插入单聊消息到本地缓存
     */
    override fun insertC2CMessage(message: V2TIMMessage?, userID: String, callBack: MessageCallback?) {
        if (message == null) {
            return
        }
        
        try {
            // The message is written only to local storage under the user's conversation, with the
            // current user's id as sender; nothing is sent over the network.
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                message, userID, CommonUtils.getUserIdString(), object :
                    V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(storedMessage: V2TIMMessage?) {
                        AppLog.logDebugTagged("TMessageSendBase", "本地消息发送成功" + storedMessage.toString())
                        callBack?.onSuccess(storedMessage)
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppLog.logDebugTagged("TMessageSendBase", "本地消息发送失败:$code>$desc")
                        callBack?.onFail(code, desc)
                    }

                    override fun onProgress(progress: Int) {

                    }
                }
            )
        } catch (e: Exception) {
            // If the SDK call throws, the error is only printed and the callback is never called.
            e.printStackTrace()
        }
    }
    
    /**
     * 插入群聊消息到本地缓存
     */
    override fun insertGroupMessage(message: V2TIMMessage?, groupID: String, callBack: MessageCallback?) {
        if (message == null) {
            return
        }
        
        try {
            // Same as insertC2CMessage but stored in the group conversation for groupID.
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(
                message, groupID, CommonUtils.getUserIdString(), object :
                    V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(storedMessage: V2TIMMessage?) {
                        AppLog.logDebugTagged("TMessageSendBase", "本地消息发送成功" + storedMessage.toString())
                        callBack?.onSuccess(storedMessage)
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppLog.logDebugTagged("TMessageSendBase", "本地消息发送失败:$code>$desc")
                        callBack?.onFail(code, desc)
                    }

                    override fun onProgress(progress: Int) {

                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 发送消息（带日志版本）
     */
    override fun sendMessageWithLog(message: V2TIMMessage?, userID: String?, groupID: String?, callBack: MessageCallback?) {
        // A null message returns without calling the callback.
        if (message == null) {
            return
        }
        
        //设置离线消息推送内容
        val offlinePushInfo = buildOfflinePushInfo(message)

        // This mirrors sendMessage but logs each callback, including progress.
        if (!TextUtils.isEmpty(groupID)) {
            // 群的不推
            offlinePushInfo.disablePush(true)
        }
        
        // Same options as sendMessage: normal priority, stored for offline receivers, and push
        // turned off for groups.
        V2TIMManager.getMessageManager().sendMessage(
            message, userID, groupID,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            false, offlinePushInfo, object : V2TIMSendCallback<V2TIMMessage> {

                override fun onSuccess(sentMessage: V2TIMMessage?) {
                    AppLog.logDebugTagged("TMessageSendBase","消息发送成功" + sentMessage.toString())
                    callBack?.onSuccess(sentMessage)
                }

                override fun onError(code: Int, desc: String?) {
                    AppLog.logDebugTagged("TMessageSendBase","消息发送失败:$code>$desc")
                    callBack?.onFail(code, desc)
                }

                override fun onProgress(progress: Int) {
                    // This variant logs every progress update instead of ignoring it.
                    AppLog.logDebugTagged("TMessageSendBase","消息发送进度$progress")
                }

            }
        )
    }
    
    // ========== 继承自 BaseMessageSender 的方法实现 ==========
    
    /**
     * 发送消息带回调
     * 封装成自定义消息后插入到本地单聊记录
     */
    override fun sendWithCallback(message: String?, userID: String, msgType: Int, isSender: Boolean, callback: MessageCallback?) {
        // A null message returns silently and the callback is never called.
        if (message == null) {
            return
        }
        // The local bean records the type, the original text and the creation time, and is stored
        // as local custom data that stays on this device.
        val local = MsgLocalBean()
        local.msgType = msgType
        local.extra = message
        local.timeStamp = System.currentTimeMillis()
        try {
            // 本地库存储信息
            val localData = JsonUtil.toJson(local)
            
            // 封装成自定义类型消息
            val mAd2CustomMessage = V2TIMManager.getMessageManager().createCustomMessage(message.toByteArray())
            // The body is the raw message bytes, while the serialized bean goes only into
            // localCustomData.
            mAd2CustomMessage.localCustomData = localData
            
            // If getMessage returns null, the sender flag is skipped and the insert still goes
            // ahead.
            val messageUtils = MessageUtils.getMessage(mAd2CustomMessage)
            messageUtils?.setIsMessageSender(isSender)
            
            // The record is always stored as a one-to-one message in the conversation for userID.
            insertC2CMessage(mAd2CustomMessage, userID, callback)
            
        } catch (e: Exception) {
            // If any step fails, the exception is printed, nothing is inserted and the callback is
            // never called.
            e.printStackTrace()
        }
    }
}
