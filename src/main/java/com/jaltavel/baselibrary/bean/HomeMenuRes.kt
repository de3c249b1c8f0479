/*
 * Turns a home menu entry's numeric configType into display colors and a caption, chosen from the
 * global UI style in AppConfig4 or from ThemeUtil theme checks. Each getter reads that global
 * state again on every call and caches nothing, so results follow the current style or theme. The
 * getters do not depend on each other. A type with no entry gives 0 for single colors, an empty
 * array for gradients, or an empty string for content. The name and param fields are stored but
 * not read here.
 */
package com.jaltavel.baselibrary.bean

import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.getPlayingCountText
import app.util.AppConfig4
import app.util.CommonUtils

data class HomeMenuRes(
    val configType: Int,
    val name: String,
    val param:String = ""

) {
    /**
     * Picks by UI style first, then by configType. A style other than the three listed returns 0.
     * So do gaps inside a style, such as type 4 under UI_HXL or type 1 under UI_AY. As an Android
     * color int, 0 is fully transparent.
     */
    fun getBackgroundColor(): Int{
        val currentStyle = AppConfig4.uiStyle
        val gradientColors = when (currentStyle) {
            UiStyle.UI_HXL ->
                when (configType) {
                    1 -> CommonUtils.parseColorSafe("#FFDCDC")
                    2 -> CommonUtils.parseColorSafe("#F2E7FF")
                    3 -> CommonUtils.parseColorSafe("#FFDBEE")
                    5 -> CommonUtils.parseColorSafe("#FFF3E4")
                    6 -> CommonUtils.parseColorSafe("#FFFADB")
                    9 -> CommonUtils.parseColorSafe("#E7F5FF")
                    else -> 0
                }

            UiStyle.UI_AY ->
                when (configType) {
                    2 -> CommonUtils.parseColorSafe("#FFE9F2")
                    3 -> CommonUtils.parseColorSafe("#F8E5FE")
                    4 -> CommonUtils.parseColorSafe("#EFE9FF")
                    5 -> CommonUtils.parseColorSafe("#FFEFDE")
                    6 -> CommonUtils.parseColorSafe("#DEFAF7")
                    9 -> CommonUtils.parseColorSafe("#9AEDFF")
                    else -> 0
                }
            UiStyle.UI_YDD ->
                when (configType) {
                    1 -> CommonUtils.parseColorSafe("#FFDCDC")
                    2 -> CommonUtils.parseColorSafe("#FFDAE7")
                    3 -> CommonUtils.parseColorSafe("#D3F7EB")
                    4 -> CommonUtils.parseColorSafe("#F2E7FF")
                    5 -> CommonUtils.parseColorSafe("#FFF3E4")
                    6 -> CommonUtils.parseColorSafe("#FFE1EE")
                    7 -> CommonUtils.parseColorSafe("#DFEDFF")
                    9 -> CommonUtils.parseColorSafe("#F7D3E8")
                    else -> 0
                }
            else -> 0
        }
        return gradientColors
    }
    /**
     * Theme checks come before configType, in a fixed order. Dark-text and light themes win first
     * and give #282828; pink, white-text, playing-count and colorful themes give white. For
     * example, type 3 under a light theme yields #282828, not #06C4B7.
     */
    fun getTextColor():Int{
        if (ThemeUtil.isDarkTextTheme()||ThemeUtil.isLightTheme()) {
            return CommonUtils.parseColorSafe("#282828")
        }
        if (ThemeUtil.isPinkTheme()||ThemeUtil.isWhiteTextTheme()||ThemeUtil.isPlayingCountTheme()||ThemeUtil.isColorfulTheme()) {
            return CommonUtils.parseColorSafe("#FFFFFF")
        }
        // Reached only when no listed theme matched; types 1–9 each have a color, and any other
        // type gives 0.
        return when (configType) {
            1-> CommonUtils.parseColorSafe("#FE69B5")
            2-> CommonUtils.parseColorSafe("#986CF9")
            3-> CommonUtils.parseColorSafe("#06C4B7")
            4-> CommonUtils.parseColorSafe("#986CF9")
            5-> CommonUtils.parseColorSafe("#FFF3E4")
            6-> CommonUtils.parseColorSafe("#FF673F")
            7-> CommonUtils.parseColorSafe("#408DFF")
            8-> CommonUtils.parseColorSafe("#FF4E8A")
            9-> CommonUtils.parseColorSafe("#FF4E8A")
            else -> 0
        }
    }

    /**
     * Theme branches are tried in the order pink, translucent, playing count, colorful, and the
     * first match returns. A matched case yields two colors, while every miss yields an empty
     * array, so callers must check the size before indexing. Pink ignores configType entirely.
     */
    fun getTopBackgroundColor(): IntArray {

        if (ThemeUtil.isPinkTheme()) {
            return intArrayOf(CommonUtils.parseColorSafe("#FF7C7C"), CommonUtils.parseColorSafe("#FEB1C4"))
        }
        if (ThemeUtil.isTranslucentTheme()) {
            // These strings use the eight-digit #AARRGGBB form, so the first byte is alpha. 0x66
            // is 102 of 255, about 40% opaque; 0x26 is about 15%.
            when (configType) {
                1-> return intArrayOf(CommonUtils.parseColorSafe("#66FE4CAD"), CommonUtils.parseColorSafe("#26FFA2C8"))
                2-> return intArrayOf(CommonUtils.parseColorSafe("#338453F4"), CommonUtils.parseColorSafe("#26BBA4FD"))
                3-> return intArrayOf(CommonUtils.parseColorSafe("#6658FFF4"), CommonUtils.parseColorSafe("#2658FFF4"))
                4-> return intArrayOf(CommonUtils.parseColorSafe("#338453F4"), CommonUtils.parseColorSafe("#26BBA4FD"))
                5-> return intArrayOf(CommonUtils.parseColorSafe("#66FFD868"), CommonUtils.parseColorSafe("#26FAA960"))
                6-> return intArrayOf(CommonUtils.parseColorSafe("#66F9524F"), CommonUtils.parseColorSafe("#26F9524F"))
                7-> return intArrayOf(CommonUtils.parseColorSafe("#66488EF7"), CommonUtils.parseColorSafe("#26488EF7"))
                8-> return intArrayOf(CommonUtils.parseColorSafe("#66FF6784"), CommonUtils.parseColorSafe("#26FF617B"))
                9-> return intArrayOf(CommonUtils.parseColorSafe("#66FF6784"), CommonUtils.parseColorSafe("#1AFF617B"))
                else -> return intArrayOf()
            }
        }
        if (ThemeUtil.isPlayingCountTheme()) {
            // Only types 1–4 and 9 are covered here; types 5–8 fall through to an empty array,
            // even though later theme branches exist.
            when (configType) {
                1-> return intArrayOf(CommonUtils.parseColorSafe("#FF393C"), CommonUtils.parseColorSafe("#FF8688"))
                2-> return intArrayOf(CommonUtils.parseColorSafe("#FF8800"), CommonUtils.parseColorSafe("#FFC94B"))
                3-> return intArrayOf(CommonUtils.parseColorSafe("#A35DFF"), CommonUtils.parseColorSafe("#D6A1FF"))
                4-> return intArrayOf(CommonUtils.parseColorSafe("#FF67F3"), CommonUtils.parseColorSafe("#FFA1EA"))
                9-> return intArrayOf(CommonUtils.parseColorSafe("#756EFF"), CommonUtils.parseColorSafe("#A7B9FF"))
                else -> return intArrayOf()
            }
        }
        if (ThemeUtil.isColorfulTheme()) {
            // Covers types 1–6 and 9; the case order does not matter because when matches by
            // value, and types 7 and 8 give an empty array.
            when (configType) {
                9-> return intArrayOf(CommonUtils.parseColorSafe("#7CDCFF"), CommonUtils.parseColorSafe("#4DAAFF"))
                1-> return intArrayOf(CommonUtils.parseColorSafe("#FF393C"), CommonUtils.parseColorSafe("#FEB1C4"))
                2-> return intArrayOf(CommonUtils.parseColorSafe("#FEB1C4"), CommonUtils.parseColorSafe("#FF7C7C"))
                3-> return intArrayOf(CommonUtils.parseColorSafe("#FEB8B1"), CommonUtils.parseColorSafe("#FE80C0"))
                4-> return intArrayOf(CommonUtils.parseColorSafe("#E2BCFF"), CommonUtils.parseColorSafe("#8F82FE"))
                5-> return intArrayOf(CommonUtils.parseColorSafe("#FEE990"), CommonUtils.parseColorSafe("#FFAC59"))
                6-> return intArrayOf(CommonUtils.parseColorSafe("#9AEDFF"), CommonUtils.parseColorSafe("#69C5FF"))
                else -> return intArrayOf()
            }
        }
        return intArrayOf()
    }

    /**
     * Computed on each access. Under the playing-count theme, every type shows the text from
     * getPlayingCountText(), unknown types included. Otherwise types 1–9 map to fixed captions and
     * anything else gives an empty string.
     */
    val content: String get() {
        if(ThemeUtil.isPlayingCountTheme()){
            return  getPlayingCountText()
        }else {
            return when (configType) {
                1 -> "真人视频"
                2 -> "免费聊天"
                3 -> "写密语遇知己"
                4 -> "声音遇见心动"
                5 -> "解锁尊贵礼遇"
                6 -> "超多红包奖励"
                7 -> "随时为您服务"
                8 -> "更多浪漫瞬间"
                9 -> "匹配心上人"
                else -> ""
            }
        }
    }
}
