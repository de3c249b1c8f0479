/*
 * Builds the one-tap phone login screen config for the login SDK, with layout numbers and
 * drawables chosen per theme. getHConfig loads the back, login-button, dialog-background and
 * checkbox drawables and creates an extra text view centred below the dialog content. It then
 * takes a theme-specific builder from getLoginConfig and adds the settings shared by all themes,
 * including nav and button text, checkbox and privacy layout, and the two agreement links from
 * HtmlManager, before building. Every theme check reads ThemeUtil at call time, so each returned
 * config matches the theme active when getHConfig runs.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeUtil;

import com.shlogin.sdk.listener.CustomInterface;
import com.shlogin.sdk.tool.LoginUIConfig;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.widget.rangeseekbar.DensityUtil;

import app.manager.HtmlManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;

public class LoginConfigUtils {

    /**
     * Bdxy and Fjcl share the grey close icon; every other theme gets the black one.
     */
    private static int getBackResource () {
        if (ThemeUtil.isBdxyTheme() || ThemeUtil.isFjclTheme()) {
            return R.mipmap.tccl_base_ic_close_gery;
        }
        return R.mipmap.tccl_base_ic_close_black;
    }

    /**
     * Bdxy layout: a 375 by 375 dialog with the slogan at 84, the number field at 35 and the login
     * button at 121 with width 335, plus an 18 by 18 return button. The number colour is
     * main_color here, whereas Fjcl uses main_color2.
     */
    private static LoginUIConfig.Builder getBdxyConfig (Context context) {
        return new LoginUIConfig.Builder()
                .setDialogTheme(true, 375, 375, 0, 0, true)
                .setSloganOffsetY(84)
                .setSloganTextSize(12)
                .setNumFieldOffsetY(35)
                .setNavReturnBtnOffsetRightX(20)
                .setNavReturnBtnWidth(18)
                .setNavReturnBtnHeight(18)
                .setNumberColor(ColorUtils.getColor(R.color.main_color))
                .setNavColor(ColorUtils.getColor(R.color.main_color2))
                .setLogBtnTextSize(17)
                .setLogBtnOffsetY(121)
                .setLogBtnWidth(335);
    }

    /**
     * Fallback layout for any theme other than Bdxy or Fjcl: a taller 375 by 430 dialog with
     * elements placed lower (slogan 90, number field 50, button 172), a narrower 255 button and a
     * larger 24 by 24 return button. Number, slogan and button text colours are not set, so the
     * builder's own values apply.
     */
    private static LoginUIConfig.Builder getDefaultConfig (Context context) {
        return new LoginUIConfig.Builder()
                .setDialogTheme(true, 375, 430, 0, 0, true)
                .setSloganOffsetY(90)
                .setSloganTextSize(13)
                .setNumFieldOffsetY(50)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnBtnWidth(24)
                .setNavReturnBtnHeight(24)
                .setLogBtnTextSize(16)
                .setNavColor(ColorUtils.getColor(R.color.main_color2))
                .setLogBtnOffsetY(172)
                .setLogBtnWidth(255);
    }

    /**
     * Same geometry as Bdxy, but this builder also sets the slogan colour and the login button
     * text colour, and uses main_color2 for the number.
     */
    private static LoginUIConfig.Builder getFjclConfig (Context context) {
        return new LoginUIConfig.Builder()
                .setDialogTheme(true, 375, 375, 0, 0, true)
                .setSloganOffsetY(84)
                .setSloganTextSize(12)
                .setSloganTextColor(ColorUtils.getColor(R.color.color_9C9C9C))
                .setNumFieldOffsetY(35)
                .setNavReturnBtnOffsetRightX(20)
                .setNavReturnBtnWidth(18)
                .setNavReturnBtnHeight(18)
                .setNumberColor(ColorUtils.getColor(R.color.main_color2))
                .setNavColor(ColorUtils.getColor(R.color.main_color2))
                .setLogBtnTextSize(17)
                .setLogBtnTextColor(ColorUtils.getColor(R.color.main_color2))
                .setLogBtnOffsetY(121)
                .setLogBtnWidth(335);
    }

    /**
     * The customInterface passed in is attached to the extra text view through addCustomView. Each
     * call creates a new TextView and new LayoutParams from the given context, so a view is never
     * shared between configs.
     */
    public static LoginUIConfig getHConfig (Context context, CustomInterface customInterface) {
        Drawable backDrawable = ResourceUtils.getDrawable(getBackResource());
        Drawable loginDrawable = ResourceUtils.getDrawable(getLoginResource());
        Drawable diaLogDrawable = ResourceUtils.getDrawable(R.drawable.tccl_bg_share_login_dialog);
        // Only Fjcl uses the black check mark; all other themes use the default checked icon.
        Drawable checkedDrawable = ResourceUtils.getDrawable(ThemeUtil.isFjclTheme() ? R.mipmap.tccl_app_conversation_manager_icon_check_black : R.mipmap.tccl_app_conversation_manager_icon_check);
        Drawable uncheckedDrawable = ResourceUtils.getDrawable(R.mipmap.tccl_app_conversation_manager_icon_un_check);
        TextView tvSmsLogin = new TextView(context);
        tvSmsLogin.setText(ThemeUtil.isFjclTheme() ? "其他登录方式 >" : "其他号码登录");
        // Bdxy and Fjcl use 12sp and all other themes 16sp. Only Bdxy sets a text colour; other
        // themes keep the TextView default.
        tvSmsLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, (ThemeUtil.isBdxyTheme() || ThemeUtil.isFjclTheme()) ? 12 : 16);
        if (ThemeUtil.isBdxyTheme()) {
            tvSmsLogin.setTextColor(context.getColor(R.color.main_color));
        }
        // 10dp of padding on every side enlarges the tap area without moving the text.
        int padding = DensityUtil.dp2px(context, 10.0f);
        tvSmsLogin.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams smsLoginParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 193dp for Bdxy and Fjcl and 250dp otherwise, matching their shorter
        // and taller dialog layouts. CENTER_HORIZONTAL keeps the wrap-content view centred in the
        // RelativeLayout.
        smsLoginParams.setMargins(0, DensityUtil.dp2px(context, (ThemeUtil.isBdxyTheme() || ThemeUtil.isFjclTheme()) ? 193 : 250), 0, 0);
        smsLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvSmsLogin.setLayoutParams(smsLoginParams);
        // Shared settings are chained onto the theme builder. The privacy line uses the prefix
        // text and the separator between the user agreement and the privacy policy, with the
        // operator agreement not placed last. The links are read from HtmlManager on every call.
        return getLoginConfig(context)
                .setActivityTranslateAnim("login_demo_bottom_in_anim", "login_demo_bottom_out_anim")
                .setNavText("本机号码一键登录")
                .setNavTextSize(18)
                .setNavTextBold(true)
                .setLogBtnHeight(60)
                .setLogBtnTextBold(true)
                .setLogoHidden(true)
                .setNumberBold(true)
                .setNumberSize(28)
                .setLogBtnText("本机号码一键登录")
                .setAuthBGImgPath(diaLogDrawable)
                .setNavReturnImgPath(backDrawable)
                .setLogBtnImgPath(loginDrawable)
                .addCustomView(tvSmsLogin, true, false, customInterface)
                .setCheckedImgPath(checkedDrawable)
                .setUncheckedImgPath(uncheckedDrawable)
                .setCheckBoxWH(14, 14)
                .setPrivacyOffsetX(18)
                .setcheckBoxOffsetXY(0, 10)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(false)
                .setPrivacySmhHidden(false)
                .setAppPrivacyColor(context.getColor(R.color.color_one_key_normal), context.getColor(R.color.color_one_key_highlight))
                .setAppPrivacyOne("用户协议", HtmlManager.getInstance().getUserAgreementUrl())
                .setAppPrivacyTwo("隐私政策", HtmlManager.getInstance().getPrivateAgreementUrl())
                .setPrivacyText("登录即代表已同意", "、", "", "", "")
                .build();
    }

    /**
     * Bdxy is checked first, so if both theme flags were true, the Bdxy layout would win.
     */
    private static LoginUIConfig.Builder getLoginConfig (Context context) {
        if (ThemeUtil.isBdxyTheme()) {
            return getBdxyConfig(context);
        } else if (ThemeUtil.isFjclTheme()) {
            return getFjclConfig(context);
        } else {
            return getDefaultConfig(context);
        }
    }

    /**
     * Chooses the login button background in the same theme order as getLoginConfig, so the
     * background and the layout always come from the same branch.
     */
    private static int getLoginResource () {
        if (ThemeUtil.isBdxyTheme()) {
            return R.drawable.tccl_login_button_bg_phone_30dp;
        } else if (ThemeUtil.isFjclTheme()) {
            return R.drawable.tccl_login_button_bg_phone_fff032;
        } else {
            return R.drawable.tccl_login_button_bg_phone;
        }
    }
}
