/*
 * Singleton that maps the current app style to the layout, drawable, mipmap, colour and size
 * values used by the login flow and its related dialogs. It also registers itself with
 * ThemeRegistry as the LoginUiProvider. Some getters switch on AppConfig.channelType and others on
 * a chain of ThemeUtil checks. In a chain, the first check that is true wins, so reordering a
 * chain changes the result whenever more than one check could hold. Every getter has a fallback
 * branch, and the two uncheck-icon getters return 0 for Ui14 and Fjcl.
 */
package app.mine.menu

import android.graphics.Color
import android.widget.ImageView
import app.util.AppConfig
import app.ui.getAppColor
import app.theme.ThemeUtil
import app.theme.UiStyle
import com.tcchangliao.yikuo.R

import app.theme.ThemeRegistry
import zyxd.ycm.live.utils.AppUtil

/**
 * LoginUiResources 登录 UI 资源提供者
 */
object LoginUiResources : LoginUiProvider {

    // ===== 初始化 =====
    init {
        // This runs once, on first access to the object, so the provider is registered only after
        // something has referenced LoginUiResources.
        ThemeRegistry.register(LoginUiProvider::class.java, this)
    }

    /**
     * 获取隐私协议弹窗布局
     */
    @JvmStatic
    fun getAgreementLayout(): Int {
        // Only BDXY and FJCL have their own agreement layouts, and every other channel falls back
        // to the ui11 layout.
        return when (AppConfig.channelType) {
            UiStyle.UI_BDXY -> R.layout.tccl_login_agreement_start_dialog_layout_bdxy
            UiStyle.UI_FJCL -> R.layout.tccl_login_agreement_start_dialog_layout_fjcl
            else -> R.layout.tccl_login_agreement_start_dialog_layout_ui11
        }
    }

    /**
     * 获取今日缘券弹窗布局
     */
    @JvmStatic
    fun getTodayFateLayout(): Int {
        // The first true check decides the layout, so if isUi12 and isFjcl were both true the ui12
        // layout would be returned. Any style not listed gets the ui7 layout.
        return when {
            ThemeUtil.isUi12() -> R.layout.tccl_dialog_today_fate_view_ui12
            ThemeUtil.isUi9() -> R.layout.tccl_dialog_today_fate_view_ui9
            ThemeUtil.isUi8() -> R.layout.tccl_dialog_today_fate_view_ui8
            ThemeUtil.isUi10() -> R.layout.tccl_dialog_today_fate_view_ui10
            ThemeUtil.isUi11() -> R.layout.tccl_dialog_today_fate_view_ui11
            ThemeUtil.isUi14() -> R.layout.tccl_dialog_today_fate_view_ui14
            ThemeUtil.isFjcl() -> R.layout.tccl_dialog_today_fate_view_fjcl
            else -> R.layout.tccl_ydd_dialog_today_fate_view_ui7
        }
    }

    /**
     * 获取缘分详情弹窗布局
     */
    @JvmStatic
    fun getFateDialogLayout(): Int {
        // The order differs from getTodayFateLayout: Ui10 comes before Ui11 and Ui6 is included.
        // Unmatched styles again fall back to ui7.
        return when {
            ThemeUtil.isUi12() -> R.layout.tccl_fate_dialog_girl_new_ui12
            ThemeUtil.isUi10() -> R.layout.tccl_fate_dialog_girl_new_ui10
            ThemeUtil.isUi11() -> R.layout.tccl_fate_dialog_girl_new_ui11
            ThemeUtil.isUi6() -> R.layout.tccl_fate_dialog_girl_new_ui6
            ThemeUtil.isUi9() -> R.layout.tccl_fate_dialog_girl_new_ui9
            ThemeUtil.isUi8() -> R.layout.tccl_fate_dialog_girl_new_ui8
            ThemeUtil.isUi14() -> R.layout.tccl_fate_dialog_girl_new_ui14
            ThemeUtil.isFjcl() -> R.layout.tccl_fate_dialog_girl_new_fjcl
            else -> R.layout.tccl_fate_dialog_girl_new_ui7
        }
    }

    // ===== 登录页主按钮背景 =====
    /**
     * @param type 1 时使用蓝色背景
     */
    @JvmStatic
    fun getLoginButtonBackground(type: Int): Int {
        // Traced by style: Ui10 always keeps the 30dp default. Ui11 and Ui12 switch to the 66b2ff
        // 30dp drawable only for type 1. Fjcl picks the 66b2ff 12dp drawable for type 1 and the
        // fe7387 one otherwise. All other styles get the plain drawable whatever the type.
        var background = R.drawable.tccl_login_button_bg_phone_30dp
        if (!ThemeUtil.isUi10()) {
            if (!ThemeUtil.isUi12() && !ThemeUtil.isUi11()) {
                background = if (ThemeUtil.isFjcl()) {
                    if (type == 1)
                        R.drawable.tccl_login_button_bg_phone_66b2ff_12dp
                    else
                        R.drawable.tccl_login_button_bg_phone_fe7387_12dp
                } else {
                    R.drawable.tccl_login_button_bg_phone
                }
            } else if (type == 1) {
                background = R.drawable.tccl_login_button_bg_phone_66b2ff_30dp
            }
        }
        return background
    }

