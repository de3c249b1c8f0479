/*
 * Routes click actions from chat messages, tips and other pages to app screens, in-app events and
 * server requests, chosen by an integer action type. dispatchAction is the hub. It logs an
 * analytics event, parses the user id and reads the top activity, then a when on the type does one
 * of three things: starts an activity by name or class path, posts an EventBus or
 * ChatPageEventManager event, or sends a RequestManagerNew call whose nested RequestBack subclass
 * finishes the work when the response arrives. dispatchTips and dispatch map other inputs onto
 * dispatchAction. Actions that jump to a home tab first close most of the activity stack through
 * finishActivitiesExceptNames and only then post the tab event.
 */
package app.chat.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import app.chat2.ChatPageEventManager
import app.filter.UserRemarkCache
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.normalizeUrl
import app.ui.selectValue
import app.ui.showVersionUpdateDialog
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.PermissionUtils
import app.util.ReportUtils
import app.util.ResourceConfig
import app.util.ToastUtils2
import app.util.Analytics
import app.theme.ThemeUtil
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.LaunchPersonHomeEvent
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.bean.TopicDetail
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.event.ChatSweetSpace
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.GoToChatIndexEvent
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

import app.theme.ThemeRegistry
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.GfitSendEvent
import zyxd.fish.chat.data.bean.MedalInviteData

/**
 * 统一的消息点击跳转路由
 */
object ActionRouter : ActionDispatcher {

    /**
     * Runs once, when the object is first touched, and registers this router as the
     * ActionDispatcher in ThemeRegistry.
     */
    init {
        ThemeRegistry.register(ActionDispatcher::class.java, this)
    }

    /** The router itself, for pages that reach it as an instance. */
    val instance: ActionRouter get() = this

    /**
     * Takes only a type and a value and fixes the rest: empty user id and id strings, intArg 0 and
     * empty content. This suits web links of type 0 and screens that need no arguments.
     */
    @JvmStatic
    fun dispatchSimpleAction(type: Int, value: String?) {
        dispatchAction(type, value, "", 0, "", "")
    }

