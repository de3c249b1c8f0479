/*
 * Routes each incoming IM message to the app by searching its custom payload text for marker
 * substrings, parsing matching payloads into beans and posting them on the EventBus. dispatch runs
 * a fixed chain: invite parsing always runs first, then a missing custom body stops processing,
 * then call-screen tips are handled. Next come branches that run regardless of message age, then a
 * 15-second freshness gate, then branches only for recent messages. Most branches return, so a
 * body that holds several markers is handled by the first matching branch and reordering changes
 * behaviour. The chain reads shared state in AppConfig.callPageOpen, AppConfig3.mUserId and
 * TRTCHelper.inRoom.
 */
package app.atinfo

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import app.chat.helper.ChatViewHelper
import app.call.TRTCHelper
import app.manager.InviteMessageParser
import app.message.MessageParser
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.message.MessageBaseElement
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.CallInterrupt
import com.jaltavel.baselibrary.bean.CallWindow
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.DeleteGroupMemberBean
import com.jaltavel.baselibrary.bean.DynamicLikePush
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.SystemMsg
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import zyxd.fish.chat.data.bean.FateAngelBean
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.fish.chat.data.bean.RoleUpdateEvent
import zyxd.fish.chat.data.bean.SystemCMDUploadClientLog
import zyxd.fish.chat.data.bean.VideoCardGetEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.data.bean.WishReceiveEvent
import org.json.JSONObject
import kotlin.math.abs

/**
 * 统一自定义消息分发器
 */
object CustomMessageHelper {

    /**
     * Compares the message timestamp, in seconds, with the current time in seconds and uses the
     * absolute difference, so messages dated up to 15 s ahead also count as recent. For example,
     * with now at 1000 s, a timestamp of 990 gives 10 and passes, while 980 gives 20 and fails. A
     * null message is treated as timestamp 0, which is far in the past, so it yields false.
     */
    private fun isRecentMessage(message: V2TIMMessage?): Boolean {
        val timestamp = message?.timestamp ?: 0L
        return abs((System.currentTimeMillis() / 1000) - timestamp) <= 15
    }

    /**
     * Text elements yield their textContent, and custom elements have their raw bytes decoded as
     * UTF-8, with null data becoming an empty array. Every other element type yields an empty
     * string.
     */
    fun getElementText(baseElement: MessageBaseElement): String {
        val text = when (baseElement) {
            is TextElement -> baseElement.textContent
            is CustomElement -> String(baseElement.data ?: ByteArray(0), Charsets.UTF_8)
            // 其他类型消息不处理
            else -> ""
        }
        // Normalises null or empty text to "", so callers can run contains on the result without
        // null checks.
        return if (!TextUtils.isEmpty(text)) {
            text
        } else {
            ""
        }
    }

