/*
 * Maps the configured channel or UI style to the images, colours, strings and XTabLayout settings
 * the main tab screen uses. Nearly every getter is a when over AppConfig.channelType or
 * AppConfig.uiStyle, with a fallback branch for unlisted styles. ChannelConfig is only an import
 * alias of AppConfig, so both names read the same object. Lookups that need no instance, and the
 * tab styling routine, sit in the companion object. The icon, title, colour and header getters are
 * instance methods that keep no state, so any new instance gives the same answers. Nothing is
 * cached: each call reads the config again, so a changed style shows on the next call.
 */
package app.mine.menu

import android.view.Gravity
import android.widget.FrameLayout
import app.util.AppConfig as ChannelConfig
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.getAppColor
import app.util.AppConfig
import app.util.AppInfo
import app.util.AppConfig3 as UserConfig
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.utils.AppUtil

/**
 * Tab 主题样式配置类
 * 统一管理不同渠道的 Tab 样式相关配置
 */
class MainTabTheme {
    companion object TabStyleHelper {

        // ==================== 背景资源 ====================
        /**
         * 获取聊天页顶部背景图
         */
        fun getChatTopBackground(): Int {
            // Keys on AppConfig.uiStyle, unlike most getters here, which read channelType. HXL and
            // FJCL share one image. Any other style gets 0, which is never a valid Android
            // resource id, so callers must check for 0 before setting it as a background.
            return when (AppConfig.uiStyle) {
                UiStyle.UI_LL -> R.mipmap.tccl_bg_ui6_home_top
                UiStyle.UI_YDD -> R.mipmap.tccl_bg_ui7_home_top
                UiStyle.UI_TCCL -> R.mipmap.tccl_bg_common_tccl2
                UiStyle.UI_HXL, UiStyle.UI_FJCL -> R.mipmap.tccl_bg_ui_chat_top
                UiStyle.UI_BDXY -> R.mipmap.tccl_bg_common_bdxy
                else -> 0
            }
        }

        /**
         * 获取动态页顶部背景图
         */
        fun getDynamicTopBackground(): Int {
            // Only FJCL and HXL have a dynamic-page header image. Every other style gets 0, the
            // same no-image convention as the chat header.
            return when (AppConfig.uiStyle) {
                UiStyle.UI_FJCL -> R.mipmap.tccl_bg_dynamic_fjcl
                UiStyle.UI_HXL -> R.mipmap.tccl_bg_ui12_dynamic_top
                else -> 0
            }
        }

        /**
         * 聊天Tab背景色
         */
        fun getChatTabBackground(): Int {
            // Only YDD gets a white chat tab bar; every other style gets transparent. The result
            // is an already resolved colour int, not a resource id, so it must not be passed to
            // methods that expect an id.
            return if (ChannelConfig.channelType == UiStyle.UI_YDD) {
                    getAppColor(R.color.white)
            } else {
                getAppColor(R.color.transparent)
            }
        }

        /**
         * 获取 Tab 指示器图片
         */
        fun getIndicatorDrawable(): Int {
            // Six styles have an indicator image. MY, FJSL, BDXY and any unlisted style get 0, so
            // callers must check for it before use.
            return when (ChannelConfig.channelType) {
                UiStyle.UI_LL -> R.mipmap.tccl_ui6_x_tab_indicator
                UiStyle.UI_YDD -> R.mipmap.tccl_ui7_x_tab_indicator
                UiStyle.UI_AY -> R.mipmap.tccl_ui8_x_tab_indicator
                UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_x_tab_indicator
                UiStyle.UI_HXL -> R.mipmap.tccl_ui12_x_tab_indicator
                UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_x_tab_indicator
                else -> 0
            }
        }


        /** Whether the chat tabs share the bar's width equally: only YDD, whose chat tab bar is opaque. */
        fun getTabWidthDivide(): Boolean = ChannelConfig.channelType == UiStyle.UI_YDD

        /**
         * 获取 Tab 指示器样式
         */
        fun getIndicatorStyle(): Int {
            // Flat and underline themes give 1, and every other theme gives 2. Both tested themes
            // lead to 1, so the order of the two checks does not change the result.
            return if (ThemeUtil.isFlatTheme() || ThemeUtil.isUnderlineTheme()) 1 else 2
        }

        /**
         * 判断是否为阴影或无指示器主题
         */
        fun isCompactTheme(): Boolean {
            // True when ThemeUtil reports either the shadow theme or the no-indicator theme.
            return ThemeUtil.isShadowTheme() || ThemeUtil.isNoIndicatorTheme()
        }

        /**
         * 获取聊天室标题
         */
        fun getChatRoomTitle(): String {
            // The same literal for every style, with no channel lookup.
            return ("聊天室")
        }


        /**
         * 获取 Tab 标签文字
         */
        fun getTabLabel(): String {
            // YDD, TCCL and LL share one label. Unlisted styles, including HXL and FJSL, get an
            // empty string, so their label is blank.
            return when (ChannelConfig.channelType) {
                UiStyle.UI_YDD, UiStyle.UI_TCCL -> "视频约会"
                UiStyle.UI_AY -> "精选视频特惠"
                UiStyle.UI_LL -> "视频约会"
                UiStyle.UI_MY -> "发现"
                UiStyle.UI_FJCL -> "约会精选"
                UiStyle.UI_BDXY -> "动态"
                else -> ""
            }
        }

        /**
         * 获取喜欢动画文件
         */
        fun getLikeAnimationFile(): String {
            // Returns an asset file name, not a resource id. Only FJSL varies by user: getSex()
            // returning 1 picks the chat file, and any other value picks the pat file. HXL has its
            // own file and every other style falls through to the heart file, so the name is never
            // empty.
            return when (ChannelConfig.channelType) {
                UiStyle.UI_FJSL -> {
                    if (UserConfig.getSex() == 1) {
                        "main_item_like_chat.svga"
                    } else {
                        "main_item_like_pat.svga"
                    }
                }
                UiStyle.UI_HXL -> "dasan_ui12.svga"
                else -> "heart_like.svga"
            }
        }

        /**
         * 应用 Tab 样式到 XTabLayout
         * @param layout XTabLayout 实例
         * @param gravity Tab 对齐方式（默认居中）
         */

        fun applyStyle(layout: XTabLayout?, gravity: Int = Gravity.CENTER) {
            // A null layout is ignored, so a view that is not yet bound can be passed without a
            // check.
            if (layout == null) return

            // Branches are tested in order and only the first true one runs. A theme that reports
            // both flat and gravity, for example, gets only the flat settings. If no check is
            // true, the layout is left as it was.
            when {
                ThemeUtil.isFlatTheme() -> {
                    // The flat theme hides the indicator with a zero height and sets the text
                    // scale to 1.5f; no other branch touches text scale.
                    layout.setIndicatorHeight(0f)
                    layout.setTextScale(1.5f)
                }
                ThemeUtil.isGravityTheme() -> {
                    // 设置 Tab 对齐方式
                    val params = layout.layoutParams as? FrameLayout.LayoutParams
                    // Gravity is applied only when the layout's params are
                    // FrameLayout.LayoutParams. For any other parent type the safe cast yields
                    // null and nothing changes.
                    params?.gravity = gravity
                    // Writing the params back through setLayoutParams requests a new layout pass;
                    // changing the gravity field alone would not.
                    if (params != null) layout.layoutParams = params
                }
                ThemeUtil.isNoIndicatorTheme() -> {
                    // Hides the indicator like the flat branch does, but leaves the text scale
                    // untouched.
                    layout.setIndicatorHeight(0f)
                }
                ThemeUtil.isUnderlineTheme() -> {
                    // The colour comes from main_color directly, not from getMainColor(), so
                    // channel overrides such as YDD's are not applied to the indicator. The
                    // indicator width is fixed at 12f.
                    layout.setIndicatorColor(getAppColor(R.color.main_color))
                    layout.setIndicatorWidth(12f)
                }
                ThemeUtil.isMarginTheme() -> {
                    // The only branch that moves the indicator; the negative margin -0.8f is
                    // passed to XTabLayout unchanged.
                    layout.setIndicatorMarginBottom(-0.8f)
                }
            }
        }
    }

