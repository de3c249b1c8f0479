package app.common

import app.chat.helper.ChatViewHelper
import app.ui.scheduleDelayed
import com.blankj.utilcode.util.l_2
import com.blankj.utilcode.util.p_2
import l1.a_2
import l1.b_2
import l1.c_2
import l1.d_2

class LocationManager2 {
    private var locationClient: b_2? = null
    private var listener: OnLocationLoadListener? = null


    // 定位回调监听器
    private val locationCallback = d_2 { location ->
        handleLocation(location)
    }

    // 创建定位配置
    private fun createLocationOption(): c_2 {
        return c_2().apply {
            // 设置定位模式为高精度模式
            U(c_2.b_2.Hight_Accuracy)
            N(true)
            Q(15000)
            R(2000)
            W(true)
            Y(true)
            Z(false)
            c_2.V(c_2.c_3.HTTP)
            g0(false)
            h0(true)
            T(true)
            M(c_2.e_2.DEFAULT)
        }
    }

    /**
     * The client is built once and reused; later calls only start it again.
     */
    private fun startLocation() {
        try {
            // 防止重复初始化
            if (locationClient != null) return
            val application = p_2.a()
            // These static calls run before the client is constructed, and any exception leaves
            // locationClient null so a later call retries.
            b_2.g(application, true,true)
            b_2.f(application, true)
            // 创建定位客户端
            locationClient = b_2(application).apply {
                // 应用配置参数
                val option = createLocationOption()
                c(option)
                // 设置回调监听
                b(locationCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //处理定位结果
    private fun handleLocation(location: a_2?) {
        try {
            if (location != null) {
                val resultBuffer = StringBuffer().apply {
                    // 自定义格式化输出
                    if (location.H() == 0) {
                        listener?.onLocationLoaded(location)
                        // 定位成功的基础信息
                        append("""定位成功：${location.w()}""")
                    } else {
                        // 定位异常处理
                        append("定位失败")
                        append("错误码:${location.H()}")
                        append("错误信息:${location.I()}")
                        append("错误描述:${location.K()}")
                    }
                    append("***定位质量报告***").append("\n")
                        .append("* WIFI开关：")
                        .append(if (location.M().f()) "开启" else "关闭")
                        .append("\n")
                        .append("* GPS状态：")
                        .append("* GPS星数：")
                        .append(location.M().b())
                        .append("\n").append("* 网络类型：" + location.M().e())
                        .append("\n").append("* 网络耗时：" + location.M().c())
                        .append("\n").append("****************").append("\n")
                }
                l_2.k("定位成功" + resultBuffer.toString())
            } else {
                l_2.k("定位失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface OnLocationLoadListener {
        fun onLocationLoaded(location: a_2?)
    }

    fun setOnLocationLoadListener(onLocationLoadListener: OnLocationLoadListener) {
        this.listener = onLocationLoadListener
    }

    /**
     * Each request schedules a stop 60 seconds later. Overlapping requests each add their own
     * stop, so the earliest one stops the client.
     */
    fun requestLocation() {
        try {
            startLocation()
            locationClient?.d()
            // 释放资源
            ChatViewHelper.trackTask(scheduleDelayed(60000) {
                stopLocation()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopLocation() {
        try {
            locationClient?.e()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