    // ===== 图标 =====
    @JvmStatic
    fun getMaleIcon(): Int {
        // Ui14 and Fjcl share the ui14 male icon, and every other style uses the default one.
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            R.mipmap.tccl_app_ic_male
        else
            R.mipmap.tccl_app_ic_male_ui14
    }


    @JvmStatic
    fun getMaleUncheckIcon(): Int {
        // 0 is not a valid resource id, so a caller must test for it before using the result for
        // Ui14 or Fjcl.
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            R.mipmap.tccl_app_ic_male_uncheck
        else
            0
    }

    /**
     * 获取对应性别按钮的背景 drawable ID
     */
    @JvmStatic
    fun getGenderBackground(type: Int): Int {
        // Only styles outside Ui10, Ui11, Ui12, Ui14 and Fjcl get the drawable. The rest get
        // R.color.transparent, which is a colour resource id rather than a drawable id.
        return if (!ThemeUtil.isUi12() &&
            !ThemeUtil.isUi11() && !ThemeUtil.isUi10() &&
            !ThemeUtil.isUi14() && !ThemeUtil.isFjcl()
        )
            R.drawable.tccl_ui_four_register_gender_bg_girl_uncheck_2
        else
            R.color.transparent
    }

    // ===== 颜色 =====
    /**
     * 获取标题主题色
     */
    @JvmStatic
    fun getTitleColor(): Int {
        return if (ThemeUtil.isFjcl())
            // getAppColor resolves the resource to a colour int, so the caller receives a colour
            // value, not a resource id.
            getAppColor(R.color.color_282828)
        else
            getAppColor(R.color.main_color)
    }

    /**
     * 获取分割线颜色
     */
    @JvmStatic
    fun getDividerColor(): Int {
        return if (ThemeUtil.isFjcl())
            // These colours are hex literals parsed at each call rather than resources, so
            // resource overrides do not change them.
            Color.parseColor("#F7F7F7")
        else
            Color.parseColor("#E5E5EA")
    }

    /**
     * 获取提示文字颜色
     */
    @JvmStatic
    fun getHintTextColor(): Int {
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            getAppColor(R.color.color_AEAEB2)
        else
            getAppColor(R.color.color_282828)
    }

    /**
     * 获取选中文字颜色
     */
    @JvmStatic
    fun getSelectedTextColor(): Int {
        // Under Fjcl the selected and unselected getters both return white, so text colour alone
        // does not tell the two states apart there. Other styles use main_color versus 9C9C9C.
        return if (ThemeUtil.isFjcl())
            getAppColor(R.color.white)
        else
            getAppColor(R.color.main_color)
    }

    /**
     * 获取未选中文字颜色
     */
    @JvmStatic
    fun getUnselectedTextColor(): Int {
        return if (ThemeUtil.isFjcl())
            getAppColor(R.color.white)
        else
            getAppColor(R.color.color_9C9C9C)
    }

