/*
 * Chains home-screen dialogs one after another: the comeback-gift dialog, then the daily notice,
 * then the advertisement dialog. Each step starts from the previous dialog's close callback.
 * homeBoyDialogShowing is set true before each dialog opens and false when it returns, so it is
 * true only while a step is open. The chain can start at either public method.
 */
package app.chat;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.utils.HomeInit;

public abstract class HomeBoyDialogs {

    private static void showBoyAdDialog(Activity activity) {
        DialogShownFlags.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_advertisement");
        new HomeDialogManager().showActivityAdDialog(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialogBoy_advertisement app_back");
            // A result of 1 advances the ad index through setShowIndex and shows the next ad, so
            // the ad step repeats itself; any other result ends the chain.
            if (flag == 1) {
                HomeInit.getInstance().setShowIndex();
                showBoyAdDialog(activity);
            }
        });
    }

    public static void showReComebackGiftDialog(Activity activity) {
        DialogShownFlags.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_showReComebackGift");
        new HomeDialogManager().showReComebackIfNeeded(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialogBoy_showReComebackGift app_back");
            showDailyHelloDialog(activity);
        });
    }

    public static void showDailyHelloDialog(Activity activity) {
        DialogShownFlags.homeBoyDialogShowing = true;
        AppLog.logFlow("HomeDialogBoy_showDailyHello");
        new HomeDialogManager().showNoticeDialog(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeBoyDialogShowing = false;
            AppLog.logFlow("HomeDialogBoy_showDailyHello app_back");
            showBoyAdDialog(activity);
        });
    }
}
