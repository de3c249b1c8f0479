/*
 * Reports analytics events to Umeng through MobclickAgent and, for system events, to the app's own
 * server through RequestManagerNew. trackEventWithExtras first sends the event title as a plain
 * Umeng event, then builds a flat map of user, device, app and network fields with a nested
 * "properties" map, and posts it. Anything thrown while that map is built or sent is swallowed by
 * runCatching. profileSignIn and profileSignOff bind Umeng to, or release it from, the user id
 * held in AppConfig3.
 */
package app.util

import android.app.Activity
import android.content.Context
import app.tracking.AnalyticsEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.ui.None
import app.ui.Some
import app.ui.getAppContext
import app.ui.orDefault

object Analytics {
    /**
     * Exposes the object itself as a static field so Java callers can go through
     * Analytics.instance.
     */
    @JvmField
    val instance = this

    @JvmStatic
    fun userProperties(): HashMap<String, Any> {
        return hashMapOf(
            "sex" to AppConfig3.mSex
        )
    }

    @JvmStatic
    fun profileSignIn() {
        val id = AppConfig3.mUserId
        // A user id of 0 is treated as not signed in, so no profile is bound.
        if (id != 0L) MobclickAgent.onProfileSignIn(id.toString())
    }

    @JvmStatic
    fun profileSignOff() {
        MobclickAgent.onProfileSignOff()
    }

    @JvmStatic
    fun logEvent(context: Context?, eventName: String) {
        // A null context drops the event silently.
        context ?: return
        AppLog.logDebug("统计事件：$eventName")
        // Every event sent this way carries the same fixed "num" attribute of "1".
        MobclickAgent.onEventObject(context, eventName, hashMapOf<String, Any>(
            "num" to "1"
        ))
    }

    @JvmStatic
    fun logEventWithUser(eventName: String) {
        val map = userProperties()
        AppLog.logDebug("统计事件：$eventName$map")
        // Uses the application context from getAppContext, so it needs no caller context.
        MobclickAgent.onEventObject(getAppContext(), eventName, map)
    }

    @JvmStatic
    fun logEventWithMap(eventName: String, map:Map<String, Any>) {
        AppLog.logDebug("统计事件：$eventName$map")
        MobclickAgent.onEventObject(getAppContext(), eventName, map)
    }

    // 系统统计事件使用
    @JvmStatic
    fun trackEvent(eventEm: AnalyticsEvent) {
        trackEventWithExtras(eventEm, null)
    }

    // 系统统计事件使用
    @JvmStatic
    fun trackEventWithExtras(eventEm: AnalyticsEvent, customData: HashMap<String, Any?>?) {
        // This Umeng call sits outside runCatching, so an exception from it reaches the caller and
        // the server report is skipped.
        logEvent(Utils.getApp(), eventEm.title)
        runCatching {
            val eventData = HashMap<String, Any?>()
            eventData["platform"] = "Android"  // 固定值，标识设备类型为安卓设备。
            eventData["deviceType"] = "mobile"  // 固定值，表示设备类型为移动端。
            eventData["userId"] = AppConfig3.mUserId  // 用户ID。
            eventData["eventType"] = eventEm.eventType  // 事件类型。
            eventData["eventName"] = eventEm.eventName  // 事件名称。
            eventData["deviceId"] = TrackAgent.getId()  // 设备ID。
            eventData["deviceModel"] = DeviceUtils.getModel()  // 设备型号名称。
            eventData["channelId"] = AppConfig4.getCHANNEL()  // 渠道ID。
            eventData["eventTime"] = System.currentTimeMillis()  // 事件的时间戳。
            eventData["appVersion"] = AppUtils.getAppVersionName()  // 应用的版本号。
            eventData["packageName"] = AppUtils.getAppPackageName()  // 应用包名。
            eventData["osVersion"] = DeviceUtils.getSDKVersionName()  // 系统版本。
            eventData["networkType"] = NetworkUtils.getNetworkType().name  // 网络类型。

            // Caller entries are copied first, so a caller-supplied "installFirst" key is
            // overwritten by AppConfig3.installFirst.
            eventData["properties"] =  HashMap<String, Any?>().apply {
                customData?.let { this.putAll(it) }
                this["installFirst"] = AppConfig3.installFirst
            }  // 属性。
            // The result is "test" only when isDebug is true and serverType is not 1. For example,
            // serverType 2 with debug gives "test", serverType 1 with debug gives "production",
            // and any non-debug build gives "production".
            val environment = if (!(AppConfig4.serverType != 1 && AppConfig4.isDebug)) Some("production") else None
            eventData["environment"] = when (environment) {
                is Some -> environment.value
                None -> "test"
            }
            // Uses the simple class name of the top activity, or orDefault's value when no
            // activity is on top.
            eventData["pageName"] = ActivityUtils.getTopActivity()?.let { it::class.java.simpleName }.orDefault()
            RequestManagerNew.trackEventAndToServer(eventData)
        }
    }

    /**
     * Static alias for Java callers that delegates to loginTypeName.
     */
    @JvmStatic
    fun getLoginTypeName(type: Int) = loginTypeName(type)

    /**
     * Only codes 1, 2 and 4 have their own names; any other code, including 3, gets the last name.
     */
    fun loginTypeName(type: Int) :String {
        return when (type) {
            1 -> "手机登录"
            2 -> "微信登录"
            4 -> "一键登录"
            else -> {
                "继续登录"
            }
        }
    }
}
