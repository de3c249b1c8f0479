/*
 * Exposes the cached base URL. switchEnvironment stores the position in ChannelConfig2 first, then
 * resets NetHelper with the URL read at that moment.
 */
package config

import app.chat.ChannelConfig2
import app.util.CommonUtils
import zyxd.ycm.live.utils.NetHelper

/** Server environment and the operator details of this channel build. */
object ChannelConfig {
    val baseUrl: String
        get() = CommonUtils.getCachedBaseUrl()

    /** 0 is the test server, 1 production; requests are rebuilt for the chosen one. */
    fun switchEnvironment(position: Int) {
        ChannelConfig2.envType = position
        NetHelper.reset(baseUrl, position)
    }

    fun getCompanyName(): String = "本应用运营方"

    /** Empty: this build has no filing number, so the filing row stays hidden. */
    fun getIcpLicense(): String = ""
}
