/*
 * Builds the two login agreement dialogs. The first is a confirm dialog whose full agreement text
 * carries tappable title links. The second is the login-page agreement dialog with agree, refuse
 * and optional carrier-protocol actions. The confirm dialog reports the choice through
 * onAgreementResult, while the login dialog records acceptance in AppConfig2 and calls back only
 * on agree. Both are configured non-cancelable, and title links open the web page with code 2 for
 * the user agreement and 1 for the privacy policy.
 */
package app.chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.helper.ActionRouter;
import app.dialog.CommonDialog;
import dialog.AppStateHelper;
import app.login.LoginPageManager;
import app.mine.menu.LoginUiResources;
import app.theme.ThemeUtil;
import app.tracking.TrackEvent;
import app.tracking.AnalyticsEvent;
import app.tracking.TrackManager;
import app.util.Analytics;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.ViewIconHelper;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.DialogBean;
import com.jaltavel.baselibrary.bean.OperatorInfoRep;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import zyxd.ycm.live.utils.MFGT;

/**
 * 登录协议相关弹窗：协议确认弹窗与协议弹窗
 */

public class LoginAgreementDialog {
    /**
     * True for the new, simple or light theme; those themes get the bottom-sheet layout, and the
     * others get the centered CommonDialog layout.
     */
    private boolean isOperatorSupported() {
        return ThemeUtil.isNewTheme() || ThemeUtil.isSimpleTheme() || ThemeUtil.isLightTheme();
    }


    /**
     * Maps the confirm dialog's button position to the callback: 2 reports true, 1 reports false,
     * and any other position calls nothing. A null callback is skipped.
     */
    private static void onAgreementResult(final CallbackBoolean cb, int pos) {
        if (pos == 2) {
            if (cb != null) cb.onBack(true);
        }
        if (pos == 1) {
            if (cb != null) cb.onBack(false);
        }
    }

    /**
     * 显示协议确认弹窗
     */
    public void showConfirmDialog(Activity activity, String confirmStr, String noConfirmStr, final CallbackBoolean cb) {
        var dia = new DialogBean();
        dia.setLayoutId(R.layout.tccl_login_agreement_dialog_layout);
        dia.setConfirmDesc(confirmStr);
        dia.setConfirmId(R.id.loginAgreementConfirm);
        dia.setCancelDesc(noConfirmStr);
        dia.setCancelId(R.id.loginAgreementCancel);
        dia.setClickConfirmDismiss(true);
        dia.setCancelable(false);
        // The dialog is read back from the bean after showDialog returns, so the text and color
        // below are applied only if that call has set it; otherwise the content stays as laid out.
        AppStateHelper.getInstance().showDialog(activity, dia, pos -> onAgreementResult(cb, pos));

        var dialog = dia.getDialog();
        if (dialog != null) {
            var tv = (TextView) dialog.findViewById(R.id.loginAgreementContent);
            if (tv != null) {
                tv.setText("感谢您使用示例社交，欢迎您点击查看《用户服务协议》和《隐私政策》。如您同意，请点击“同意并进入”接受我们的服务，感谢您的信任！\n1.为更好地帮助您找到心仪的朋友，会根据您的资料来向您做推荐；\n2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；\n3.在实名认证过程中，您需要提供面部特征信息进行相关的认证工作。如果您不提供以上信息，您将可能无法获得相关服务，但将不会影响您使用我们产品或服务的基本功能。\n4.为了更好地提供服务和保障账号安全，在您使用APP的过程中，我们需要申请IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、AndroidID、日志信息、读取WIFI的BSSID与SSID、OAID，您可以随时开启或关闭此项授权；\n5.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n6.为了您能便捷登录及内容分享，我们将申请您的剪贴板权限。\n7.未经您同意，我们不会从第三方获取、共享或向其提供您的信息;点击同意并进入即表示您已阅读并同意全部条款。我们非常重视您的隐私和个人信息保护。详情您可以点击《用户服务协议》和《隐私政策》进行了解。");
                // Must run after setText, since it builds the spans from the text now held by the
                // view.
                setAgreementLinks(activity, tv);
            }

            var confirm = dialog.findViewById(R.id.loginAgreementConfirm);
            if (confirm != null && ThemeUtil.isLightTheme()) {
                ((TextView) confirm).setTextColor(Color.BLACK);
            }
        }
    }

