/*
 * Keeps an app-level heartbeat going with the server, driven by an outside tick count passed to
 * checkHeartbeat. On the first tick after app initialization reaches stage 1, it moves the stage
 * to 2 and sends one heartbeat a second later. After that, a heartbeat goes out on ticks that are
 * multiples of heartInterval, at most once per 5000 ms. The server's reply resets that interval
 * from HeartTime.a, and both a failure and a missing value fall back to 5. Every send is also
 * throttled by isSaveAllowed(1000), and nothing is sent while the user id is 0.
 */
package app.chat

import app.util.AppLog
import app.util.CommonUtils
import app.util.ActivityStack as HandlerUtils
import app.util.ResourceConfig
import app.request.ApiRequests
import app.request.ResultCallbackAdapter

import com.jaltavel.baselibrary.bean.HeartTime

import com.tencent.imsdk.v2.V2TIMManager

import zyxd.ycm.live.data.CacheData

class ImHeartbeatSync {
    //动态间隔心跳包时间
    private var heartInterval = 5

    private fun syncHeartbeat() {
        if (!CommonUtils.isSaveAllowed(1000)) {
            return
        }
        AppLog.logErrorTagged("IMInitLogin_", "当前IM登录状态==>${V2TIMManager.getInstance().loginStatus}")
        ApiRequests.sendHeartbeat(CacheData.mUserId, null, object : ResultCallbackAdapter() {
            override fun onFail(msg: String, code: Int, any: Int) {
                super.onFail(msg, code, any)
                heartInterval = 5
                AppLog.logErrorTagged("IMInitLogin_", "APP 心跳同步失败")
            }

            override fun onSuccess(obj: Any, msg: String, code: Int, any: Int) {
                super.onSuccess(obj, msg, code, any)
                // Each successful heartbeat also switches off girl mode.
                ResourceConfig.isGirlMode = false
                val time = obj as? HeartTime
                heartInterval = time?.a ?: 5
                AppLog.logErrorTagged("IMInitLogin_", "APP 心跳同步成功$time  $msg")
            }
        })
    }

    fun checkHeartbeat(tick: Int) {
        // A user id of 0 is taken to mean no one is logged in, so no heartbeat is sent.
        if (CacheData.mUserId == 0L) return
        AppInitializer.getInstance().let {
            if (it.getInitStage() == 1) {
                it.setInitStage(2)
                HandlerUtils.mainHandler.postDelayed({
                    syncHeartbeat()
                }, 1000)
                return
            }
        }
        // A tick of 0 never triggers. With heartInterval 5, ticks 5, 10, 15 qualify, further throttled
        // to one per 5000 ms.
        if (tick != 0 && tick % heartInterval == 0) {
            if (CommonUtils.isRefreshAllowed(5000)) {
                syncHeartbeat()
            }
        }
    }
}
