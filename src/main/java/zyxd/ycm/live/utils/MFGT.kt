/*
 * Central screen-navigation helper. It is a singleton whose methods each take a nullable Activity
 * or Context and do nothing (at most log) when it is null. Otherwise each method starts one
 * screen, either by building an Intent with named extras or by passing a map of extras to the
 * CommonUtils launch helpers. The call path adds guards before launching: an in-call check, a
 * self-call check and a camera and microphone permission request. Some methods first touch shared
 * state: they post to EventBus, clear the dating flag, read the cached cover URL or route through
 * ActionRouter.
 */
package zyxd.ycm.live.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import app.dynamic.event.AvatarConfig
import app.chat.helper.ActionRouter
import app.filter.UserRemarkCache
import app.manager.ActivityTracker
import app.ui.isEmptyOrNull
import app.ui.orDefault as withDefault
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.PermissionUtils
import app.util.ToastUtils2

import com.jaltavel.baselibrary.bean.SendRemind
import com.jaltavel.baselibrary.bean.TopicSquareData

import org.greenrobot.eventbus.EventBus

import java.io.Serializable

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.ActivityRelation
import zyxd.ycm.live.ui.activity.ActivityRemark
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.DynamicTopicSquareActivity
import zyxd.ycm.live.ui.activity.EditHelloActivity
import zyxd.ycm.live.ui.activity.EditHelloHiActivity
import zyxd.ycm.live.ui.activity.EditHelloPhotoActivity
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.ui.activity.EditMyInfoActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.IntimateActivity
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own
import zyxd.ycm.live.ui.activity.RechargeActivity
import zyxd.ycm.live.ui.activity.SearchActivity
import zyxd.ycm.live.ui.activity.SendRemindActivity
import zyxd.ycm.live.ui.activity.SystemInfoActivity
import zyxd.ycm.live.ui.activity.TopicDetailsActivity
import zyxd.ycm.live.ui.activity.UserBaseInfoActivity
import zyxd.ycm.live.ui.activity.VideoEndActivity
import zyxd.ycm.live.ui.activity.VisualSettingActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.videoshow.VideoShowActivity
import zyxd.ycm.live.web.ComplaintActivityWebView
import zyxd.ycm.live.web.MyWebPageTwo

/**
 * Intent 跳转工具类（Object 单例）
 */
object MFGT {

    // 前往邀请页面（使用默认邀请 URL）
    @JvmStatic
    fun gotoInvitePage(activity: FragmentActivity?) {
        // If the configured invite URL is null or empty, startInvitePage opens nothing, so this
        // call can end without any visible effect.
        val url = AppConfig3.getInviteUrl2()
        startInvitePage(activity, url)
    }

    // 跳转到指定 Topic 详情页（Activity 版本）
    @JvmStatic
    fun gotoTopicDetailsAt(activity: Activity?, topicSquareData: TopicSquareData?) {
        activity ?: return
        val intent = Intent(activity, TopicDetailsActivity::class.java)
        // The extra is set only when the object is Serializable. Otherwise a null extra is stored
        // under "topic_data", so the receiving page must handle a missing topic.
        intent.putExtra("topic_data", if (topicSquareData is Serializable) topicSquareData else null)
        // When this is called from inside a TopicDetailsActivity, that page finishes before the
        // new one starts, so topic-to-topic jumps replace the page instead of stacking. The test
        // is a substring match on localClassName, so any class whose name contains this text also
        // finishes.
        if (activity.localClassName.contains("TopicDetailsActivity")) {
            activity.finish()
        }
        activity.startActivity(intent)
    }

    // 跳转邀请页（内部）
    private fun startInvitePage(activity: Activity?, url: String?) {
        if (activity != null) {
            // TextUtils.isEmpty is true for both null and "", so either value skips the web page.
            if (!TextUtils.isEmpty(url)) {
                AppLog.logDebug("邀请的链接:$url")
                CommonUtils.openWebPageFull(activity, url, "", false, false)
            }
        }
    }

    // 跳转到自己的主页（个人主页）
    fun goToPersonaHomePage3Own(activity: Activity?, userId: Long) {
        activity ?: return
        val map = HashMap<String, Any>()
        map["userId"] = userId
        CommonUtils.startActivityWithMap(activity, PersonaHomePage3Own::class.java, map)
    }

    // 跳转到关系页面（带关系类型）
    fun gotoActivityRelation(context: Context?, userRelation: Int) {
        context ?: return
        val intent = Intent(context, ActivityRelation::class.java)
        intent.putExtra("user_relation", userRelation)
        context.startActivity(intent)
    }

