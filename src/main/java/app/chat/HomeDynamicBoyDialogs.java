/*
 * Runs the dynamic-tab dialog sequence: the daily sign-in dialog, then, when it closes, a notice
 * dialog that ends the chain. homeDynamicDialogShowing is true only while one of these dialogs is
 * open.
 */
package app.chat;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

public abstract class HomeDynamicBoyDialogs {

    public static void showDailySignDialog(Activity activity) {
        DialogShownFlags.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogBoy_showDailySign");
        new HomeDialogManager().showDailySignDialog(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeDynamicDialogShowing = false;
            AppLog.logFlow("HomeDynamicDialogBoy_showDailySign app_back");
            showTeenagerModelDialog(activity);
        });
    }

    public static void showTeenagerModelDialog(Activity activity) {
        DialogShownFlags.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogBoy_teenagerModel");
        // The notice step ignores its callback result and starts nothing further, so the sequence
        // stops here.
        new HomeDialogManager().showNoticeDialog(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeDynamicDialogShowing = false;
            AppLog.logFlow("HomeDynamicDialogBoy_teenagerModel app_back");
        });
    }
}