    /// 弹出登录协议弹窗
    public void showLoginAgreement(Activity activity, boolean canOneClickLogin, final CallbackBoolean cb) {
        // Returns without showing anything when the activity is null, finishing or destroyed; the
        // callback is not invoked in that case.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.logFlow("LoginAgreementDialog_show agreement dialog fail ,activity null");
            return;
        }
        KeyboardUtils.hideSoftInput(activity);
        AppLog.logFlow("LoginAgreementDialog_start show agreement");
        Dialog dialog;
        if (isOperatorSupported()) {// 使用底部弹出的新版协议UI
            dialog = new Dialog(activity, R.style.theme_dialog);
            dialog.setContentView(LoginUiResources.getAgreementLayout());
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // When the window is null these layout settings are skipped and the dialog keeps its
            // style defaults.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.dialog_from_bottom_anim);
            }
        } else {
            dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
                    .setContentLayout(R.layout.tccl_login_agreement_start_dialog_layout)
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .create();
        }

        String operator = "";
        TextView loginOperatorAgreeTv = null;
        OperatorInfoRep operatorInfoRep = LoginPageManager.fetchOperatorInfo();
        // The carrier protocol link is wired only when operator info exists and one-click login is
        // possible; otherwise operator stays empty and the view reference stays null.
        if (operatorInfoRep != null && canOneClickLogin) {
            operator = operatorInfoRep.getProtocolName();
            loginOperatorAgreeTv = dialog.findViewById(R.id.loginOperatorAgreeTv);
            loginOperatorAgreeTv.setText("《" + operator + "》");
            loginOperatorAgreeTv.setOnClickListener(v -> openProtocolUrl(operatorInfoRep, v));
        }
        //有运营商协议名称时才显示运营商协议
        ViewIconHelper.INSTANCE.setVisible(loginOperatorAgreeTv, operatorInfoRep != null && !TextUtils.isEmpty(operator));

        // Both layouts must contain these buttons, since the findViewById results are used without
        // a null check.
        dialog.findViewById(R.id.loginAgreeContinue).setOnClickListener(v -> onAgreeClicked(cb, dialog, v));
        dialog.findViewById(R.id.loginDisagree).setOnClickListener(v -> onRefuseClicked(dialog, v));

        try {
            // An exception from show is only logged; the method still goes on to wire the title
            // links on the dialog.
            dialog.show();
            Analytics.trackEvent(AnalyticsEvent.Load_AgreementDialog_InLoginPage);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("LoginAgreementDialog_start show error");
        }
        // 协议链接点击跳转
        var userAgrees = (TextView) dialog.findViewById(R.id.loginUserAgree);
        // Both layouts must provide these title views too; codes 2 and 1 select the user agreement
        // and privacy pages respectively.
        var privateAgrees = (TextView) dialog.findViewById(R.id.loginPrivate);
        userAgrees.setOnClickListener(v -> openUserAgreement(activity, v));
        privateAgrees.setOnClickListener(v -> openPrivacyPolicy(activity, v));
        AppLog.logFlow("LoginAgreementDialog_show agreement end");
    }

    /// 跳转登录运营商协议
    private static void openProtocolUrl(OperatorInfoRep operatorInfoRep, View v) {
        // Routes the carrier's protocol URL through the action router with 0 as the first
        // argument.
        ActionRouter.dispatchSimpleAction(0, operatorInfoRep.getProtocolUrl());
    }

    /**
     * Acceptance is stored and the callback is told true before the dialog is dismissed; tracking
     * and dismiss sit in a try, so an exception there is only printed.
     */
    private static void onAgreeClicked(final CallbackBoolean cb, final Dialog dialog, View v) {
        AppConfig2.INSTANCE.setAgreementAccepted(true);
        if (cb != null) {
            cb.onBack(true);
        }

        try {
            Analytics.trackEvent(AnalyticsEvent.Click_AgreeBT_InAgreementDialog);
            dialog.dismiss();
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_tyyhxytk_ty_Register.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refusal stores false and dismisses without calling any callback, so the caller hears nothing
     * on refusal.
     */
    private static void onRefuseClicked(final Dialog dialog, View v) {
        try {
            Analytics.trackEvent(AnalyticsEvent.Click_RefuseBT_InAgreementDialog);
            AppConfig2.INSTANCE.setAgreementAccepted(false);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openUserAgreement(Activity activity, View v) {
        AppLog.logFlow("《用户服务协议》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
    }

    private static void openPrivacyPolicy(Activity activity, View v) {
        AppLog.logFlow("《隐私政策》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
    }

    /**
     * Finds the first and last occurrence of each title and makes each one a clickable span; in
     * the text set above, each title appears twice. If a title occurs only once, its two spans
     * cover the same range. Both titles must occur in the text for the span ranges to be valid.
     */
    private void setAgreementLinks(final Activity activity, TextView textView) {
        String text = textView.getText().toString();

        int userFirstIndex = text.indexOf("《用户服务协议》");
        int userSecondIndex = text.lastIndexOf("《用户服务协议》");

        int privateFirstIndex = text.indexOf("《隐私政策》");
        int privateSecondIndex = text.lastIndexOf("《隐私政策》");

        // Each span ends at its start plus the title length; e.g. 《用户服务协议》 found at index 20
        // covers 20 up to 28 (eight characters). SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from
        // growing when text is inserted at its edges.
        SpannableString spannableString = new SpannableString(text);

        // 第一处《用户服务协议》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.logFlow("点击了协议：《用户协议》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
            }
            // Replaces the default link look with the highlight color and no underline; all four
            // spans use the same styling.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, userFirstIndex, userFirstIndex + "《用户服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二处《用户服务协议》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.logFlow("点击了协议：《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 2);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, userSecondIndex, userSecondIndex + "《用户服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一处《隐私政策》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.logFlow("点击了协议：《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, privateFirstIndex, privateFirstIndex + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二处《隐私政策》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.logFlow("点击了协议：《隐私政策》");
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 1);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, privateSecondIndex, privateSecondIndex + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 绑定 TextView
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the titles would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
