/*
 * Builds JSON event payloads and uploads them straight away when the configured strategy is
 * real-time. init must run first with a non-null config: it stores the config and captures device
 * parameters into the shared mDeviceInfo, and later steps dereference config with !!. Each track
 * overload logs the call and hands off to trackEvent, which drops the event when there is no
 * device data. Otherwise it combines the device parameters, four fixed keys and any caller
 * properties, and serialises the result. addEvent forwards the event only under REAL_TIME.
 * commitRealTimeEvent parses the JSON back into a PointUpload and sends it, optionally capping
 * successful uploads per event key per day through LocalStore.
 */
package com.jaltavel.baselibrary.trakerpoint

import androidx.annotation.Keep

import app.storage.LocalStore

import app.tracking.DeviceInfo
import app.tracking.TrackerConfig
import app.tracking.UploadStrategy
import app.ui.getAppContext
import app.util.AppConfig3
import app.util.AppInfo
import app.util.AppLog

import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.PointUpload
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

import org.json.JSONObject

@Keep
class TrackerPoint private constructor() {

    /**
     * Set only through init. If an event is tracked before init, the !! in addEvent throws, and
     * trackEvent's catch prints the error.
     */
    private var config: TrackerConfig?= null

    companion object {

        /**
         * Held in the companion and filled on each init. Every event copies these entries into a
         * new JSONObject.
         */
        private var mDeviceInfo: Map<String, Any>?= null

        fun getInstance(): TrackerPoint {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The object is initialised on first access, which happens inside getInstance, so the instance
     * is created once, lazily, under the JVM's class-initialisation lock.
     */
    private object SingletonHolder {
        private val trackerPoint = TrackerPoint()
        fun getInstance(): TrackerPoint {
            return trackerPoint
        }
    }

    @Keep
    fun init(config: TrackerConfig?) {
        // Null is rejected up front because addEvent and uploadStrategy read config with !!.
        if (config == null) {
            throw IllegalArgumentException("config can't be null")
        }
        setTrackerConfig(config)
        // Device parameters are read only here; they change only when init runs again.
        mDeviceInfo = DeviceInfo.buildCommonParams(getAppContext())
        AppLog.logDebug("初始化本地打点类---设备信息：${mDeviceInfo}")
        uploadStrategy()
    }

    private fun setTrackerConfig(config: TrackerConfig?) {
        config?.let {
            this.config = config
        }
    }

    /**
     * 打点用户自定义属性
     * eventName 事件标识
     * properties 事件属性
     * */
    fun track(eventName: String?, properties: JSONObject?) {
        AppLog.logDebug("自定义打点事件：$eventName\n$properties")
        try {
            trackEvent(eventName, properties, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * userData is only logged; the event is sent without properties.
     */
    fun track(eventName: String?, userData: String?) {
        AppLog.logDebug("自定义打点事件：$eventName $userData")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passing true turns on the daily cap in commitRealTimeEvent.
     */
    fun track(eventName: String?, userData: String?, limitFrequency: Boolean) {
        AppLog.logDebug("自定义打点事件：$eventName $userData")
        try {
            trackEvent(eventName, null, limitFrequency)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun track(eventName: String?) {
        AppLog.logDebug("自定义打点事件：$eventName")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun trackEvent(eventName: String?, properties: JSONObject?, limitFrequency: Boolean) {
        // 无id不打点
        if (AppConfig3.myDeviceData.isEmpty()) {
            return
        }

        // 公共属性
        val superProperties = JSONObject(mDeviceInfo)

        // The fixed keys overwrite any device parameter with the same name. Caller properties are
        // then merged in by DeviceInfo.mergeJsonObject.
        try {
            superProperties.put("a", AppConfig3.myDeviceData)
            superProperties.put("b", eventName)
            superProperties.put("c", AppConfig3.weekBean)
            superProperties.put("h", AppConfig3.isVip)
            properties?.let { DeviceInfo.mergeJsonObject(it, superProperties) }

            AppLog.logDebug("发送的数据-sendProperties: $superProperties")
            // This string is parsed back into PointUpload with Gson, so the key names must match
            // that class's Gson mapping.
            val sendProperties = superProperties.toString()

            addEvent(eventName, sendProperties, limitFrequency)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addEvent(eventName: String?, userData: String?, limitFrequency: Boolean) {
        val config = this.config!!
        // Any strategy other than REAL_TIME drops the event after it has been built.
        if (config.strategy == UploadStrategy.REAL_TIME.value) {
            // 实时发送点位
            commitRealTimeEvent(eventName, userData, limitFrequency)
            AppLog.logDebug("实时上传点位 - REAL_TIME - 用户数据 UserData:\n${userData}\n点位名：${eventName}")
        }
    }

    private fun commitRealTimeEvent(eventName: String?, userData: String?, limitFrequency: Boolean) {
        AppLog.logDebug("实时上传点位：$userData")

        val pointUpload = Gson().fromJson(userData, PointUpload::class.java)

        val currentDate = AppInfo.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")

        // For fields "d1" and "open", the key is "d1_open_" followed by today's yyyy-MM-dd string,
        // so each new local day starts the count at 0.
        val currentEventKey = "${pointUpload.a}_${pointUpload.b}_$currentDate"

        if (limitFrequency) {
            // 读取本地保存的当前事件发生的次数
            val localEventCount: Int = LocalStore.getInstance(getAppContext()).getInt(currentEventKey, 0)

            AppLog.logDebug("实时上传参数打印：当前日期：$currentDate---当前事件拼接key：${currentEventKey}---上次存储的事件次数：${localEventCount}---")

            // Counts 0 through 10 pass, so at most 11 uploads succeed per key per day. Once the
            // stored count reaches 11, calls return here. The count rises only in onSuccess, so
            // calls made before earlier callbacks arrive all see the same value.
            if (localEventCount > 10) {
                return
            }
        }

        RequestManagerNew.uploadPoint(pointUpload, 0, object : RequestBack() {

            override fun onFail(errorName: String?, errorCode: Int, errorType: Int) {
                super.onFail(errorName, errorCode, errorType)
                AppLog.logDebug("上传点位失败: $errorName --- $errorCode---")
            }

            override fun onSuccess(data: Any?, successName: String?, successCode: Int, successType: Int) {
                super.onSuccess(data, successName, successCode, successType)
                AppLog.logDebug("上传成功，存储数据: $successName --- $successCode ---")

                if (limitFrequency) {
                    // 读取本地保存的当前事件发生的次数
                    val localEventCount: Int = LocalStore.getInstance(getAppContext()).getInt(currentEventKey, 0) + 1

                    LocalStore.getInstance(getAppContext()).putInt(currentEventKey, localEventCount)

                    AppLog.logDebug("上传成功，存储数据: 次数：${localEventCount}---key:$currentEventKey")
                }
            }
        })
    }

    /**
     * 上传频率
     * */
    private fun uploadStrategy() {
        val config = this.config!!
        when(config.strategy) {
            UploadStrategy.NEXT_KNOWN_MINUTER.value -> {}
            else -> {}
        }

    }
}