    // 跳转到通话页面
    fun gotoCallActivity(
        activity: FragmentActivity?,
        anchorAvatar: String,
        anchorNick: String,
        userId: Long,
        radioType: Int,
        voiceTime: Long,
        isChat: Int,
        orderid: String,
        videoFeeTime: Int
    ) {
        activity ?: return
        // Two early exits run before any permission prompt: one when a call is already tracked as
        // active, and one when the target id equals the signed-in user's own id.
        if (ActivityTracker.isInCall()) {
            return
        }
        if (userId == AppConfig3.mUserId) {
            return
        }
        // The call page opens only inside the callback and only when the result is 1. Any other
        // result starts nothing. CAMERA and RECORD_AUDIO are both requested whatever radioType is.
        PermissionUtils.requestMissingPermissions(
            activity, { result ->
                if (result == 1) {
                    // The dating-active flag is cleared only on the success path, just before the
                    // call page starts.
                    VideoDatingActivity.setDatingActive(false)
                    val intent = Intent(activity, ActivityCall::class.java)
                    intent.putExtra("user_avatar", anchorAvatar)
                    intent.putExtra("user_nick", anchorNick)
                    intent.putExtra("user_id", userId)
                    intent.putExtra("video_type", radioType)
                    intent.putExtra("video_fee_time", videoFeeTime)
                    // Some extra keys differ from the parameter names: voiceTime goes under
                    // "soundnum" and isChat under "chatsex". The receiving page must read these
                    // exact keys.
                    intent.putExtra("soundnum", voiceTime)
                    intent.putExtra("chatsex", isChat)
                    intent.putExtra("orderid", orderid)
                    activity.startActivity(intent)
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }

    // 跳转动态详情（带用户 ID）
    fun gotoDynamicDetailAt(activity: Activity?, dynamicId: String, dynamicUserId: Long) {
        activity ?: return
        // A fresh AvatarConfig event is posted on the default bus before the detail page is
        // launched, so subscribers see it first.
        EventBus.getDefault().post(AvatarConfig())
        val intent = Intent(activity, DynamicDetailActivity::class.java)
        intent.putExtra("dynamicId", dynamicId)
        intent.putExtra("dynamicUserId", dynamicUserId)
        activity.startActivity(intent)
    }

    // 跳转编辑页面
    fun gotoEditActivity(activity: Activity?, loadData: Boolean) {
        activity ?: return
        CommonUtils.startClassActivity(activity, EditMyInfoActivity::class.java, loadData)
    }

    // 跳转编辑 Hello（带参数）
    fun gotoEditHelloHiAt(activity: Activity?, isHand: Boolean = false, fromBubble: Boolean = false) {
        activity ?: return
        val map = HashMap<String, Any>()
        map["isHand"] = isHand
        // fromBubble is stored under the key "autoInput", not under its own name.
        map["autoInput"] = fromBubble
        CommonUtils.startActivityWithExtras(activity, EditHelloHiActivity::class.java, map, false)
    }

    // 跳转编辑 Hello（Activity 版本）
    fun gotoEditHelloAt(activity: Activity?) {
        activity ?: return
        CommonUtils.startClassActivity(activity, EditHelloActivity::class.java, false)
    }

    // 跳转编辑 Hello Photo
    fun gotoEditHelloPhotoAt(activity: Activity?) {
        activity ?: return
        CommonUtils.startClassActivity(activity, EditHelloPhotoActivity::class.java, false)
    }

    // 跳转编辑 Hello Voice
    fun gotoEditHelloVoiceAt(activity: Activity?) {
        activity ?: return
        CommonUtils.startClassActivity(activity, EditHelloVoiceActivity::class.java, false)
    }

    // 跳转充值页面
    fun gotoEtcActivity(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, RechargeActivity::class.java))
    }

    // 跳转帮助页面
    fun gotoHelpActivity(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, HelpActivity::class.java))
    }

    // 跳转到主页（MainActivity）
    fun gotoHomeActivity(context: Context?) {
        context ?: return
        val intent = Intent(context, MainActivity::class.java)
        // This is the only launch here wrapped in try/catch. An exception from startActivity is
        // printed and swallowed, whereas the other methods let it propagate to the caller.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 跳转到个人基础信息页
    fun gotoInfoActivity(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, UserBaseInfoActivity::class.java))
    }

    // 跳转到亲密度页面
    fun gotoIntimateActivity(activity: Activity?, preSelectIndex: Int) {
        activity ?: return
        val map = HashMap<String, Any>()
        // The index is passed through unchecked. Range handling is left to IntimateActivity.
        map["intimate_index"] = preSelectIndex
        CommonUtils.startActivityWithExtras(activity, IntimateActivity::class.java, map, false)
    }

    // 备注页面
    fun gotoRemarkActivity(
        activity: Activity?,
        userId: String,
        name: String,
        remarkName: String,
        type: String
    ) {
        activity ?: return
        val map = HashMap<String, Any>()
        map["userid"] = userId
        map["name"] = name
        map["remarkname"] = remarkName
        map["type"] = type
        CommonUtils.startActivityWithMap(activity, ActivityRemark::class.java, map)
    }

    // H5 网页跳转辅助（webType 参数）
    fun gotoReportWebView(
        activity: Activity?,
        url: String?,
        title: String,
        type: Int
    ) {
        // A null or empty url opens nothing. Because of this check, the value that withDefault
        // stores is the url itself.
        if (activity != null && !url.isEmptyOrNull()) {
            val map = HashMap<String, Any>()
            map["myWebUrl"] = url.withDefault()
            map["myWebTitle"] = title
            map["web_type"] = type
            CommonUtils.startActivityWithExtras(activity, ComplaintActivityWebView::class.java, map, false)
        }
    }

    // 跳转到搜索页面
    fun gotoSearchActivity(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, SearchActivity::class.java))
    }

    // 提醒页面（跳转到提醒谁看页面）
    fun gotoSendRemindAt(activity: Activity?, friendList: List<SendRemind>?) {
        if (activity == null) {
            AppLog.logDebug("跳转提醒谁看页面--activity为null")
            return
        }
        val intent = Intent(activity, SendRemindActivity::class.java)
        // A null list is stored as a null extra. A non-null list must be Serializable at runtime
        // for the cast to succeed.
        intent.putExtra("Friend_list", friendList as Serializable?)
        // The result comes back to the caller's onActivityResult with request code 20002, so the
        // caller must match that code.
        activity.startActivityForResult(intent, 20002)
    }

    // 跳转系统通知页面
    fun gotoSystemNoticeActivity(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, SystemInfoActivity::class.java))
    }

    // ------------------ 以下为其它导航实现 ------------------

    // 跳转到话题广场
    fun gotoTopicSquareAt(activity: Activity?) {
        activity ?: return
        CommonUtils.startClassActivity(activity, DynamicTopicSquareActivity::class.java, false)
    }

    // 跳转用户信息页（带 Context）
    fun gotoUserInfoActivity(context: Context?, toUserId: Long) {
        context ?: return
        // The context only gates the call and is not passed on. Routing is done by ActionRouter
        // with the id as a decimal string, for example 1024L becomes "1024".
        ActionRouter.dispatchAction(
            12,
            userIdStr = toUserId.toString()
        )
    }

    // 跳转视频展示页面
    fun gotoVideoCoverAt(activity: Activity?) {
        activity ?: return
        val map = HashMap<String, Any>()
        // The cover URL is read from CacheData at call time, so the page gets whatever value was
        // cached last.
        map["coverurl"] = CacheData.videoConverUrl
        CommonUtils.startActivityWithMap(activity, VideoShowActivity::class.java, map)
    }

    // 跳转通话结束页面
    fun gotoVideoEndAt(activity: Activity?, roomId: String) {
        activity ?: return
        // The toast and log run before launching. Unlike the other startActivityWithExtras calls
        // in this class, the last argument here is true.
        ToastUtils2.showMessage("通话结束")
        AppLog.logDebugTagged("跳转通话结束页携参", "room_id= $roomId")
        val map = HashMap<String, Any>()
        map["room_id"] = roomId
        CommonUtils.startActivityWithExtras(activity, VideoEndActivity::class.java, map, true)
    }

    // 视觉系统设置
    fun gotoVisualSettingActivity(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, VisualSettingActivity::class.java))
    }

    // 跳转代理/网页类页面
    fun gotoWebAgentActivity(context: Context?, type: Int) {
        context ?: return
        val intent = Intent(context, MyWebPageTwo::class.java)
        intent.putExtra("web_type", type)
        context.startActivity(intent)
    }

    // 带类型检查的重载方法
    fun gotoUserInfoActivity(context: Context?, toUserId: Long, toUserType: Int) {
        // When UserRemarkCache.isUserType accepts the type, nothing is opened. Otherwise this
        // behaves exactly like the two-argument overload, including its null-context check.
        if (UserRemarkCache.isUserType(toUserType)) return
        gotoUserInfoActivity(context, toUserId)
    }
}
