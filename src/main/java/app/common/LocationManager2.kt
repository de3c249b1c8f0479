/*
 * Requests a single location fix through the AMap SDK and passes successful results to a
 * registered listener. requestLocation creates one client on first use, then starts it and
 * schedules stopLocation 60 seconds later. Creating the client reports privacy consent to the SDK
 * and applies a one-shot, high-accuracy, GPS-first option. The SDK returns results through
 * locationCallback to handleLocation, which hands only errorCode 0 to the listener and logs every
 * result with a quality report. Exceptions in each step are caught and printed rather than thrown
 * to callers.
 */
package app.common

import app.chat.helper.ChatViewHelper
import app.ui.scheduleDelayed
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class LocationManager2 {
    /**
     * Created once by startLocation and kept, so later requests reuse the first option and
     * listener.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Read when a result arrives, so it only needs to be set before the fix is delivered.
     */
    private var listener: OnLocationLoadListener? = null


    // 定位回调监听器
    private val locationCallback = AMapLocationListener { location ->
        handleLocation(location)
    }

    // 创建定位配置
    private fun createLocationOption(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            // 设置定位模式为高精度模式
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // GPS is tried first with a 15000 ms network timeout; one-shot mode is on, waiting for
            // the latest fix is off, and address lookup is on.
            setGpsFirst(true)
            setHttpTimeOut(15000)
            setInterval(2000)
            setNeedAddress(true)
            setOnceLocation(true)
            setOnceLocationLatest(false)
            // This static call sets the protocol for the SDK as a whole, not just for this option
            // object.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
            setSensorEnable(false)
            setWifiScan(true)
            setLocationCacheEnable(true)
            setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        }
    }

    private fun startLocation() {
        try {
            // 防止重复初始化
            if (locationClient != null) return
            val application = Utils.getApp()
            // Privacy display and agreement are reported to the SDK before the client is
            // constructed.
            AMapLocationClient.updatePrivacyShow(application, true,true)
            AMapLocationClient.updatePrivacyAgree(application, true)
            // 创建定位客户端
            locationClient = AMapLocationClient(application).apply {
                // 应用配置参数
                val option = createLocationOption()
                setLocationOption(option)
                // 设置回调监听
                setLocationListener(locationCallback)
            }
        } catch (e: Exception) {
            // If creation fails, locationClient stays null, so requestLocation's safe call starts
            // nothing and the next request retries creation.
            e.printStackTrace()
        }
    }

    //处理定位结果
    private fun handleLocation(location: AMapLocation?) {
        try {
            if (location != null) {
                val resultBuffer = StringBuffer().apply {
                    // 自定义格式化输出
                    if (location.errorCode == 0) {
                        listener?.onLocationLoaded(location)
                        // 定位成功的基础信息
                        append("""定位成功：${location.address}""")
                    } else {
                        // 定位异常处理
                        append("定位失败")
                        append("错误码:${location.errorCode}")
                        append("错误信息:${location.errorInfo}")
                        append("错误描述:${location.locationDetail}")
                    }
                    // The quality report is appended for both successful and failed results.
                    append("***定位质量报告***").append("\n")
                        .append("* WIFI开关：")
                        .append(if (location.locationQualityReport.isWifiAble) "开启" else "关闭")
                        .append("\n")
                        .append("* GPS状态：")
                        .append("* GPS星数：")
                        .append(location.locationQualityReport.gpsSatellites)
                        .append("\n").append("* 网络类型：" + location.locationQualityReport.networkType)
                        .append("\n").append("* 网络耗时：" + location.locationQualityReport.netUseTime)
                        .append("\n").append("****************").append("\n")
                }
                LogUtils.e("定位成功" + resultBuffer.toString())
            } else {
                LogUtils.e("定位失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface OnLocationLoadListener {
        fun onLocationLoaded(location: AMapLocation?)
    }

    /**
     * Replaces any earlier listener, so only one receives results.
     */
    fun setOnLocationLoadListener(onLocationLoadListener: OnLocationLoadListener) {
        this.listener = onLocationLoadListener
    }

    fun requestLocation() {
        try {
            // After the first call startLocation returns at once, so repeated requests restart the
            // same client.
            startLocation()
            locationClient?.startLocation()
            // 释放资源
            ChatViewHelper.addDisposableToActivity(scheduleDelayed(60000) {
                stopLocation()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The client is stopped but kept, so a later requestLocation can start it again.
     */
    fun stopLocation() {
        try {
            locationClient?.stopLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
