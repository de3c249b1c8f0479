/*
 * Gathers device identifiers, timestamps and error details for analytics reporting. getImei and
 * getAndroidId try TrackAgent first and fall back to DeviceConfig. buildCommonParams bundles their
 * results with the app version and channel into a read-only map. getSettingsAndroidId reads the
 * system Android ID and keeps it in MmkvStore for later calls. The remaining helpers merge JSON
 * objects and package interface errors into a Throwable whose message carries a map of details.
 */
package app.tracking

import android.content.Context
import android.provider.Settings

import app.util.AppConfig3
import app.util.AppConfig4
import app.util.AppInfo
import app.util.AppLog
import app.util.MmkvStore

import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.jaltavel.baselibrary.track.TrackAgent

import java.util.Collections
import java.util.HashMap

import org.json.JSONObject

object DeviceInfo {

    /**
     * 获取 Android ID
     */
    fun getAndroidId(context: Context?): String {
        var strAndroidId = ""
        // A non-empty TrackAgent value wins; otherwise DeviceConfig is used if it is non-null, and
        // the result stays empty when both fail.
        if (TrackAgent.getAndroidId() != "") {
            strAndroidId = TrackAgent.getAndroidId()
        }
        else if (DeviceConfig.getAndroidId(context) != null) {
            strAndroidId = DeviceConfig.getAndroidId(context)
        }
        AppLog.logDebug("统计的用户设备 Imei :" + strAndroidId);
        return strAndroidId
    }

    private var cachedAndroidId = ""

    fun getSettingsAndroidId(context: Context): String {
        // Reloaded from MmkvStore on every call, so only an empty stored value triggers a system
        // lookup.
        cachedAndroidId = MmkvStore.getString("key_android_id", "")
        if (cachedAndroidId.isEmpty()) {
            // Any failure is swallowed, which leaves the empty string as the result with nothing
            // stored, so the lookup runs again on the next call.
            try {
                val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                cachedAndroidId = androidId
                MmkvStore.putString("key_android_id", androidId)
            } catch (ex: Exception) {
            }
        }
        return cachedAndroidId
    }

    /**
     * 获取当前日期时间
     */
    fun getCurrentDate(): String {
        return AppInfo.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    }

    fun buildCommonParams(context: Context?): Map<String, String> {
        return HashMap<String, String>().apply {
            put("d", AppInfo.getVersionName(context))
            put("e", AppConfig4.getChannel())
            put("f", getImei(context))
            put("g", getAndroidId(context))
        }.let {
            // Callers get a read-only view, and put on the returned map throws
            // UnsupportedOperationException.
            Collections.unmodifiableMap(it)
        }
    }

    /**
     * 获取 Imei
     */
    fun getImei(context: Context?): String {
        var strImei = ""
        // The four sources are tried in order. For example, if TrackAgent returns "" and
        // getDeviceId returns "abc", then "abc" is returned and the last two sources are never
        // queried.
        if (TrackAgent.getImei() != "") {
            strImei = TrackAgent.getImei()
        }
        else if (DeviceConfig.getDeviceId(context) != "") {
            strImei = DeviceConfig.getDeviceId(context)
        }
        else if (DeviceConfig.getImei(context) != null) {
            strImei = DeviceConfig.getImei(context)
        }
        else if (DeviceConfig.getImeiNew(context) != null) {
            strImei = DeviceConfig.getImeiNew(context)
        }
        AppLog.logDebug("统计的用户设备 Imei :" + strImei);
        return strImei
    }

    /**
     * 合并 JSONObject
     */
    fun mergeJsonObject(jsonSource: JSONObject, jsonDest: JSONObject) {

        AppLog.logDebug("mergeJSONObject 参数：" + jsonSource + "-" + jsonDest)
        try {
            // Only top-level keys are copied, and a key present in both objects takes the source
            // value: source {a:1} merged into dest {a:0,b:2} leaves dest as {a:1,b:2}. An
            // exception partway through leaves dest partly merged.
            val keys = jsonSource.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                jsonDest.put(key, jsonSource[key])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 自定义异常信息内容
     */
    fun createCustomException(
        context: Context?,
        interfaceName: String,
        customMsg: String,
        throwableMsg: String,
        code: Int
    ): Throwable {
        val userId = AppConfig3.myDeviceData.toString()
        reportInterfaceError(context, interfaceName)
        val hashMap = HashMap<String, String>()
        hashMap["interfaceName"] = interfaceName //接口名
        hashMap["currentTime"] = getCurrentDate() //当前时间
        hashMap["userId"] = userId                 //用户 id
        hashMap["customMsg"] = customMsg        //自定义错误信息
        hashMap["throwableMsg"] = throwableMsg                  //返回错误的 msg
        hashMap["code"] = code.toString()                                    //错误码统计
        AppLog.logDebug("自定义异常 hashMap：" + "接口名 " + hashMap)
        // The Throwable is returned, not thrown. Its message is HashMap's toString, whose key
        // order is not fixed.
        return Throwable(hashMap.toString())
    }

    /**
     * 输出接口异常日志
     */
    fun reportInterfaceError(context: Context?, interfaceName: String) {
        AppLog.logDebug("自定义异常参数：" + "接口名 " + interfaceName)
        AppConfig3.myDeviceData.toString()
    }
}
