/*
 * Picks a working API domain. A worker thread downloads the domain list or falls back to the
 * cached copy, resolves each domain and checks the address against that entry's legal IPs. It then
 * keeps the current domain if it passes, or else the first entry that does. If a passing entry is
 * found and AppInit reports a domain failure, applyDomain repoints the network stack to it, and an
 * EventDomainState reports success or failure either way. The running flag stops overlapping
 * checks, and each early return inside the worker clears it and posts the optional completion
 * callback.
 */
package app.common

import android.text.TextUtils
import app.util.AppConfig
import app.chat.SplashManager
import app.ui.postDelayed
import app.util.AppConfig2
import app.util.AppLog
import app.util.JsonUtil
import app.util.MmkvStore
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.ChangeNetInfo
import com.jaltavel.baselibrary.bean.ChangeNetItem
import com.jaltavel.baselibrary.event.EventDomainState
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HttpDownloader
import zyxd.ycm.live.utils.NetHelper

/**
 * 域名线路切换
 */
class DomainSwitcher {

    /**
     * Filled only by the worker thread and returned as-is by getDomainList, so callers see the
     * same mutable list, not a copy.
     */
    private val domainList = mutableListOf<ChangeNetItem>()
    private var workerThread: Thread? = null
    private val running = AtomicBoolean(false)

    /**
     * 查询域名并执行网络切换
     */
    fun checkDomains() {
        checkDomainsThen(null)
    }