    /**
     * 获取背景色
     */
    fun getBackgroundColor(): Int {
        // TCCL is listed but gets the same white as the fallback, so only LL and FJCL differ, with
        // color_F8F8F8.
        return getAppColor(when (ChannelConfig.channelType) {
            UiStyle.UI_TCCL -> R.color.white
            UiStyle.UI_LL, UiStyle.UI_FJCL -> R.color.color_F8F8F8
            else -> R.color.white
        })
    }

    /**
     * 获取 Tab 背景色
     */
    fun getTabBackgroundColor(): Int {
        // Gives four distinct results: AY, YDD, LL and FJCL together, and white for every other
        // style, including TCCL.
        return getAppColor(when (ChannelConfig.channelType) {
            UiStyle.UI_AY -> R.color.color_F7F8FA
            UiStyle.UI_YDD -> R.color.color_F1F1F1
            UiStyle.UI_LL, UiStyle.UI_FJCL -> R.color.color_F8F8F8
            else -> R.color.white
        })
    }

    // ==================== 背景资源 ====================

    fun getTopBackground(): Int {
        // Home-page header image per channel. AY and any unlisted style get 0. This reads
        // channelType, while the companion's header getters read uiStyle, so the two can disagree
        // if those properties differ.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_FJSL -> R.mipmap.tccl_bg_common_fjsl
            UiStyle.UI_MY -> R.mipmap.tccl_bg_ui11_home_top
            UiStyle.UI_TCCL -> R.mipmap.bg_splash_top
            UiStyle.UI_YDD -> R.mipmap.tccl_app_bg_ui7_home_top2
            UiStyle.UI_LL -> R.mipmap.tccl_bg_ui6_home_top
            UiStyle.UI_FJCL -> R.mipmap.tccl_bg_fjcl_home_top
            UiStyle.UI_HXL -> R.mipmap.tccl_bg_ui12_home_top
            else -> 0
        }
    }

    fun getNavBarColor(): Int {
        // Only YDD differs from plain white.
        return getAppColor(when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.color.color_FAFAFA
            else -> R.color.white
        })
    }

    // ==================== Tab 图标 ====================

    fun getHomeIcon(): Int = if (ChannelConfig.channelType == UiStyle.UI_BDXY) R.mipmap.tccl_ui14_home_page_bt_home_uncheck_inverted else getHomeUncheckedIcon()
    /**
     * These default-icon getters return the unselected image. BDXY alone swaps in an inverted
     * variant for home, dynamic, chat and mine. For every other style they equal the matching
     * get…UncheckedIcon() result.
     */
    fun getDynamicIcon(): Int = if (ChannelConfig.channelType == UiStyle.UI_BDXY) R.mipmap.tccl_ui14_home_page_bt_dynamic_uncheck_inverted else getDynamicUncheckedIcon()
    /**
     * Has no BDXY case, so BDXY gets its regular unselected find icon here and not an inverted
     * one.
     */
    fun getVideoIcon(): Int = getVideoUncheckedIcon()
    fun getChatIcon(): Int = if (ChannelConfig.channelType == UiStyle.UI_BDXY) R.mipmap.tccl_ui14_home_page_bt_chat_uncheck_inverted else getChatUncheckedIcon()
    fun getMineIcon(): Int = if (ChannelConfig.channelType == UiStyle.UI_BDXY) R.mipmap.tccl_ui14_home_page_bt_mine_uncheck_inverted else getMineUncheckedIcon()

    fun getHomeCheckedIcon(): Int {
        // Each of the five checked-icon getters lists the same nine styles and returns 0 for any
        // other. A new style therefore needs an entry in every checked and unchecked table, or its
        // tabs get no image.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_home_check
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_home_check
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_home_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_home_check
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_home_check
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_home_check
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_home_check
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_home_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_home_check
            else -> 0
        }
    }

    fun getDynamicCheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_dynamic_check
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_dynamic_check
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_dynamic_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_dynamic_check
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_dynamic_check
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_dynamic_check
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_dynamic_check
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_dynamic_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_dynamic_check
            else -> 0
        }
    }

    fun getVideoCheckedIcon(): Int {
        // FJSL, MY, BDXY and HXL use find images for this slot, and the others use video images.
        // BDXY takes the find_check2 variant.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_video_check
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_video_check
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_video_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_video_check
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_find_check
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_find_check
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_find_check2
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_video_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_find_check
            else -> 0
        }
    }

    fun getChatCheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_chat_check
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_chat_check
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_chat_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_chat_check
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_chat_check
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_chat_check
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_chat_check
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_chat_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_chat_check
            else -> 0
        }
    }

    fun getMineCheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_mine_check
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_mine_check
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_mine_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_mine_check
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_mine_check
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_mine_check
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_mine_check
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_mine_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_mine_check
            else -> 0
        }
    }

    fun getHomeUncheckedIcon(): Int {
        // The unchecked tables mirror the checked ones style for style. Some home resources are
        // spelled un_check, so a renamed resource must be updated in the matching table.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_home_uncheck
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_home_uncheck
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_home_un_check
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_home_uncheck
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_home_uncheck
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_home_uncheck
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_home_un_check
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_home_un_check
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_home_un_check
            else -> 0
        }
    }

    fun getDynamicUncheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_dynamic_uncheck
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_dynamic_uncheck
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_dynamic_uncheck
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_dynamic_uncheck
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_dynamic_uncheck
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_dynamic_uncheck
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_dynamic_uncheck
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_dynamic_uncheck
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_dynamic_uncheck
            else -> 0
        }
    }

    fun getVideoUncheckedIcon(): Int {
        // Uses the same find or video split as getVideoCheckedIcon, so the checked and unchecked
        // images for a style always come from the same family.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_video_uncheck
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_video_uncheck
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_video_uncheck
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_video_uncheck
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_find_uncheck
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_find_uncheck
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_find_uncheck
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_video_uncheck
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_find_uncheck
            else -> 0
        }
    }

    fun getChatUncheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_chat_uncheck
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_chat_uncheck
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_chat_uncheck
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_chat_uncheck
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_chat_uncheck
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_chat_uncheck
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_chat_uncheck
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_chat_uncheck
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_chat_uncheck
            else -> 0
        }
    }

    fun getMineUncheckedIcon(): Int {
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.mipmap.tccl_ui7_home_page_bt_mine_uncheck
            UiStyle.UI_AY -> R.mipmap.tccl_ui8_home_page_bt_mine_uncheck
            UiStyle.UI_TCCL -> R.mipmap.tccl_ui9_home_page_bt_mine_uncheck
            UiStyle.UI_LL -> R.mipmap.tccl_ll_ui7_home_page_bt_mine_uncheck
            UiStyle.UI_FJSL -> R.mipmap.tccl_ui10_home_page_bt_mine_uncheck
            UiStyle.UI_MY -> R.mipmap.tccl_ui11_home_page_bt_mine_uncheck
            UiStyle.UI_BDXY -> R.mipmap.tccl_ui14_home_page_bt_mine_uncheck
            UiStyle.UI_FJCL -> R.mipmap.tccl_fjcl_home_page_bt_mine_uncheck
            UiStyle.UI_HXL -> R.mipmap.tccl_ui12_home_page_bt_mine_uncheck
            else -> 0
        }
    }

    // ==================== Tab 标题 ====================

    fun getTabTitle(): String {
        // YDD and AY show the app name, read through AppUtil.getContext(), so that context must be
        // set up before this runs. BDXY, FJCL and HXL share one literal. Unlisted styles,
        // including LL, get the fallback.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> AppInfo.getAppName(AppUtil.getContext())
            UiStyle.UI_AY -> AppInfo.getAppName(AppUtil.getContext())
            UiStyle.UI_TCCL -> "交友"
            UiStyle.UI_FJSL -> "闪恋"
            UiStyle.UI_MY -> "妙遇"
            UiStyle.UI_BDXY -> "首页"
            UiStyle.UI_FJCL -> "首页"
            UiStyle.UI_HXL -> "首页"
            else -> "缘分"
        }
    }

    fun getDynamicTitle(): String {
        // Only FJSL and BDXY rename this tab; every other style uses the fallback.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_FJSL -> "发现"
            UiStyle.UI_BDXY -> "广场"
            else -> "动态"
        }
    }

    fun getEntertainmentTitle(): String {
        // AY and MY share one title, and BDXY has its own. Every other style uses the fallback.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_AY -> "发现"
            UiStyle.UI_MY -> "发现"
            UiStyle.UI_BDXY -> "视频"
            else -> "娱乐"
        }
    }

    fun getMessageTitle(): String {
        // Seven styles get one title. TCCL, LL and any unlisted style get the other.
        return when (ChannelConfig.channelType) {
            UiStyle.UI_YDD, UiStyle.UI_AY, UiStyle.UI_FJSL, UiStyle.UI_MY,
            UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_HXL -> "聊天"
            else -> "消息"
        }
    }

    fun getMineTitle(): String {
        // The when has only an else branch, so ChannelConfig.isReady is read but the result is
        // always the same literal.
        return when (ChannelConfig.isReady) {
            else -> "我的"
        }
    }

    // ==================== 颜色配置 ====================

    /**
     * 获取 Tab 主色调（选中时）
     */
    fun getMainColor(): Int {
        // Resolved colour for the selected tab. YDD, and TCCL together with FJCL, override
        // main_color; every other style uses it.
        return getAppColor(when (ChannelConfig.channelType) {
            UiStyle.UI_YDD -> R.color.color_FF2B4D
            UiStyle.UI_TCCL, UiStyle.UI_FJCL -> R.color.color_282828
            else -> R.color.main_color
        })
    }

    /**
     * 获取Tab未选中文字颜色
     */
    fun getUnselectedTabColor(): Int {
        // For TCCL this is the same color_282828 that getMainColor returns, so that style's
        // selected and unselected colours match. BDXY also uses it here, but its selected colour
        // is main_color.
        return getAppColor(when (ChannelConfig.channelType) {
            UiStyle.UI_AY -> R.color.color_6B7785
            UiStyle.UI_YDD -> R.color.color_C7C7CC
            UiStyle.UI_TCCL, UiStyle.UI_BDXY -> R.color.color_282828
            else -> R.color.color_C7C7CC
        })
    }
}
