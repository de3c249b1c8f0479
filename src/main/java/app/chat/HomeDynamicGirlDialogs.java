/*
 * Shows a notice dialog on the dynamic tab and, when it closes, continues into
 * HomeDynamicBoyDialogs' sign-in step, which itself ends with another notice dialog. All steps
 * share the homeDynamicDialogShowing flag.
 */
package app.chat;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

public abstract class HomeDynamicGirlDialogs {

    public static void showTeenagerModelGirlDialog(Activity activity) {
        DialogShownFlags.homeDynamicDialogShowing = true;
        AppLog.logFlow("HomeDynamicDialogGirl_teenagerModel");
        new HomeDialogManager().showNoticeDialog(activity, (CallbackInt) flag -> {
            DialogShownFlags.homeDynamicDialogShowing = false;
            AppLog.logFlow("HomeDynamicDialogGirl_teenagerModel app_back");
            HomeDynamicBoyDialogs.showDailySignDialog(activity);
        });
    }
}