    /**
     * 查询域名并执行网络切换
     * @param onComplete 域名解析完成后的回调
     */
    fun checkDomainsThen(onComplete: (() -> Unit)?) {
        if (AppConfig.isEnvDefault()) return
        // A check already in flight makes this call a no-op, and the onComplete passed here is
        // never invoked.
        if (running.get()) return

        // 先取消之前的线程
        try {
            // Reached only when running is false, that is, after the previous worker finished or
            // cancelCheck cleared the flag.
            workerThread?.let {
                it.interrupt()
                workerThread = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        running.set(true)
        val thread = Thread {
            domainList.clear()
            var json = HttpDownloader().downloadFiles("https://config.example/res/system/domain-node/prod/cfg.json")

            // With no download, the list comes from the cached ChangeNetInfo JSON; those entries
            // keep whatever formalDomain they were stored with, because it is not rebuilt on this
            // path.
            if (TextUtils.isEmpty(json)) {
                val str = AppConfig2.getChangeNetInfo()
                if (TextUtils.isEmpty(str)) {
                    running.set(false)
                    postDelayed { onComplete?.invoke() }
                    return@Thread
                }
                try {
                    val changeNetInfo = JsonUtil.fromJson(str, ChangeNetInfo::class.java)
                    val itemList = changeNetInfo.domains
                    if (itemList != null && itemList.isNotEmpty()) {
                        domainList.addAll(itemList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    running.set(false)
                    postDelayed { onComplete?.invoke() }
                    return@Thread
                }
            } else {
                // 解析 jsonList 获得 list 列表
                try {
                    @Suppress("UNCHECKED_CAST")
                    val list = JsonUtil.fromJson(json, List::class.java) as List<Any?>
                    list.forEach { obj ->
                        obj ?: return@forEach
                        val str = JsonUtil.toJsonWithNulls(obj)
                        val item = JsonUtil.fromJson(str, ChangeNetItem::class.java)
                        // Built from the protocol header, the domain and a trailing separator,
                        // e.g. header h and domain d give h + d + "/" on Android.
                        item.formalDomain =
                            item.https_protocol_header + item.domain + File.separator
                        domainList.add(item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    running.set(false)
                    postDelayed { onComplete?.invoke() }
                    return@Thread
                }

                // Only a non-empty parsed list overwrites the cache, so an empty result keeps the
                // previous list for the fallback path.
                if (domainList.size > 0) {
                    val changeNetInfo = ChangeNetInfo()
                    changeNetInfo.domains = domainList
                    val str = JsonUtil.toJsonWithNulls(changeNetInfo)
                    AppConfig2.setChangeNetInfo(str)
                }
            }

            if (domainList.size <= 0) {
                running.set(false)
                postDelayed { onComplete?.invoke() }
                return@Thread
            }

            // 获取当前正在使用的接口
            val historyUrl = AppConfig2.getRequestDomain()
            var change: ChangeNetItem? = null
            try {
                // The copy shares its item objects with domainList, so isUseful flags set here are
                // also visible through getDomainList.
                val domains = domainList.toMutableList()
                var i = -1
                for (item in domains) {
                    i++
                    AppLog.logPrint("当前正在返回的数据信息啊网络切换：" + item + ".domain")
                    // 每次转换完成以后，需要对接口进行调用，获取Ip地址，更新ip地址是否合法，取出合法ip地址的接口
                    val currentIpAddress = getHostAddress(item.domain)
                    // 判断两个数组当中的ip是否相同，如果包含IP数组当中的IP就表示合法的当前域名接口
                    if (!TextUtils.isEmpty(currentIpAddress)
                        && item.legal_ip.contains(currentIpAddress)
                    ) {
                        // 地址相同表示是合法的接口，随时可以进行更新
                        item.isUseful = true
                        domains[i] = item
                        // The entry matching the current request domain is remembered whether or
                        // not it passed, so the check below keeps it only when it is usable.
                        if (TextUtils.equals(historyUrl, item.formalDomain)) {
                            change = item
                        }
                    } else {
                        item.isUseful = false
                        domains[i] = item
                        if (TextUtils.equals(historyUrl, item.formalDomain)) {
                            change = item
                        }
                    }
                }

                // Example: if the current domain resolves outside its legal_ip list, the first
                // usable entry in list order replaces it; if no entry passes, change becomes null.
                if (change == null || !change.isUseful) {
                    val toChange = domains.find { it.isUseful }
                    change = toChange
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@Thread
            } finally {
                running.set(false)
                // 域名解析完成后通知调用方
                postDelayed {
                    onComplete?.invoke()
                }
            }

            if (change != null && change.isUseful) {
                // The switch is applied only after AppInit has flagged a domain failure; otherwise
                // a usable result just reports success.
                if (AppInit.domainFail) {
                    applyDomain(change)
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(EventDomainState(true))
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(EventDomainState(false))
            }
        }
        workerThread = thread

        try {
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消域名解析
     */
    fun cancelCheck() {
        // Clearing running lets a new check start at once; interrupt does not stop a thread that
        // is not blocked, so the old worker may still finish and post its events and callback.
        try {
            running.set(false)
            workerThread?.interrupt()
            workerThread = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获得域名切换列表（备用线路）
     */
    fun getDomainList(): List<ChangeNetItem> = domainList

    /**
     * Persists the chosen domain and full URL first, then points the base URL and NetHelper at it
     * and resets splash and app initialisation for the top activity.
     */
    fun applyDomain(item: ChangeNetItem?) {
        item ?: return
        AppLog.logPrint("当前正在返回的数据信息啊网络切换:" + item.formalDomain)
        MmkvStore.putString("key_change_net_domain", item.domain)
        MmkvStore.putString("key_change_net_complete_domain", item.formalDomain)
        AppLog.logPrint("网络请求 changeNet:" + item.formalDomain)
        AppConfig2.setBaseUrl(item.formalDomain)
        AppConfig.changedDomain = item.formalDomain
        NetHelper.reset(item.formalDomain, 4)
        SplashManager.getInstance().reset(ActivityUtils.getTopActivity())
        AppInit.getInstance().resetInit()
    }

    /**
     * 获取域名对应的服务器主机地址
     */
    private fun getHostAddress(domain: String): String {
        var ip = ""
        var e: UnknownHostException? = null
        try {
            // This is a blocking DNS lookup, run on the worker thread; an unknown host leaves the
            // result empty, so the caller marks the entry unusable.
            ip = InetAddress.getByName(domain).hostAddress
        } catch (ee: UnknownHostException) {
            e = ee
        }
        if (e == null) {
            try {
                AppLog.logPrint("当前的信息ip地址信息协议：$ip")
            } catch (ee: UnknownHostException) {
                e = ee
            }
        }
        if (e != null) {
            e.printStackTrace()
            AppLog.logPrint("当前的信息ip地址信息协议,失败：$ip")
        }
        return ip
    }
}
