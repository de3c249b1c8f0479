/*
 * On each broadcast it asks NetworkChecker whether a network is available, then passes that same
 * result to NetUtil through both update and updateAlways before logging it. The intent's contents
 * are never read.
 */
package zyxd.ycm.live.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.util.AppLog
import app.util.NetworkChecker

import zyxd.ycm.live.utils.NetUtil
import zyxd.ycm.live.utils.Preference

class NetworkChangeReceiver : BroadcastReceiver() {

    private var hasNetwork: Boolean by Preference("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {
        // 检测网络可用性
        val isAvailable = NetworkChecker.isNetworkAvailable(context)

        // 更新全局网络状态
        NetUtil.update(isAvailable)

        NetUtil.updateAlways(isAvailable)

        AppLog.logFlow("网络状态变化：" + isAvailable)
    }
}