    /**
     * Does nothing for a null message. Otherwise it always runs the invite parser before looking
     * at the custom body.
     */
    fun dispatch(message: V2TIMMessage?) {
        if (message == null) return

        // 处理邀请消息
        InviteMessageParser.handleCustomMessage(MessageUtils.getMessage(message))

        // A null body means there is no custom content, and everything below is skipped. The
        // invite handling above has already run by this point.
        val body = MessageParser.getCustomContent(message)
        if (body == null) {
            return
        }

        // Every custom body is logged before any branch is chosen.
        AppLog.logError(">>>>>>>>>>>>CustomHelper:" + body);

        // 通话中收到的的提示消息处理
        val tActivity = ActivityUtils.getTopActivity()
        // If there is no top activity, the class name is "" and matches neither call screen.
        val tClassName = tActivity?.localClassName ?: ""
        if (tClassName.contains("ActivityCall") || tClassName.contains("AnswerActivity")) {
            // Call tips are handed to ChatViewHelper only while a call screen is on top and
            // AppConfig.callPageOpen is false.
            if (!AppConfig.callPageOpen) {
                // 处理通话中的tips消息
                ChatViewHelper.handleTipsMessage(message)
            }
        }

        // 点击继续视频速配就发
        if (body.contains("点击继续视频速配")) {
            // This check does not return, so the same message continues through the rest of the
            // chain.
            EventBus.getDefault().post(FinishDating())
        }

        // Every element's text goes to SystemMessageManager. A family-notice element also posts a
        // WelcomeTipsEvent for the current user, but only when the message is recent, because this
        // branch sits above the freshness gate. One event is posted per matching element.
        if (body.contains("SystemNotice")) {
            try {
                val mMessage = MessageUtils.getMessage(message)
                val mMessageBaseElements = mMessage?.messageBaseElements
                mMessageBaseElements?.forEach { v2TimMessageBase ->
                    val toastTxt = getElementText(v2TimMessageBase)
                    SystemMessageManager.onReceiveMessage(toastTxt)
                    if (toastTxt.contains("家族通知") && isRecentMessage(message)) {
                        EventBus.getDefault().post(WelcomeTipsEvent(AppConfig3.mUserId))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns whether or not parsing threw, so system notices never reach later branches.
            return
        }

        // This branch has no return, so after converting the like into a system message the body
        // is still tested against the later markers.
        if (body.contains("DYNAMIC_LIKE_PUSH")) {
            try {
                val dynamicLikePush = JsonUtil.fromJson(body, DynamicLikePush::class.java)
                val content = dynamicLikePush.username + dynamicLikePush.content
                val senderTips = content

                // The id is the numeric sum of the current millis and tagUserId, turned into a
                // string; for example, 1000 plus 5 gives "1005". The timestamp is in seconds, and
                // the rest of the fields reuse the composed username-plus-content text.
                val systemMsg = SystemMsg(SystemMsgDataBody(
                    0, System.currentTimeMillis() / 1000,
                    (System.currentTimeMillis() + dynamicLikePush.tagUserId).toString(),
                    content, senderTips, null, null, null, null, null,
                    content, null, 0
                ))
                SystemMessageManager.convertToMessage(systemMsg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Pulls the "videoGift" section out of the body and then its "data" section. Only when the
        // current user is in sendGiftUserList is the family gift flag set. The branch always
        // returns, even when nothing was extracted.
        if (body.contains("chatGift")) {
            var chatGift = CommonUtils.extractGiftData(body, "videoGift")
            val extractGiftNew = CommonUtils.extractGiftData(chatGift, "data")
            extractGiftNew?.let {
                val giftMsg = JsonUtil.fromJson(it, GiftMsg::class.java)
                val targetUser = giftMsg.sendGiftUserList?.find { user ->
                    user.userId == AppConfig3.mUserId
                }
                if (targetUser != null) {
                    // 更新标记，确认收到礼物
                    FamilyConfigCache.instance.setFamilyHasGift(true)
                }
            }
            return
        }

        // 道具获得消息
        if (body.contains("CommonProp")) {
            // The parsed bean is posted as is. The received log below is written even when parsing
            // failed.
            try {
                val commonProp = JsonUtil.fromJson(body, CommonProp::class.java)
                EventBus.getDefault().post(commonProp)
            } catch (e: Exception) {
                AppLog.logFlow("收到道具获得消息解析失败")
                e.printStackTrace()
            }
            AppLog.logFlow("收到道具获得消息")
            return
        }

        // 自定义赠送道具
        if (body.contains("CustomGiveProp")) {
            // Only bodies naming a video card or an experience card raise a VideoCardGetEvent.
            // Other give-prop bodies are consumed silently.
            if (body.contains("视频卡") || body.contains("体验卡")) {
                EventBus.getDefault().post(VideoCardGetEvent())
            }
            return
        }

        // 以下消息为15s内的
        if (!isRecentMessage(message)) {
            // Freshness gate: a message more than 15 s from now, such as one delivered late after
            // being offline, stops here. None of the branches below ever see it.
            return
        }

        // 自定义tips消息
        if (body.contains("CustomTips")) {
            try {
                // 处理心愿单消息
                if (body.contains("心愿单")) {
                    // The wish-list case uses the sender's userID, parsed by parseLongSafe, as the
                    // target. It is checked before the JSON parse, so such bodies never reach
                    // FateAngelBean.
                    val tagUserId = CommonUtils.parseLongSafe(message.userID)
                    EventBus.getDefault().post(WishReceiveEvent(tagUserId))
                    return
                }

                // Sub-cases are tried in a fixed order: family announcement update first, then
                // page 101 welcome, then page 103 role change.
                val fateAngelBean = JsonUtil.fromJson(body, FateAngelBean::class.java)
                val mBottomButtonList = fateAngelBean.body?.bottomButtonList
                // getOrNull keeps an empty or missing button list from throwing; the page check
                // below then fails.
                val bottomButton = mBottomButtonList?.getOrNull(0)

                // 处理家族公告更新消息
                val senderTips = fateAngelBean.body?.senderTips
                if (senderTips != null && senderTips.contains("家族公告更新")) {
                    EventBus.getDefault().post(RoleUpdateEvent(AppConfig3.mUserId))
                    return
                }

                // 处理家族欢迎消息
                if (bottomButton?.page == 101) {
                    //家族欢迎消息
                    val tipsHrefListBean =
                        fateAngelBean.body?.senderTipsHrefList?.let {
                            // The welcome event targets the user in the first sender link, not the
                            // current user. If that list is empty, no event is posted, yet the
                            // branch still returns.
                            it.getOrNull(0)
                        }
                    tipsHrefListBean?.let {
                        val userId = CommonUtils.parseLongSafe(it.userId)
                        EventBus.getDefault().post(WelcomeTipsEvent(userId))
                    }
                    return
                }

                // 处理家族角色变更
                val receiverTips =
                    fateAngelBean.body?.receiverTipsHrefList?.let {
                        it.getOrNull(0)
                    }
                // The role change is keyed on the page of the first receiver link. Its userId,
                // parsed with parseLongSafe, becomes the RoleUpdateEvent target.
                if (receiverTips?.page == 103) {
                    //家族角色变更消息
                    val tipsHrefListBean =
                        fateAngelBean.body?.receiverTipsHrefList?.let {
                            it.getOrNull(0)
                        }
                    tipsHrefListBean?.let {
                        val userId = CommonUtils.parseLongSafe(it.userId)
                        EventBus.getDefault().post(RoleUpdateEvent(userId))
                    }
                    return
                }

            } catch (e: Exception) {
                AppLog.logFlow("收到自定义tips解析失败")
                e.printStackTrace()
                return
            }
            // CustomTips bodies that match none of the sub-cases are consumed without posting
            // anything.
            return
        }

        // 将游客踢出群聊消息
        if (body.contains("Delete_Group_Member")) {
            try {
                // The saved family group entrance is cleared before parsing, so it stays cleared
                // even when parsing fails.
                FamilyConfigCache.saveFamilyGroupEntrance(null)
                val familyGroupMemberBean =
                    JsonUtil.fromJson(body, DeleteGroupMemberBean::class.java)
                familyGroupMemberBean.body?.let {
                    // Only the inner body is posted, and only when it is non-null; subscribers
                    // receive that type rather than the wrapper.
                    EventBus.getDefault().post(it)
                }
            } catch (e: Exception) {
                AppLog.logFlow("收到将游客踢出群聊消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 勋章消息
        if (body.contains("Get_Media")) {
            try {
                val getMedalBean = JsonUtil.fromJson(body, GetMedalBean::class.java)
                EventBus.getDefault().post(getMedalBean)
            } catch (e: Exception) {
                AppLog.logFlow("收到勋章消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 通话页面弹窗的消息
        if (body.contains("Call_Window")) {
            try {
                val callWindow = JsonUtil.fromJson(body, CallWindow::class.java)
                EventBus.getDefault().post(callWindow)
            } catch (e: Exception) {
                AppLog.logFlow("收到通话页面弹窗消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 处理亲密度升级消息
        if (body.contains("LevCharmLevUpgrade")) {
            try {
                val levCharmLevUpgrade =
                    JsonUtil.fromJson(body, LevCharmLevUpgrade::class.java)
                EventBus.getDefault().post(levCharmLevUpgrade)
            } catch (e: Exception) {
                AppLog.logFlow("收到亲密度升级消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 处理心愿单
        if (body.contains("WISH-DELETE")) {
            try {
                val jsonObject = JSONObject(body)
                // optLong yields 0 when tagUserId is absent. In that case a WishReceiveEvent with
                // 0 is still posted.
                val tagUserId = jsonObject.optLong("tagUserId")
                EventBus.getDefault().post(WishReceiveEvent(tagUserId))
            } catch (e: Exception) {
                AppLog.logFlow("收到心愿单删除解析失败")
                e.printStackTrace()
            }
            return
        }

        // 收到全局飘屏消息
        if (body.contains("floatingScreen")) {
            try {
                val floatingScreen = JsonUtil.fromJson(body, FloatingScreen::class.java)
                EventBus.getDefault().post(floatingScreen)
            } catch (e: Exception) {
                AppLog.logFlow("收到全局飘屏消息解析失败")
                e.printStackTrace()
            }
            // Logged after the try, so it also appears when parsing failed.
            AppLog.logFlow("收到全局飘屏消息")
            return
        }

        // 收到视频中断通知消息
        if (body.contains("CallInterrupt")) {
            try {
                val callInterrupt = JsonUtil.fromJson(body, CallInterrupt::class.java)
                // As with group-member removal, the inner body is posted rather than the
                // CallInterrupt wrapper.
                callInterrupt.body?.let {
                    EventBus.getDefault().post(it)
                }
            } catch (e: Exception) {
                AppLog.logFlow("收到视频中断消息解析失败")
                e.printStackTrace()
            }
            AppLog.logFlow("收到视频中断消息")
            return
        }

        // 速配的push消息
        if (body.contains("QUICK_MATCH_PUSH")&&!TRTCHelper.inRoom) {
            // Reached only while TRTCHelper.inRoom is false. A match push that arrives during a
            // call skips this branch and continues down the chain unposted.
            val bean = JsonUtil.fromJson(body, VideoMatchBean::class.java) //自定义消息直接解析body
            EventBus.getDefault().post(bean)
            AppLog.logFlow("收到速配消息")
            return
        }

        // 速配的push消息取消
        if (body.contains("Close_Quick_Match")) {
            // A cancel needs no payload: any body with this marker posts a fresh VideoMatchCancel.
            val cancelEvent = VideoMatchCancel()
            EventBus.getDefault().post(cancelEvent)
            AppLog.logFlow("收到速配消息取消")
            return
        }

        // 收到入群飘屏消息
        if (body.contains("FAMILY_DRESS") || body.contains("LIVE_DRESS")) {
            val floatingScreen = JsonUtil.fromJson(body, FamilyJoin::class.java)
            // Both markers share the FamilyJoin bean. live is true whenever the body mentions
            // LIVE_DRESS, including when both markers appear.
            floatingScreen.live = body.contains("LIVE_DRESS")
            EventBus.getDefault().post(floatingScreen)
            AppLog.logFlow("收到入群飘屏")
            return
        }

        // 收到亲密度升温的自定义消息
        if (body.contains("IntimacyWarmUp")) {
            AppLog.logFlow("收到亲密度升温的自定义消息")
            try {
                val intimacyWarmUpMessage =
                    JsonUtil.fromJson(body, IntimacyWarmUpMessage::class.java)
                EventBus.getDefault().post(intimacyWarmUpMessage)
            } catch (e: Exception) {
                AppLog.logFlow("收到亲密度升温的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 收到拉取日志的自定义消息
        if (body.contains("SystemCMDUploadClientLog")) {
            AppLog.logFlow("收到拉取日志的自定义消息")
            try {
                val systemCMDUploadClientLog =
                    JsonUtil.fromJson(body, SystemCMDUploadClientLog::class.java)
                // component3 is the bean's third constructor property. When it is non-null, its
                // day value is forwarded in a LogReportEvent.
                systemCMDUploadClientLog.component3()?.let {
                    val logData = LogReportEvent(it.day)
                    EventBus.getDefault().post(logData)
                }
            } catch (e: Exception) {
                AppLog.logFlow("收到拉取日志的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 收到全局红包的自定义消息
        if (body.contains("TaskRedPacket")) {
            AppLog.logFlow("收到全局红包的自定义消息")
            try {
                // The parsed red packet bean is posted directly. A parse failure is logged and the
                // message is consumed.
                val taskRedPacket = JsonUtil.fromJson(body, TaskRedPacket::class.java)
                EventBus.getDefault().post(taskRedPacket)
            } catch (e: Exception) {
                AppLog.logFlow("收到全局红包的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        // 收到全局红包奖励的自定义消息
        if (body.contains("GlobalPopupWindow")) {
            AppLog.logFlow("收到全局红包奖励的自定义消息")
            try {
                // This is the last branch, so a recent body with none of the markers is logged
                // above and otherwise ignored.
                val globalPopupWindowMessage =
                    JsonUtil.fromJson(body, GlobalPopupWindowMessage::class.java)
                EventBus.getDefault().post(globalPopupWindowMessage)
            } catch (e: Exception) {
                AppLog.logFlow("收到全局红包奖励的消息解析失败")
                e.printStackTrace()
            }
            return
        }

    }

}
