/*
 * Shows the tab video dialog and keeps homeGirlDialogShowing true until its close callback clears
 * it; the callback's int value is ignored.
 */
package app.chat;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

public abstract class HomeMineVideoDialog {

    private static void onVideoDialogClosed(int flag) {
        DialogShownFlags.homeGirlDialogShowing = false;
        AppLog.logFlow("HomeMineDialogGirl_videoShowDialog app_back");
    }

    public static void showVideoDialog(final Activity activity) {
        DialogShownFlags.homeGirlDialogShowing = true;
        AppLog.logFlow("HomeMineDialogGirl_videoShowDialog");
        var ig = (CallbackInt) HomeMineVideoDialog::onVideoDialogClosed;
        new HomeDialogManager().showTabDialog(activity, ig);
    }
}
