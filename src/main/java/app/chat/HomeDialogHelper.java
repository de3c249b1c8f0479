/*
 * Decides which home-screen dialog to show. Each public entry first checks a DialogShownFlags flag
 * and returns early, with a log line, when that dialog is already showing. The audit and push
 * entries then run HomeDialogManager's version-update check. In its callback they branch on the
 * cached sex: value 0 gets one dialog and any other value gets another.
 */
package app.chat;

import android.app.Activity;

import app.util.AppConfig2;
import app.util.AppLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

public abstract class HomeDialogHelper {

    public static void showMineDialog(Activity activity) {
        if (DialogShownFlags.homeGirlDialogShowing) {
            AppLog.logFlow("HomeDialog_正在展示--我的");
            return;
        }
        CacheData cacheData = CacheData.INSTANCE;
        AppLog.logFlow("HomeDialog_准备展示--我的--性别= " + cacheData.getMSex());
        HomeMineVideoDialog.showVideoDialog(activity);
    }

    public static void showHomeDialogAfterAudit(Activity activity) {
        if (DialogShownFlags.homeDynamicDialogShowing) {
            AppLog.logFlow("HomeDialog_正在展示--缘分");
            return;
        }
        // When checkAppAudit returns true, the version check and the sex branch are skipped and
        // the teenager-model dialog is shown directly, the same one a sex-0 user gets below.
        if (AppInit.getInstance().checkAppAudit()) {
            HomeDynamicGirlDialogs.showTeenagerModelGirlDialog(activity);
            return;
        }
        HomeDialogManager homeDialogManager = new HomeDialogManager();
        homeDialogManager.checkVersionUpdate(activity, assessment -> showMatchDialogByGender(activity, assessment));
    }

    private static void showMatchDialogByGender(Activity activity, int assessment) {
        AppLog.logFlow("HomeDialog_准备展示--缘分");
        int mSex = CacheData.INSTANCE.getMSex();
        if (mSex == 0) { // 女
            HomeDynamicGirlDialogs.showTeenagerModelGirlDialog(activity);
        } else {
            HomeDynamicBoyDialogs.showDailySignDialog(activity);
        }
    }

    public static void requestPushPermission(Activity activity) {
        if (DialogShownFlags.homeBoyDialogShowing || activity == null) {
            AppLog.logFlow("HomeDialog_正在展示");
            return;
        }
        AppConfig2 appConfig2 = AppConfig2.INSTANCE;
        // A state of 0 is moved to 2 and the call returns without any dialog, so only a later call
        // with a non-zero state reaches the version check.
        if (appConfig2.getApplyPushPermissionState() == 0) {
            AppLog.logFlow("HomeDialog_正在申请推送权限");
            appConfig2.setApplyPushPermissionState(2);
            return;
        }
        HomeDialogManager homeDialogManager = new HomeDialogManager();
        homeDialogManager.checkVersionUpdate(activity, assessment -> showHomeDialogByGender(activity, assessment));
    }

    private static void showHomeDialogByGender(Activity activity, int assessment) {
        int mSex = CacheData.INSTANCE.getMSex();
        if (mSex == 0) { // 女
            HomeFloatAdDialog.showFloatWindowAd(activity);
            return;
        }
        HomeBoyDialogs.showReComebackGiftDialog(activity);
    }

}
