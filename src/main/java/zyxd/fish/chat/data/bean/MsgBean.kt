/*
 * Wraps one IM SDK message and lazily turns its text, custom content and custom data into typed
 * beans for display. Most getters share one pattern: while the cache is null, read the message
 * text, check it for a marker substring, deserialize the JSON, print and swallow any exception,
 * and cache only a non-null result, so a message of another kind is rescanned on every read. The
 * sender profile comes from local custom data, then cloud custom data, then an empty fallback.
 * checkFamilyData, checkOutTime and updateHistoryMessage all compare or change that one cached
 * profile. createMsg is the only way to build an instance and stamps messages that lack cloud data
 * with the current user's profile.
 */
package zyxd.fish.chat.data.bean

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.PictureInfo
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.JsonUtil
import app.ui.isNotEmptyOrNull
import app.chat.helper.ChatViewHelper
import app.message.MessageParser
import app.message.MessageTypeAdapter
import org.json.JSONObject
import app.filter.UserRemarkCache
import java.util.UUID
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * The constructor is private, so instances come only from createMsg, which fills in cloud custom
 * data for messages that arrived without it.
 */
class MsgBean private constructor(var imMessage: V2TIMMessage, // 通用字段
                                  val isFamily: Boolean, // 群聊
                                  var isVoice: Boolean = false // 语音
) {
    private var localBean // 本地新增bean
            : MsgLocalBean? = null
    /**
     * Cache behind msgCustomInfoBean; once it is set, even to the empty fallback, the message's
     * custom data is not read again.
     */
    private var customInfoBean // 自定义附加的bean 如icon 头像框 昵称 年龄
            : MsgCustomInfoBean? = null

    // 特定消息类型字段
    private var mQuestionBean: QuestionBean? = null
    private var mMoreFunctionData: MoreFunctionData? = null
    private var callBean: CallBean? = null
    private var mCardBean: CardBean? = null
    private var mCustomTipsBean: CustomTipsBean? = null
    private var mPictureInfo: PictureInfo? = null
    private var mSweetSpace: SweetSpace? = null

    var isJoInoTips: Boolean = false

    // 为 0 时按消息内容解析并缓存
    var msgType: Int = 0
        get() {
            // Zero doubles as "not resolved", so a message that resolves to 0 is resolved again on
            // every read.
            if (field == 0) {
                field = MessageTypeAdapter.resolveMessageType(imMessage)
            }
            return field
        }

    var msgCustomInfoBean: MsgCustomInfoBean
        set(value) {
            customInfoBean = value
        }
        get() {
        if (customInfoBean == null) {
            // 本地消息
            var json = imMessage.localCustomData
            // Local custom data is used only when its raw text contains "age"; anything else falls
            // through to parsing the cloud copy.
            if (json != null && json.contains("age")) {
                customInfoBean = ChatViewHelper.parseMsgCustomInfoJson(json)
            }

            // 云端消息 & 历史消息
            if (customInfoBean == null) {
                json = imMessage.cloudCustomData
                customInfoBean = ChatViewHelper.parseMsgCustomInfoJson(json)
            }
        }

        // 保底，防止空指针崩溃
        if (customInfoBean == null) {
            customInfoBean = MsgCustomInfoBean()
        }

        return customInfoBean!!
    }

    fun isFamilyMsg(): Boolean {
        return isFamily
    }

    fun isMentionMsg(): Boolean {
        // True only for group messages from someone else whose @ list holds the current user id as
        // a string.
        return isFamily && !imMessage.isSelf && imMessage.groupAtUserList.contains(AppConfig3.mUserId.toString())
    }

    var customGiveProp: CustomGiveProp? = null
        private set
        get() {
        // Null means either not parsed yet or not this kind of message. A text without the marker
        // leaves the field null, so the check repeats on each read, and the private setter means
        // only this getter fills it.
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("CustomGiveProp")) {
                        field = JsonUtil.fromJson(msgCustom, CustomGiveProp::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var emoteHotImgData: EmoteHotImgData? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("Custom_GIF")) {
                        // Only the value that extractGiftData pulls out for the "data" key is
                        // deserialized, not the whole text.
                        val json = CommonUtils.extractGiftData(msgCustom, "data")
                        field = JsonUtil.fromJson(json, EmoteHotImgData::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var fateAngelBean: FateAngelBean? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    // This type is recognized by its "expireTime" key rather than a type name;
                    // checkOutTime reads its body timing.
                    if (msgCustom.contains("expireTime")) {
                        field = JsonUtil.fromJson(msgCustom, FateAngelBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var getRedResponse: GetRedResponse? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("Custom_Red_Packet")) {
                        field = JsonUtil.fromJson(msgCustom, GetRedResponse::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var giftMsg: GiftMsg? = null
        private set
        get() {
        if (field == null) {
            // Unlike the other getters, this one reads the custom content rather than the message
            // text and takes the "data" string nested inside the extracted videoGift object. Only
            // the JSON step is inside the try.
            val msgCustom = MessageParser.getCustomContent(imMessage)
            if (!TextUtils.isEmpty(msgCustom)) {
                if (msgCustom.contains("videoGift")) {
                    val json = CommonUtils.extractGiftData(msgCustom, "videoGift")
                    try {
                        val giftJson = JSONObject(json).optString("data")
                        field = JsonUtil.fromJson(giftJson, GiftMsg::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return field
    }

    var giveVip: GiveVipBean? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("CustomGiveVip")) {
                        field = JsonUtil.fromJson(msgCustom, GiveVipBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var liveInviteCardBean: LiveInviteCardBean? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("Custom_Live_Invite_Card")) {
                        field =
                            JsonUtil.fromJson(msgCustom, LiveInviteCardBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    var sameCityBean: SameCityBean? = null
        private set
        get() {
        if (field == null) {
            try {
                val msgCustom = MessageParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(msgCustom)) {
                    if (msgCustom.contains("SameCity")) {
                        field = JsonUtil.fromJson(msgCustom, SameCityBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return field
    }

    val cardBean: CardBean?
        get() {
            if (mCardBean == null) {
                try {
                    val msgCustom = MessageParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(msgCustom)) {
                        if (msgCustom.contains("Custom_Card")) {
                            mCardBean = JsonUtil.fromJson(msgCustom, CardBean::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mCardBean
        }

    val customTipsBean: CustomTipsBean?
        get() {
            if (callBean == null) {
                runCatching {
                    val msgCustom = MessageParser.getMessageText(imMessage)
                    mCustomTipsBean = JsonUtil.fromJson(msgCustom, CustomTipsBean::class.java)
                }
            }
            return mCustomTipsBean
        }
    val moreFunctionData: MoreFunctionData?
        get() {
            if (mMoreFunctionData == null) {
                try {
                    val customStr = MessageParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customStr)) {
                        // This uses the same marker and extraction as emoteHotImgData, but into
                        // its own cache and type, so one GIF message can yield both beans.
                        if (customStr.contains("Custom_GIF")) {
                            val data = CommonUtils.extractGiftData(customStr, "data")
                            mMoreFunctionData =
                                JsonUtil.fromJson(data, MoreFunctionData::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mMoreFunctionData
        }

    val pictureInfo: PictureInfo?
        get() {
            if (mPictureInfo == null) {
                try {
                    val customStr = MessageParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customStr)) {
                        if (customStr.contains("pic_path")) {
                            mPictureInfo =
                                JsonUtil.fromJson(customStr, PictureInfo::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mPictureInfo
        }

    val sweetSpace: SweetSpace?
        get() {
            if (mSweetSpace == null) {
                try {
                    val customStr = MessageParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customStr)) {
                        if (customStr.contains("Custom_Intimacy")) {
                            mSweetSpace =
                                JsonUtil.fromJson(customStr, SweetSpace::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mSweetSpace
        }

    val imCallBean: CallBean?
        get() {
            // There is no marker check here: parseCallBean decides, and a null result leaves
            // callBean null, so parsing repeats on the next read.
            if (callBean == null) {
                val customStr = MessageParser.getMessageText(imMessage)
                callBean = MessageParser.parseCallBean(customStr)
            }
            return callBean
        }

    val imMsgLocalBean: MsgLocalBean?
        get() {
            // Local data wins, and cloud data is tried only when nothing came from it. A null from
            // both sources is retried on later reads.
            if (localBean == null) {
                // 来自本地
                localBean = MessageParser.getLocalMsgLocalBean(imMessage)
            }
            if (localBean == null) {
                // 来自后台
                localBean = MessageParser.getCloudMsgLocalBean(imMessage)
            }
            return localBean
        }

    val imQuestionBean: QuestionBean?
        get() {
            if (mQuestionBean == null) {
                val customStr = MessageParser.getMessageText(imMessage)
                // There is no marker check, so any non-empty text is handed to the deserializer,
                // and whether it really is a question message is left to it and to callers.
                if (!TextUtils.isEmpty(customStr)) {                    try {
                        mQuestionBean =
                            JsonUtil.fromJson(customStr, QuestionBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return mQuestionBean
        }

    val messageSeq: Long
        get() = imMessage.seq

    val messageStatus: Int
        get() = imMessage.status

    /**
     * Returns true when the given profile matches the cached one on every listed field, and also
     * when data is null. A single difference, such as a changed nickName, gives false.
     */
    fun checkFamilyData(data: MsgCustomInfoBean?): Boolean {
        if (data == null) {
            return true
        }
        val targetBean = msgCustomInfoBean
        // 核心校验：任何一个展示字段不一致就返回 false
        return (!(data.isSvip != targetBean.isSvip
                || data.isVip != targetBean.isVip
                || data.hideLev != targetBean.hideLev
                || data.qipao != targetBean.qipao
                || data.headbox != targetBean.headbox
                || data.treasure != targetBean.treasure
                || data.familyIdentityIcon != targetBean.familyIdentityIcon
                || data.charm != targetBean.charm
                || data.age != targetBean.age
                || data.sex != targetBean.sex
                || data.nickName != targetBean.nickName))
    }

    /**
     * Updates the shared isOutTime flag and reports whether it changed. The timeout check runs
     * first and is skipped when timeout is 0. If it does not flip the flag, the fate-angel body is
     * checked and can override the flag even when a timeout is set.
     */
    fun checkOutTime(currentServerTime: Long): Boolean {
        var hasChange = false
        val targetBean = msgCustomInfoBean

        // --- 1. Timeout 匹配 ---
        val isOutTime = currentServerTime > targetBean.timeout
        // 只有状态真的变了才更新
        if (isOutTime != targetBean.isOutTime && targetBean.timeout != 0L) {
            // For timeout 5000 and currentServerTime 6000 the message is out. If the flag was
            // false, it becomes true and the method returns at once without the fate-angel check.
            targetBean.isOutTime = isOutTime
            return true
        }

        // --- 2. FateAngel 过期 ---
        val body = fateAngelBean?.body
        if (body != null && body.expireTime != 0) {
            // The difference is divided by 1000 with integer truncation before it is compared to
            // expireTime. Start 1,000,000 and current 1,061,000 give 61, past an expireTime of 60,
            // while current 1,060,999 gives 60, which is not past.
            val usedTime = (currentServerTime - body.startTime) / 1000
            val currentIsOutTime = usedTime > body.expireTime
            if (currentIsOutTime != targetBean.isOutTime) {
                targetBean.isOutTime = currentIsOutTime
                hasChange = true
            }
        }

        return hasChange
    }

    /**
     * Copies another profile's display fields into the cached bean in place; a null argument
     * leaves it unchanged.
     */
    fun updateHistoryMessage(data: MsgCustomInfoBean?) {
        if (data == null) {
            return
        }
        val targetBean = msgCustomInfoBean
        targetBean.isSvip = data.isSvip
        targetBean.isVip = data.isVip
        targetBean.hideLev = data.hideLev
        targetBean.qipao = data.qipao
        targetBean.headbox = data.headbox
        targetBean.treasure = data.treasure
        targetBean.role = data.role
        targetBean.charm = data.charm
        targetBean.age = data.age
        targetBean.sex = data.sex
        targetBean.nickName = data.nickName
    }

    companion object {
        fun createMsg(
            imMessage: V2TIMMessage, isFamily: Boolean = false, isVoice: Boolean = false
        ): MsgBean {
            // When cloud custom data is present, the getter parses it (or qualifying local data).
            // Because the getter falls back to an empty bean, the write below runs only when cloud
            // data is null or empty.
            val msgBean = MsgBean(imMessage, isFamily, isVoice)

            // 检查云端是否有值
            var msgCustomInfoBean: MsgCustomInfoBean? = null

            // 云端已带自定义数据时直接解析，无需再写入
            if (imMessage.cloudCustomData.isNotEmptyOrNull()) {
                msgCustomInfoBean = msgBean.msgCustomInfoBean
            }

            // 写入自定义字段
            if (msgCustomInfoBean == null) {
                // The new profile is serialized with nulls kept and stored as the message's cloud
                // custom data, then cached directly so the getter does not parse it back.
                msgCustomInfoBean = createInfoBean()
                imMessage.cloudCustomData = JsonUtil.toJsonWithNulls(msgCustomInfoBean)
                msgBean.msgCustomInfoBean = msgCustomInfoBean
            }

            return msgBean
        }

        /**
         * Builds the outgoing profile from the session values, the cached current-user profile
         * when present and a fresh random uuid. Family icon, icon config and qipao are added only
         * when a FamilyChatActivity can be found.
         */
        fun createInfoBean(): MsgCustomInfoBean {
            val info = MsgCustomInfoBean()

            // 当前用户
            info.sendUserId = AppConfig3.mUserId
            info.nickName = AppConfig3.mNick
            info.sex = AppConfig3.mSex
            info.role = AppConfig3.mRole

            // 其他
            info.hideLev = AppConfig.hideLev
            info.uuid = getUuId()

            // 同步自己的数据进vo
            val mineUserInfo = UserRemarkCache.currentUser
            if (mineUserInfo != null) {
                info.age = mineUserInfo.c
                info.charm = mineUserInfo.charmLev
                info.treasure = mineUserInfo.v
                info.headbox = mineUserInfo.headbox
                info.isVip = mineUserInfo.isVip
                info.isSvip = mineUserInfo.isSvip
            }

            var familyChatActivity: FamilyChatActivity? = null

            // 获取当前 Activity 视图
            val currentActivity: Activity? = ActivityUtils.getActivityList()
                .firstOrNull { it.localClassName.contains("FamilyChatActivity") }

            // The name search takes the first activity whose class name contains
            // "FamilyChatActivity". This type check rejects any other class whose name merely
            // contains that text, and then the current activity from ChatViewHelper is tried.
            if (currentActivity is FamilyChatActivity) {
                // 【安全转换】只有真的是 FamilyChatActivity 才能赋值
                familyChatActivity = currentActivity
            }
            if (familyChatActivity == null) {
                val top = ChatViewHelper.getCurrentActivity()
                if (top is FamilyChatActivity) {
                    familyChatActivity = top
                }
            }

            // 只有在真正的家族会Activity里查询，普通聊天不查询
            val familyPageInfo = familyChatActivity?.getPageInfo()
            // Outside a family chat page these three fields keep their defaults.
            if (familyPageInfo != null) {
                info.familyIdentityIcon = familyPageInfo.familyIdentityIcon
                info.iconCfg = familyPageInfo.iconCfg
                info.qipao = familyPageInfo.qipao
            }

            return info
        }

        private fun getUuId(): String {
            return UUID.randomUUID()?.toString() ?: ""
        }
    }
}