    // ===== 隐私协议弹窗图标 =====
    /**
     * 应用未选中图标到 ImageView
     */
    override fun applyUncheckIcon(checkIcon: ImageView) {
        // This switch reads channelType rather than ThemeUtil, and it sets the image as the view's
        // background. BDXY, FJCL, UI5 and TCCL share one unchecked image, and FJSL reuses the ui10
        // image.
        when (AppConfig.channelType) {
            UiStyle.UI_FJSL -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_ui10)
            UiStyle.UI3 -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_ui3)
            UiStyle.UI4 -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_ui4)
            UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI5, UiStyle.UI_TCCL ->
                checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_tccl)
            else -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck)
        }
    }

    @JvmStatic
    fun getFemaleIcon(): Int {
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            R.mipmap.tccl_app_ic_female
        else
            R.mipmap.tccl_app_ic_female_ui14
    }


    @JvmStatic
    fun getFemaleUncheckIcon(): Int {
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            R.mipmap.tccl_app_ic_female_uncheck
        else
            0
    }
    /**
     * 应用选中图标到 ImageView
     */
    override fun applyCheckIcon(checkIcon: ImageView) {
        // The checked side has separate images for BDXY, FJCL, UI5, HXL and TCCL, while LL, YDD
        // and MY share the ui7 image. Any other channel gets the default image.
        when (AppConfig.channelType) {
            UiStyle.UI_HXL -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui12)
            UiStyle.UI_FJSL -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui10)
            UiStyle.UI_BDXY -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_bdxy)
            UiStyle.UI_FJCL -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_fjcl)
            // UI3 / UI4 选中时先上报埋点
            UiStyle.UI3 -> {
                // The tracking event fires on every call with UI3 or UI4, so applying the checked
                // icon again reports the event again.
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_ty_Register_Style2_UI1zyq_np")
                checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui3)
            }
            UiStyle.UI4 -> {
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_bty_Register_Style2_UI1zyq_np")
                checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui4)
            }
            UiStyle.UI5 -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui5)
            UiStyle.UI_LL, UiStyle.UI_YDD, UiStyle.UI_MY -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui7)
            UiStyle.UI_TCCL -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_tccl)
            else -> checkIcon.setBackgroundResource(R.mipmap.tccl_app_agree_login_check)
        }
    }

    // ===== 副标题颜色 =====
    @JvmStatic
    fun getSubtitleColor(): Int {
        // This follows the same Ui14/Fjcl split as the hint colour: main_color3 for most styles
        // and 282828 for those two.
        return if (!ThemeUtil.isUi14() && !ThemeUtil.isFjcl())
            getAppColor(R.color.main_color3)
        else
            getAppColor(R.color.color_282828)
    }

    // ===== 文字大小 =====
    /**
     * 获取文字大小
     * @return 文字大小（单位：sp）
     */
    @JvmStatic
    fun getTextSize(): Float {
        // A bare float is returned and no unit is applied here, so the caller must set it as sp.
        return if (ThemeUtil.isFjcl()) 13f else 12f
    }

    // ===== 动画 =====
    /**
     * 获取爱心动画布局
     */
    @JvmStatic
    fun getHeartLikeLayout(): Int {
        // HXL and FJSL use the ui12 and ui10 layouts, matching how those channels are paired in
        // applyCheckIcon.
        return when (AppConfig.channelType) {
            UiStyle.UI_HXL -> R.layout.tccl_layout_view_heart_like_ui12
            UiStyle.UI_FJSL -> R.layout.tccl_layout_view_heart_like_ui10
            else -> R.layout.tccl_layout_view_heart_like
        }
    }



    /**
     * 获取主背景色
     */
    @JvmStatic
    fun getBackgroundColor(): Int {
        // Fjcl, Ui14 and Ui6 get transparent, so whatever lies beneath shows through. All other
        // styles get white.
        return getAppColor(if (ThemeUtil.isFjcl() || ThemeUtil.isUi14() || ThemeUtil.isUi6()) R.color.transparent else R.color.white)
    }


    // ===== 视频接通/预览布局 =====
    /**
     * 获取视频接通/预览布局
     */
    @JvmStatic
    fun getVideoPreferenceLayout(isShort: Boolean): Int {
        // isShort matters only for Ui14. There, false selects the fullscreen bdxy layout and true
        // the short one, and every other branch ignores it.
        if (ThemeUtil.isUi12()) {
            return R.layout.tccl_holder_item_video_preference_ui12
        } else if (ThemeUtil.isUi10()) {
            return R.layout.tccl_holder_item_video_preference_ui10
        } else if (ThemeUtil.isUi11()) {
            return R.layout.tccl_holder_item_video_preference_ui11
        } else if (ThemeUtil.isUi8()) {
            return R.layout.tccl_holder_item_video_preference_ui8
        }else if (ThemeUtil.isUi7()) {
            return R.layout.tccl_holder_item_video_preference_ui7
        } else if (ThemeUtil.isUi6()) {
            return R.layout.tccl_holder_item_video_preference_ui6
        }else if (ThemeUtil.isUi14()) {
            return if (isShort)
                R.layout.tccl_holder_item_video_preference_bdxy
            else
                R.layout.tccl_holder_item_video_preference_bdxy_fullscreen
        } else if (ThemeUtil.isFjcl()) {
            return R.layout.tccl_holder_item_video_preference_fjcl
        }else{
            return R.layout.tccl_holder_item_video_preference
        }
    }

    // ===== 语音速配布局 =====
    /**
     * 获取语音速配布局
     */
    @JvmStatic
    fun getVoiceDatingLayout(): Int {
        // Only Ui12 has its own voice-dating layout, and every other style shares the default.
        return if (ThemeUtil.isUi12()) {
            R.layout.tccl_holder_item_voice_dating_ui12

        } else {
            R.layout.tccl_holder_item_voice_dating
        }
    }

}
