/*
 * Chains two home-page dialogs: the floating-window dialog first, then the activity ad. The
 * activity ad reopens itself, after advancing the show index, each time its close callback reports
 * 1. homeBoyDialogShowing is set before each dialog opens and cleared in its close callback.
 */
package app.chat;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.utils.HomeInit;

public abstract class HomeFloatAdDialog {

    private static void showHomeAd(final Activity activity) {
        DialogShownFlags.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogGirl_advertisement");
        var ig = (CallbackInt) i -> {
            DialogShownFlags.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialogGirl_advertisement app_back");
            // Only 1 re-enters showHomeAd; any other value ends the chain.
            if (i == 1) {
                HomeInit.getInstance().setShowIndex();
                showHomeAd(activity);
            }
        };
        new HomeDialogManager().showActivityAdDialog(activity, ig);
    }

    public static void showFloatWindowAd(final Activity activity) {
        DialogShownFlags.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogGirl_悬浮窗");
        var ig = (CallbackInt) i -> {
            DialogShownFlags.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialogGirl_悬浮窗 app_back");
            showHomeAd(activity);
        };
        new HomeDialogManager().showWindowFloatDialog(activity, ig);
    }
}
