/*
 * Manages the request host. getDomain strips a URL down to bare host text. reset switches the
 * network layer to a new domain: it clears the cached domain and resets both RetrofitHelper
 * singletons before storing the chosen domain, so later requests use it.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils

import app.chat.ChannelConfig2
import app.util.AppConfig
import app.util.AppConfig2
import app.util.AppConfig4
import app.util.AppLog
import app.util.CommonUtils

import zyxd.ycm.live.http.RetrofitHelper

object NetHelper {
    private const val HEADER_2 = "https://"
    private const val HEADER_1 = "http://"

    /**
     * 获取域名
     * @param path https://www.baidu.com/
     * @return www.baidu.com
     */
    fun getDomain(path: String): String {
        var result = path
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        if (result.contains(HEADER_2)) {
            result = result.replace(HEADER_2, "")
        } else if (result.contains(HEADER_1)) {
            result = result.replace(HEADER_1, "")
        }
        if (result.contains("/")) {
            result = result.replace("/", "")
        }
        return result
    }

    //更新域名
    fun reset(newDomainUrl: String?, flag: Int) {
        if (TextUtils.isEmpty(newDomainUrl)) {
            return
        }
        // After the isEmpty check this is always true. It only lets Kotlin smart-cast newDomainUrl
        // to non-null.
        if (null != newDomainUrl) {
            // 重置网络请求
            AppConfig.cachedDomain = ""
            RetrofitHelper.reset()
            CommonUtils.saveCheckIos(-1)
            com.jaltavel.baselibrary.utils.http.RetrofitHelper.reset()
            AppLog.logDebug("网络请求， reset,flag:$flag")
            AppLog.logDebug("网络请求， reset:$newDomainUrl")
            // 确定最新域名并更新
            if (ChannelConfig2.envType == 1) {
                AppLog.logDebug("网络请求 cache:$newDomainUrl")
                AppConfig2.setRequestDomain(newDomainUrl)
            } else {
                //设置域名
                AppLog.logDebug("网络请求 default:" + AppConfig4.doMain)
                AppConfig2.setRequestDomain(AppConfig4.doMain)
            }
        }
    }
}
