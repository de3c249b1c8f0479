/*
 * Fixed values of one channel build, exposed to Java as static fields and methods through
 * @JvmField and @JvmStatic. Only debugMode and huaweiState can change at run time, and every
 * caller shares them.
 */
package app.util

import android.os.Build
import app.theme.UiStyle

/** Build configuration of this channel package. */
object AppConfig4 {
    private const val CHANNEL = "uia_tccl_xiaomi"

    @JvmField
    var debugMode = false

    @JvmField
    val isDebug = false

    /** 1 is the production server. */
    @JvmField
    val serverType = 1

    @JvmField
    val uiStyle = UiStyle.UI_TCCL

    /** Request domain used until another one is stored. */
    @JvmField
    val doMain = ""

    @JvmField
    var huaweiState = 0

    @JvmStatic
    fun getChannel() = CHANNEL

    @JvmStatic
    fun getCHANNEL() = CHANNEL

    @JvmStatic
    fun getAppKey() = ""

    /**
     * These are substring tests on the one channel constant, so each result is fixed per build;
     * for this channel all three are false.
     */
    @JvmStatic
    fun isToutiaoChannel() = CHANNEL.contains("toutiao")

    @JvmStatic
    fun isKsChannel() = CHANNEL.contains("kuaishou")

    @JvmStatic
    fun isBaiduChannel() = CHANNEL.contains("baidu")

    /**
     * Matches ignoring case, on either the maker or the brand name.
     */
    @JvmStatic
    fun isHuaweiBrand() = Build.MANUFACTURER.equals("huawei", true) || Build.BRAND.equals("huawei", true)

    /** Overseas builds skip the anti-cheat SDK and prompt for location; this one does neither. */
    @JvmStatic
    fun isGoodWeather() = false

    /** Verbose SDK logging, on in debug builds. */
    @JvmStatic
    fun isVipFlagSet() = debugMode
}