    /**
     * The role of each argument depends on the type. idStr is parsed as a topic, dynamic, story,
     * group or room id, and intArg serves as a tab index, a gift index or a family id. A type with
     * no branch below only logs the analytics event.
     */
    @JvmStatic
    fun dispatchAction(
        type: Int,
        value: String? = null,
        userIdStr: String? = null,
        intArg: Int? = 0,
        idStr: String? = "",
        content: String? = null,
        extraId: Long = 0L,
        flag: Boolean = false
    ) {
        // The try covers only the synchronous work of the chosen branch, and any exception there
        // is printed and swallowed. Request callbacks run later, outside this block.
        try {
            // 上报点击气泡事件
            val params = Analytics.userProperties()
            // The click event is logged for every type before the switch, so it is logged even for
            // types that open nothing.
            params["type"] = type
            Analytics.logEventWithMap("click_Avatar_DialogBoxBT_InPrivateChat", params)

            // The user id is parsed once here and reused by every branch that needs it, such as
            // 12, 14, 22, 25, 44 and 103.
            val userId = CommonUtils.parseLongSafe(userIdStr)
            // This can be any kind of activity. Several branches pass it straight to
            // startActivityByName or setClassName without the FragmentActivity check that the
            // helper methods use.
            val activity = ActivityUtils.getTopActivity()

            when (type) {
                0 -> {
                    // An empty URL ends type 0 here. Otherwise content and flag are passed on to
                    // openWebPageFull unchanged.
                    if (isEmptyOrNull(value)) return
                    CommonUtils.openWebPageFull(activity, value, content, false, flag)
                }

                1 -> ChatPageEventManager.sendEvent(58)

                2 -> ChatPageEventManager.sendEvent(59)

                3 -> {
                    CommonUtils.reportEventWithContext(activity, "click_wsxc_Triangle")
                    CommonUtils.startActivityByName(activity, null, "EditMyInfoActivity")
                }

                4 -> {
                    CommonUtils.startActivityByName(activity, null, "ActivityVideoCover")
                }

                5 -> openVoiceRecord()

                6 -> {
                    // Type 6 overwrites the stored income URL only when a value is given.
                    // Otherwise the screen keeps whatever URL was stored earlier.
                    if (!TextUtils.isEmpty(value)) {
                        AppConfig3.incomeUrl = normalizeUrl(value)
                    }
                    CommonUtils.startActivityByName(activity, null, "MyInComeActivity")
                }

                7 -> {
                    CommonUtils.reportEventWithContext(activity, "click_Triangle_Triangle")
                    CommonUtils.startActivityByName(activity, null, "FateAngelSetActivity")
                }

                8 -> {
                    CommonUtils.startActivityByName(activity, null, "VerifyCentreActivity")
                }

                9 -> {
                    CommonUtils.startActivityByName(activity, null, "RechargeActivity")
                }

                10 -> {
                    // Passing no name closes every activity except the protected main, answer and
                    // call pages, and then home tab 1 is selected.
                    finishActivitiesKeeping()
                    EventBus.getDefault().post(GoToHomeIndexEvent(1))
                }

                11 -> {
                    CommonUtils.startActivityByName(activity, null, "EditHelloActivity")
                }

                12 -> {
                    // The same id opens the user's own profile page or another user's page,
                    // depending on UserRemarkCache.isCurrentUser.
                    if (UserRemarkCache.isCurrentUser(userId)) openOwnPersonaHome(userId)
                    else openPersonaHome(userId)
                }

                13 -> {
                    CommonUtils.startActivityByName(activity, null, "DailyRewardActivity")
                }

                14 -> openOwnPersonaHome(userId)

                15 -> ChatPageEventManager.sendEvent(56, intArg)

                17 -> {
                    finishActivitiesKeeping()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }

                18 -> {
                    finishActivitiesKeeping()
                    EventBus.getDefault().post(GoToHomeIndexEvent(3))
                    // Home index 3 is posted first, and then the chat sub-tab from intArg, with
                    // null treated as 0.
                    EventBus.getDefault().post(GoToChatIndexEvent(intArg ?: 0))
                }

                19 -> {
                    finishActivitiesKeeping()
                    EventBus.getDefault().post(GoToHomeIndexEvent(4))
                }

                20 -> {
                    // idStr is parsed as the topic id. On success, the page data is built from the
                    // TopicDetail; any other response type opens nothing. The two counts are sums:
                    // for example, dynamicCount 12 and dynamicCountWoman 5 give 17.
                    RequestManagerNew.getTopic(CommonUtils.parseIntOrZero(idStr), object : RequestBack() {
                        override fun onSuccess(data: Any, msg: String?, code: Int, position: Int) {
                            super.onSuccess(data, msg, code, position)
                            val topicDetail = data as? TopicDetail
                            if (topicDetail != null) {
                                val params = TopicSquareData(
                                    topicDetail.id,
                                    topicDetail.title,
                                    topicDetail.desc,
                                    CommonUtils.resolveWebUrl(topicDetail.imgUrl),
                                    topicDetail.dynamicCount + topicDetail.dynamicCountWoman,
                                    topicDetail.userNumWoman + topicDetail.userNum,
                                    CommonUtils.resolveWebUrl(topicDetail.iconUrl),
                                    0
                                )
                                val intent = Intent()
                                intent.putExtra("topic_data", params)
                                CommonUtils.startActivityByName(activity, intent, "TopicDetailsActivity")
                            }
                        }
                    })
                }

                21 -> {
                    CommonUtils.startActivityByName(activity, null, "SendActivity")
                }

                22 -> {
                    val intent = Intent()
                    // The dynamic id is passed as the raw string, while the author id is passed as
                    // the parsed Long.
                    intent.putExtra("dynamicId", idStr)
                    intent.putExtra("dynamicUserId", userId)
                    CommonUtils.startActivityByName(activity, intent, "DynamicDetailActivity")
                }

                23 -> {
                    val intent = Intent()
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "main.video.VideoDetailsActivity")
                    // Prefers the user id from userIdStr; when that parses to 0 it falls back to
                    // parsing idStr.
                    if (userId != 0L) intent.putExtra("key_user_id", userId)
                    else intent.putExtra("key_user_id", CommonUtils.parseLongSafe(idStr))
                    activity.startActivity(intent)
                }

                24 -> {
                    CommonUtils.startActivityByName(activity, null, "SystemInfoActivity")
                }

                25 -> {
                    ChatViewHelper.openSingleChat(userId)
                }

                26 -> {
                    // Uses value when it is non-empty and otherwise falls back to
                    // AppConfig3.inviteUrl2, then sends it as chat message 51.
                    val url = selectValue(isNotEmptyOrNull(value), value, AppConfig3.inviteUrl2) as String
                    ChatPageEventManager.sendMsg(51, url)
                }

                27 -> {
                    val intent = Intent()
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "vip.VipActivity")
                    ActivityUtils.startActivity(intent)
                }

                28 -> {
                    CommonUtils.startActivityByName(activity, null, "DynamicSelfActivity")
                }

                29 -> {
                    val intent = Intent()
                    // intArg is treated as a 1-based tab number: 3 gives key_tab_index 2, and null
                    // gives 0.
                    intent.putExtra("key_tab_index", intArg?.minus(1) ?: 0)
                    CommonUtils.startActivityByName(activity, intent, "MyDressShowActivity")
                }

                30 -> {
                    CommonUtils.startActivityByName(activity, null, "ActivityMyProp")
                }

                31 -> {
                    CommonUtils.startActivityByName(activity, null, "SettingActivity")
                }

                32 -> {
                    // Type 32 does nothing when the configured URL is empty.
                    val webUrl = AppConfig3.qualityGoddessUrl
                    if (!TextUtils.isEmpty(webUrl)) {
                        val intent = Intent()
                        intent.putExtra("myWebUrl", webUrl)
                        CommonUtils.startActivityByName(activity, intent, "MyWebViewNoScreenshots")
                    }
                }

                33 -> {
                    CommonUtils.startActivityByName(activity, null, "ActivityVideoCover")
                }

                34 -> {
                    ChatPageEventManager.sendEvent(57)
                }

                35 -> {
                    CommonUtils.startActivityByName(activity, null, "AlbumOwnActivity")
                }

                36 -> {
                    EventBus.getDefault().post(UserInfoCallClick())
                }

                37 -> {
                    // Maps intArg to a 0-based gift index: 0 gives 0, null is read as 1 and gives
                    // 0, and 4 gives 3.
                    val giftIndex = if (intArg == 0) 0 else (intArg ?: 1) - 1
                    EventBus.getDefault().post(GfitSendEvent(giftIndex))
                }

                38 -> {
                    ChatViewHelper.openSingleChatPage(userId, null, true)
                }

                39 -> {
                    ReportUtils.openAppNotificationSettings(activity)
                }

                40 -> {
                    // The package URI sends the overlay settings screen to this app. Its result
                    // comes back to the activity's onActivityResult with request code 122.
                    activity.startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.packageName)
                        ),
                        122
                    )
                }

                41 -> {
                    val intent = Intent()
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "vip.VipActivity")
                    // Opens the same VipActivity as type 27 but passes key_vip_index 0.
                    intent.putExtra("key_vip_index", 0)
                    ActivityUtils.startActivity(intent)
                }

                42 -> {
                    finishActivitiesKeeping()
                    EventBus.getDefault().post(GoToHomeIndexEvent(2))
                    Analytics.logEventWithUser("click_SpecifyMessage1_link")
                }

                43 -> {
                    val intent = Intent()
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "story.StoryEditActivity")
                    intent.putExtra("key_story_id", CommonUtils.parseLongSafe(idStr))
                    ActivityUtils.startActivity(intent)
                }

                44 -> {
                    // Packs the parsed user id, intArg (null read as 0) and idStr parsed as an Int
                    // into the event payload.
                    val medalInviteData = MedalInviteData(userId, intArg ?: 0, CommonUtils.parseIntOrZero(idStr))
                    ChatPageEventManager.sendEvent(63, medalInviteData)
                }

                45 -> {
                    val intent = Intent()
                    intent.putExtra("key_user_id", userId)
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "memorial.MemorialWallActivity")
                    ActivityUtils.startActivity(intent)
                }

                46 -> {
                    EventBus.getDefault().post(ChatSweetSpace())
                }

                47 -> {
                    requestCameraAndAudio()
                }

                48 -> {
                    ChatPageEventManager.sendEvent(64, CommonUtils.parseLongSafe(idStr))
                }

                49 -> {
                    CommonUtils.startActivityByName(activity, null, "HelpActivity")
                }

                50 -> {
                    openVoiceDating(false)
                }

                51 -> {
                    openVoiceDating(true)
                }

                52 -> {
                    CommonUtils.startActivityByName(activity, null, "ReportCentreActivity")
                }

                53 -> {
                    CommonUtils.startActivityByName(activity, null, "VisualSettingActivity")
                }

                100 -> {
                    // Runs only when content is not null and CommonUtils.isLikeAllowed(1000)
                    // returns true. Base64.DEFAULT inserts a line break about every 76 output
                    // characters; removing them sends the encoding as one line.
                    if (content != null && CommonUtils.isLikeAllowed(1000)) {
                        RequestManagerNew.familyMsgFactory(
                            Base64.encodeToString(content.toByteArray(), Base64.DEFAULT).replace("\n", "")
                        )
                    }
                }

                102 -> {
                    val intent = Intent()
                    intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "family.share.FamilyShareSelectActivity")
                    intent.putExtra("key_group_id", CommonUtils.parseLongSafe(idStr))
                    ActivityUtils.startActivity(intent)
                }

                103 -> {
                    EventBus.getDefault().post(FamilyUserInfoEvent(userId))
                }

                104 -> {
                    // intArg carries the family id here, and openFamilyChatRoom ignores a null or
                    // 0 id.
                    openFamilyChatRoom(intArg?.toLong() ?: 0L, idStr)
                }

                105 -> {
                    // When the home screen shows the family square, the app jumps to a home tab
                    // and the square's sub-tab. Otherwise it opens the standalone
                    // FamilySquareActivity. The stack is cleared first on both paths.
                    if (FamilyConfigCache.getInstance().isHomeIndexVideoShow() && !FamilyConfigCache.getInstance().isReviewUser()) {
                        finishActivitiesKeeping()
                        // Tab 2 is used when ThemeUtil.isFlagEnabled is false and tab 1 when it is
                        // true. Type 118 uses the same mapping.
                        EventBus.getDefault().post(GoToHomeIndexEvent(if (!ThemeUtil.isFlagEnabled) 2 else 1))
                        EventBus.getDefault().post(GoToFamilySquareIndexEvent(intArg ?: 0))
                    } else {
                        finishActivitiesKeeping()
                        openFamilySquare()
                    }
                }

                106 -> {
                    openFamilyHome(CommonUtils.parseLongSafe(idStr))
                }

                107 -> {
                    openFamilyAudit(CommonUtils.parseLongSafe(idStr))
                }

                108 -> {
                    ChatPageEventManager.sendEvent(71)
                }

                109 -> {
                    fetchSecretPaper(CommonUtils.parseLongSafe(idStr))
                }

                110 -> {
                    openCydevexMyList()
                }

                112 -> {
                    ChatViewHelper.openSingleChatWithGift(userId, null, CommonUtils.parseLongSafe(idStr))
                }

                113 -> {
                    openActivityHelper()
                }

                114 -> {
                    enterRoom(CommonUtils.parseLongSafe(idStr))
                }

                115 -> {
                    // Types 115 and 116 both open the family chat page from intArg and idStr. They
                    // differ in the boolean argument (true here, false in 116), and 116 also
                    // passes the user id.
                    ChatViewHelper.openFamilyChatPage(intArg?.toLong() ?: 0L, idStr, true, extraId)
                }

                116 -> {
                    ChatViewHelper.openFamilyChatPage(intArg?.toLong() ?: 0L, idStr, false, extraId, userId)
                }

                117 -> {
                    // The dialog needs a BaseSimpleActivity on top. When the top activity is of
                    // another kind, nothing is shown.
                    val baActivity = ActivityUtils.getTopActivity() as? BaseSimpleActivity
                    if (baActivity != null) {
                        showVersionUpdateDialog(baActivity, null, content)
                    }
                }

                118 -> {
                    // Follows the same two paths as type 105, but passes an extra 1 to both the
                    // square index event and openFamilySquare.
                    if (FamilyConfigCache.getInstance().isHomeIndexVideoShow() && !FamilyConfigCache.getInstance().isReviewUser()) {
                        finishActivitiesKeeping()
                        EventBus.getDefault().post(GoToHomeIndexEvent(if (ThemeUtil.isFlagEnabled) 1 else 2))
                        EventBus.getDefault().post(GoToFamilySquareIndexEvent(intArg ?: 0, 1))
                    } else {
                        finishActivitiesKeeping()
                        openFamilySquare(1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a tip link onto dispatchAction: page becomes the type and secondPage becomes intArg.
     * idStr uses commonLongId when it is non-zero. Otherwise it uses the parsed id: commonLongId 0
     * and id "88" give "88". When parsing gives 0, the raw id value is passed on as text. A null
     * bean is ignored.
     */
    override fun dispatchTips(bean: TipsHrefListBean?) {
        if (bean != null) {
            dispatchAction(
                bean.page,
                bean.url,
                bean.userId,
                bean.secondPage,
                (if (bean.commonLongId != 0L) bean.commonLongId else (CommonUtils.parseLongSafe(bean.id).takeIf { it != 0L } ?: bean.id)).toString(),
                bean.param,
                0L,
                false
            )
        }
    }

    /**
     * Interface entry point. It forwards every argument unchanged, with flag always false.
     */
    override fun dispatch(
        action: Int,
        value: String?,
        userIdStr: String?,
        intArg: Int?,
        idStr: String?,
        content: String?,
        extraId: Long
    ) {
        dispatchAction(action, value, userIdStr, intArg, idStr, content, extraId, false)
    }

    /**
     * LaunchPersonHomeEvent is posted before the page check, so it is posted even when the top
     * activity is not a FragmentActivity and no page opens.
     */
    fun openPersonaHome(userId: Long) {
        EventBus.getDefault().post(LaunchPersonHomeEvent())
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val intent = Intent()
            intent.putExtra("userId", userId)
            CommonUtils.startActivityByName(currentActivity, intent, "PersonaHomeActivity")
        }
    }

    /**
     * A userId of 0 means the current user, so AppConfig3.mUserId is put in its place.
     */
    fun openOwnPersonaHome(userId: Long) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val intent = Intent()
            if (userId == 0L) {
                intent.putExtra("userId", AppConfig3.mUserId)
            } else {
                intent.putExtra("userId", userId)
            }
            CommonUtils.startActivityByName(currentActivity, intent, "PersonaHomePage3Own")
        }
    }

    /**
     * Requests only the camera and audio permissions that are still missing. The video dating
     * screen opens only after all are granted and no call is in progress.
     */
    fun requestCameraAndAudio() {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            PermissionUtils.requestMissingPermissions(currentActivity, { state ->
                // 1 表示权限全部授予
                if (state == 1) {
                    if (AppConfig.isCalling) {
                        ToastUtils2.showMessage("正在通话中，请稍后重试")
                    } else {
                        val intent = Intent()
                        intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "dating.VideoDatingActivity")
                        ActivityUtils.startActivity(intent)
                    }
                }
            }, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Unlike most helpers here, this one needs only a non-null top activity. The nullable isMe is
     * put into the extras as it is.
     */
    fun openVoiceDating(isMe: Boolean? = false) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity != null) {
            val intent = Intent()
            intent.putExtra("key_is_me", isMe)
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "voicedating.VoiceDatingActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Static for Java callers. checkDef defaults to true and is passed to VoiceRecordActivity as
     * an extra.
     */
    @JvmStatic
    fun openVoiceRecord(checkDef: Boolean = true) {
        val intent = Intent()
        intent.putExtra("checkDef", checkDef)
        startActivityByPath("voicedating.VoiceRecordActivity", intent)
    }

    /**
     * A null keepName becomes a list holding only null, which finishActivitiesExceptNames skips,
     * so no extra page is kept.
     */
    fun finishActivitiesKeeping(keepName: String? = null) {
        finishActivitiesExceptNames(listOf(keepName))
    }

    // 遇到名称包含保留名的页面即停止关闭
    fun finishActivitiesExceptNames(keepNames: List<String?>?) {
        // A null activity list closes nothing.
        val activities = ActivityUtils.getActivityList() ?: return
        for (activity in activities) {
            val className = activity.localClassName
            // Pages whose local class name contains MainActivity, AnswerActivity or ActivityCall
            // are never closed and never stop the loop. For example, with keepNames ["Topic"] and
            // the list order [MainActivity, ChatActivity, TopicDetailsActivity, X], ChatActivity
            // is closed, the loop returns at TopicDetailsActivity, and X stays open.
            if (!className.contains("MainActivity") &&
                !className.contains("AnswerActivity") &&
                !className.contains("ActivityCall")
            ) {
                keepNames?.let { names ->
                    for (name in names) {
                        name?.let {
                            if (className.contains(it)) {
                                return
                            }
                        }
                    }
                }
                activity.finish()
            }
        }
    }

    /**
     * Needs only a non-null top activity to open ActivityHelper.
     */
    fun openActivityHelper() {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity != null) {
            val intent = Intent()
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "activity.ActivityHelper")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Builds the class name from avFragmentPrefix rather than liveFragmentPrefix and launches it
     * through startNewActivityLaunch. A null activity is ignored.
     */
    fun openFamilyVoiceCreate(baseActivity: BaseSimpleActivity?, closeCurrent: Boolean = false) {
        if (baseActivity != null) {
            val intent = Intent()
            intent.setClassName(baseActivity, ResourceConfig.avFragmentPrefix + "create.FamilyVoiceCreateActivity")
            baseActivity.startNewActivityLaunch(intent)
        }
    }

    /**
     * The first open CydevexDetailsActivity is closed before the request, so a successful fetch
     * opens the new details in its place. The request pairs the current user id with infoId.
     */
    fun fetchSecretPaper(infoId: Long) {
        val activities = ActivityUtils.getActivityList()
        for (activity in activities) {
            if (activity.localClassName.contains("CydevexDetailsActivity")) {
                activity.finish()
                break
            }
        }
        RequestManagerNew.getOneUserSecretPaper(UserSecretPaperReq(AppConfig3.mUserId, infoId), CydevexFetchCallback())
    }

    /**
     * The detail data is put into a Bundle as Serializable under key_bundle_data and read from
     * there by the details page.
     */
    fun openCydevexDetails(cydevexDetailData: CydevexDetailData?) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val bundle = Bundle()
            bundle.putSerializable("key_bundle_data", cydevexDetailData)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "cydevex.CydevexDetailsActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    fun openCydevexMyList() {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val intent = Intent()
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "cydevex.CydevexMyListActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Nothing opens while a call is in progress; a toast is shown instead. The launch also needs a
     * BaseSimpleActivity on top.
     */
    fun openExchangePictures(isMe: Boolean, bothSide: Boolean) {
        if (AppConfig.isCalling) {
            ToastUtils2.showMessage("正在通话中，请稍后重试")
            return
        }
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is BaseSimpleActivity) {
            val intent = Intent()
            intent.putExtra("key_state", isMe)
            intent.putExtra("key_is_me", bothSide)
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "exchangepic.ExchangePicturesActivity")
            currentActivity.startNewActivityLaunch(intent)
        }
    }

    /**
     * Fills all the extras, then launches through startActivityByPath, which does nothing unless
     * the top activity is a FragmentActivity.
     */
    fun openExchangePicturesDetail(uuid: String?, myDisLike: Boolean, dynamicImage: String, myPicture: Int, audioUrl: String?, hasExchange: Boolean, senderId: String?) {
        val intent = Intent()
        intent.putExtra("key_id", uuid)
        intent.putExtra("key_user_id", senderId)
        intent.putExtra("key_is_me", myDisLike)
        intent.putExtra("key_state", myPicture)
        intent.putExtra("key_image", dynamicImage)
        intent.putExtra("key_avatar", audioUrl)
        intent.putExtra("key_is_has_exchange", hasExchange)
        startActivityByPath("exchangepic.ExchangePicturesDetailActivity", intent)
    }

    /**
     * A group id of 0 is ignored.
     */
    fun openFamilyAudit(groupId: Long) {
        if (groupId == 0L) return
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val intent = Intent()
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "family.set.FamilyAuditActivity")
            intent.putExtra("key_group_id", groupId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * A null or 0 family id sends no request. When the id is valid, FamilyImPageCallback decides
     * on the response whether the chat can open.
     */
    fun openFamilyChatRoom(familyIdLong: Long?, txGroupId: String?) {
        val familyId = familyIdLong ?: 0L
        if (familyId != 0L) {
            RequestManagerNew.familyImPageInfo(familyId, FamilyImPageCallback(familyIdLong, txGroupId))
        }
    }

    /**
     * Any open FamilyHomeActivity is closed first, so opening a family home replaces the existing
     * one. familyName is sent as key_group_id_txt.
     */
    fun openFamilyHome(groupId: Long, familyName: String? = null) {
        if (groupId == 0L) return
        var homeActivity: Activity? = null
        for (activity in ActivityUtils.getActivityList()) {
            if (activity.localClassName.contains("FamilyHomeActivity")) {
                homeActivity = activity
                break
            }
        }
        homeActivity?.finish()
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            val intent = Intent()
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "family.home.FamilyHomeActivity")
            intent.putExtra("key_group_id", groupId)
            intent.putExtra("key_group_id_txt", familyName)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Opens only when an activity is given and CommonUtils.isPressAllowed(1000) returns true.
     */
    fun openFamilyLiveBlacklist(activity: androidx.fragment.app.FragmentActivity?, roomId: Long) {
        if (activity != null && CommonUtils.isPressAllowed(1000)) {
            val intent = Intent()
            intent.putExtra("key_room_id", roomId)
            intent.setClassName(activity, ResourceConfig.liveFragmentPrefix + "family.set.FamilyLiveBlacklistActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * The int argument is sent as key_position. Type 118 passes 1, and the other callers here use
     * the default 0.
     */
    fun openFamilySquare(groupId: Int = 0) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity != null) {
            val intent = Intent()
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + "family.square.FamilySquareActivity")
            intent.putExtra("key_position", groupId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * During a call, only a toast is shown. Otherwise, once isPressAllowed(1000) passes, the enter
     * request is sent, and its callback reports the result code to callbackInt.
     */
    fun enterRoom(roomId: Long, callbackInt: CallbackInt? = null) {
        if (AppConfig.isCalling) {
            ToastUtils2.showMessage("正在通话中，请稍后重试")
        } else if (CommonUtils.isPressAllowed(1000)) {
            RequestManagerNew.enterRoom(roomId, RoomCreateCallback(callbackInt, roomId))
        }
    }

    /**
     * roomCreateRsp is attached only when it is present. With isTargetRecreate set, the given
     * activity is finished after the room screen has been started.
     */
    fun createRoom(activity: androidx.fragment.app.FragmentActivity?, roomCreateRsp: RoomCreateRsp?, isTargetRecreate: Boolean = false) {
        if (AppConfig.isCalling) {
            ToastUtils2.showMessage("正在通话中，请稍后重试")
        } else if (CommonUtils.isPressAllowed(1000)) {
            if (activity != null) {
                val intent = Intent()
                if (roomCreateRsp != null) {
                    intent.putExtra("key_room_info", roomCreateRsp)
                }
                intent.setClassName(activity, ResourceConfig.avFragmentPrefix + "room.FamilyLantaRenActivity")
                ActivityUtils.startActivity(intent)
                if (isTargetRecreate) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * The given intent is changed in place: its class becomes liveFragmentPrefix plus
     * relativePath, as in "voicedating.VoiceRecordActivity".
     */
    fun startActivityByPath(relativePath: String, intent: Intent) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is androidx.fragment.app.FragmentActivity) {
            intent.setClassName(currentActivity, ResourceConfig.liveFragmentPrefix + relativePath)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Builds the class from webPrefix and passes webType as web_type. A null activity is ignored.
     */
    fun openMyWebPage(activity: androidx.fragment.app.FragmentActivity?, webType: Int) {
        if (activity != null) {
            val intent = Intent()
            intent.putExtra("web_type", webType)
            intent.setClassName(activity, ResourceConfig.webPrefix + "MyWebPageTwo")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Completes fetchSecretPaper. A failure shows the server message, and error code 107 also
     * posts CydevexBuyStarClickEvent. A success opens the details page.
     */
    class CydevexFetchCallback internal constructor() : RequestBack() {
        override fun onFail(errorMsg: String?, errorCode: Int, position: Int) {
            super.onFail(errorMsg, errorCode, position)
            ToastUtils2.showMessage(errorMsg)
            if (errorCode == 107) {
                EventBus.getDefault().post(CydevexBuyStarClickEvent())
            }
        }

        override fun onSuccess(data: Any, msg: String?, code: Int, position: Int) {
            super.onSuccess(data, msg, code, position)
            // A response that is not CydevexDetailData opens nothing.
            val cydevexDetailData = data as? CydevexDetailData ?: return
            openCydevexDetails(cydevexDetailData)
        }
    }

    /**
     * Completes openFamilyChatRoom. When the page info allows a visit, any open FamilyChatActivity
     * is closed and the chat is reopened. Otherwise a toast shows. A missing txGroupId falls back
     * to the entrance group id from FamilyConfigCache.
     */
    class FamilyImPageCallback internal constructor(
        private val familyId: Long?,
        private val txGroupId: String?
    ) : RequestBack() {
        override fun onFail(errorMsg: String?, errorCode: Int, position: Int) {
            super.onFail(errorMsg, errorCode, position)
            ToastUtils2.showMessage(errorMsg)
        }

        override fun onSuccess(data: Any, msg: String?, code: Int, position: Int) {
            super.onSuccess(data, msg, code, position)
            val familyIMPageInfo = data as? FamilyIMPageInfo ?: return
            if (familyIMPageInfo.canVisit()) {
                var chatActivity: Activity? = null
                for (activity in ActivityUtils.getActivityList()) {
                    if (activity.localClassName.contains("FamilyChatActivity")) {
                        chatActivity = activity
                        break
                    }
                }
                chatActivity?.finish()
                ChatViewHelper.openFamilyChat(familyId ?: 0L, txGroupId ?: FamilyConfigCache.getFamilyGroupEntrance().txGroupId)
            } else {
                ToastUtils2.showMessage("该聊天室非公开，请先加入家族")
            }
        }
    }

    /**
     * Completes enterRoom. callbackInt receives the error code on failure, and on success it
     * receives the response code before the data is checked.
     */
    class RoomCreateCallback internal constructor(
        private val callbackInt: CallbackInt?,
        private val roomId: Long
    ) : RequestBack() {
        override fun onFail(errorMsg: String?, errorCode: Int, position: Int) {
            super.onFail(errorMsg, errorCode, position)
            ToastUtils2.showMessage(errorMsg)
            callbackInt?.onBack(errorCode)
        }

        override fun onSuccess(data: Any, msg: String?, code: Int, position: Int) {
            super.onSuccess(data, msg, code, position)
            callbackInt?.onBack(code)
            if (data == null) return
            val roomCreateRsp = data as? RoomCreateRsp
            val currentActivity = ActivityUtils.getTopActivity()
            if (currentActivity is androidx.fragment.app.FragmentActivity) {
                // A room of type "family_chat_4" is sent to the family chat flow with a null
                // txGroupId, so FamilyImPageCallback uses the entrance group id and no room screen
                // is started here.
                if (roomCreateRsp?.roomInfo?.roomType == "family_chat_4") {
                    ActionRouter.openFamilyChatRoom(roomCreateRsp?.roomInfo?.familyId, null)
                    return
                }
                val intent = Intent()
                // The room id passed to the screen is the one that was requested, not a value read
                // from the response.
                intent.putExtra("key_room_id", roomId)
                intent.setClassName(currentActivity, ResourceConfig.avFragmentPrefix + "room.FamilyLantaRenActivity")
                ActivityUtils.startActivity(intent)
            }
        }
    }
}
