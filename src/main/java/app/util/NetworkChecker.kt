/*
 * Reports network state from the app context. hasInternetCapability asks ConnectivityManager
 * whether the active network is validated. getNetworkType maps the active network's transport to
 * 1–4, or 0 for none. isWifiConnected uses the older activeNetworkInfo type. The many connectivity
 * variants that take an optional context all end in NetworkUtil.isConnected on the app context,
 * ignoring that argument.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ui.getAppContext
import com.efs.sdk.base.core.util.NetworkUtil

abstract class NetworkChecker {

    companion object {
        /**
         * These are the codes getNetworkType returns; they are vars, so changing them changes what
         * callers receive.
         */
        private var wifiType = 1
        private var mobileType = 2
        private var ethernetType = 3
        private var bluetoothType = 4
        private const val connectTimeoutMs = 3000

        //通过连接管理器获取网络能力，再判断网络是否已验证可用
        fun hasInternetCapability(): Boolean {
            // Stays false when there is no active network or it has no capabilities, because the
            // run block is then skipped.
            var hasNet: Boolean = false
            val appContext = getAppContext()
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager

            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

            networkCapabilities?.run {
                // VALIDATED means the system has confirmed the network reaches the internet, not
                // just that a link is up.
                hasNet = this.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                AppLog.logDebug("网络情况1= $hasNet")
            }

            AppLog.logDebug("网络情况2= $hasNet")

            return hasNet

        }


        /**
         * Checks the app context, never a caller-supplied one.
         */
        @JvmStatic
        fun isConnected(): Boolean =
            NetworkUtil.isConnected(getAppContext())

        /**
         * Forwards to isConnectedWith, which also ignores the passed context, so a null context is
         * harmless here.
         */
        @JvmStatic
        fun isConnected(context: Context?): Boolean = isConnectedWith(context)

        @JvmStatic
        fun isConnectedWith(context: Context?): Boolean =
            NetworkUtil.isConnected(getAppContext())

        @JvmStatic
        fun isNetworkUp(context: Context?): Boolean =
            NetworkUtil.isConnected(getAppContext())

        /** The companion itself, for callers that reach these checks through an instance. */
        @JvmField
        val helper = this

        /** Whether a network is connected; a given context is not needed. */
        @JvmStatic
        @JvmOverloads
        fun isNetworkAvailable(context: Context? = null): Boolean = isConnected()

        @JvmStatic
        @JvmOverloads
        fun isNetworkConnected(context: Context? = null): Boolean = isConnected()

        @JvmStatic
        @JvmOverloads
        fun isAvailable(context: Context? = null): Boolean = isConnected()

        /**
         * Unlike isWifiConnected called directly, this always uses the app context.
         */
        fun isOnWifi(): Boolean = isWifiConnected(getAppContext())

        /** The type of the active network: 1 Wi-Fi, 2 mobile, 3 ethernet, 4 Bluetooth, 0 none. */
        @JvmStatic
        fun getNetworkType(): Int {
            val manager = getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null capabilities and therefore 0.
            val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
            // Order decides ties: a network reporting both Wi-Fi and cellular transports yields 1.
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> wifiType
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileType
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ethernetType
                caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> bluetoothType
                else -> 0
            }
        }

        /**
         * Uses the given context and the older NetworkInfo type. The flag stays false with no
         * active network, and only TYPE_WIFI counts, so ethernet gives false.
         */
        fun isWifiConnected(context: Context): Boolean {
            var flag: Boolean = false
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .run {
                    activeNetworkInfo?.run {
                        flag = (type == ConnectivityManager.TYPE_WIFI)
                    }
                }
            return flag
        }

    }

}
