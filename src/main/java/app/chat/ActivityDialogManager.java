/*
 * Shows a festival activity popup with an image and close and "don't show again" controls.
 * tryShowActivityDialog checks that the activity is alive, then loadAndShowDialog picks the image
 * source: the dialog picture URL, else the download picture URL, replaced by a cached local file
 * when both URLs match. showActivityDialog builds a non-cancelable dialog and wires the close,
 * image and "不再弹窗" taps to the handlers below. The dontShowAgain flag is state shared between a
 * load and the toggle that flips it.
 */
package app.chat;

import app.util.AppConfig;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.manager.DialogManager;
import app.util.AppDirectory;
import app.util.AppLog;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.io.File;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.NoDisturbDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 节日活动弹窗管理
 */
public class ActivityDialogManager {

    /**
     * Checked state of the "不再弹窗" option for the dialog now open; every loadAndShowDialog resets
     * it to false, so each new dialog starts unchecked.
     */
    private boolean dontShowAgain; //不再弹窗

    private static ActivityDialogManager instance;

    /**
     * Null-tolerant dismissal through DialogManager; exceptions are caught and printed so the
     * callers still go on to report to their callback.
     */
    private void dismissDialog(NoDisturbDialog dialog) {
        if (dialog != null) {
            try {
                DialogManager.getInstance().dismissDialog(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ActivityDialogManager getInstance() {
        if (instance == null) {
            synchronized (ActivityDialogManager.class) {
                if (instance == null) {
                    instance = new ActivityDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转事件处理
     */
    private void handleJumpClick(Activity activity) {
        // The jump target is read from CacheData at tap time, not when the dialog was built; an
        // empty URL means the tap only logs, with no tracking event and no navigation.
        String jumpUrl = CacheData.INSTANCE.getActDialogPicJumpUrl();
        AppLog.logFlow("活动弹窗 跳转监听：" + jumpUrl);
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        AppUtil.trackEvent(activity, "click_ActiveBoxBT");
        AppUtil.jumpToMyWebPage(activity, jumpUrl, false);
    }

    /**
     * Close path: tracks the event, dismisses, then reports 1 so the caller can tell a close from
     * an image tap.
     */
    private void onCloseClick(Activity activity, NoDisturbDialog dialog, CallbackInt callback, View view) {
        AppUtil.trackEvent(activity, "click_ActiveBox_CloseBT");
        dismissDialog(dialog);
        AppLog.logFlow("活动弹窗 跳转监听:关闭");
        if (callback != null) callback.onBack(1);
    }

    /**
     * Image tap navigates first, then dismisses and reports 0, the same code sent when no dialog
     * could be shown.
     */
    private void onImageClick(Activity activity, NoDisturbDialog dialog, CallbackInt callback, View view) {
        AppLog.logFlow("活动弹窗 跳转监听");
        handleJumpClick(activity);
        dismissDialog(dialog);
        if (callback != null) callback.onBack(0);
    }

    private void onNoLongerPopUpClick(Activity activity, NoDisturbDialog dialog, View view) {
        toggleNoLongerPopUp(activity, dialog);
    }

    private void showActivityDialog(Activity activity, String url, CallbackInt callback) {
        // With setCancelable(false), back presses and outside touches do not close the dialog;
        // only the close and image handlers dismiss it.
        NoDisturbDialog dialog = new NoDisturbDialog(activity, R.layout.tccl_dialog_activity_qixi_view, R.style.theme_dialog2);
        dialog.setCancelable(false);
        View a_img = dialog.getItemView(R.id.activity_dialog_img);
        if (a_img != null) {
            ImageLoader.loadPlain((ImageView) a_img, url);
        }

        dialog.setOnClick(R.id.activity_dialog_close, view -> onCloseClick(activity, dialog, callback, view));

        dialog.setOnClick(R.id.activity_dialog_img, view -> onImageClick(activity, dialog, callback, view));

        //不再弹窗
        dialog.setOnClick(R.id.no_logger_txt, view -> onNoLongerPopUpClick(activity, dialog, view));

        // If show() throws, AppConfig.homeGirlDialog is reset to false and logged; the callback is
        // not called on this path.
        try {
            dialog.show();
        } catch (Exception e) {
            AppConfig.homeGirlDialog = false;
            AppLog.logFlow("HomeDialog_重置弹窗状态：" + AppConfig.homeGirlDialog);
            e.printStackTrace();
        }
    }

    /**
     * 处理不再弹窗点击事件
     */
    private void toggleNoLongerPopUp(Activity activity, NoDisturbDialog dialog) {
        // The label view may be missing from the layout; the flag and cached value still toggle,
        // only the icon update is skipped.
        View textView = dialog.getItemView(R.id.no_logger_txt);
        TextView txt_pop_up = null;
        if (textView != null) {
            txt_pop_up = (TextView) textView;
        }

        Resources res = activity.getResources();
        Drawable top_drawable;
        // Unchecking stores 0; checking stores the current time in milliseconds and tracks an
        // event. The left drawable swaps between the normal and chosen icons to match.
        if (dontShowAgain) {
            dontShowAgain = false;
            CacheData.INSTANCE.setActivityQiXiValue(0L);
            top_drawable = res.getDrawable(R.mipmap.tccl_no_logger_pop_chose_normal);
        } else {
            dontShowAgain = true;
            CacheData.INSTANCE.setActivityQiXiValue(System.currentTimeMillis());
            top_drawable = res.getDrawable(R.mipmap.tccl_app_no_logger_pop_chose);
            AppUtil.trackEvent(activity, "click_ActiveBox_NoLongerPopUp");
        }

        if (txt_pop_up != null && top_drawable != null) {
            txt_pop_up.setCompoundDrawablesWithIntrinsicBounds(top_drawable, null, null, null);
        }
    }

    private synchronized void loadAndShowDialog(Activity activity, CallbackInt callback) {
        dontShowAgain = false;

        // Picks the source by priority: dialog picture URL, else download picture URL, else it
        // stays empty. Example: dialogPic empty and normalPic set, so normalPic is used.
        String ab_flag = "";
        String dialogPic = CacheData.INSTANCE.getActDialogPicUrl();
        String normalPic = CacheData.INSTANCE.getActDownloadPictureUrl();
        if (TextUtils.isEmpty(ab_flag)) {
            if (!TextUtils.isEmpty(dialogPic)) {
                ab_flag = dialogPic;
            }

            if (TextUtils.isEmpty(ab_flag)) {
                if (!TextUtils.isEmpty(normalPic)) {
                    ab_flag = normalPic;
                }
            }
        }

        // 尝试加载本地图片地址
        File file = AppDirectory.Companion.getInstance().getDirFile(AppDirectory.DirectoryType.images);
        if (file != null) {
            // The local images/yidui_splash/homeactivity.jpg replaces the URL only when the file
            // exists and dialogPic is non-empty and equal to normalPic. If they differ, the
            // network URL stays.
            String filePath = file.toString() + "/yidui_splash/homeactivity.jpg";
            File localImg = new File(filePath);
            if (localImg.exists()) {
                //本地图存在且与下载的图一致时才加载本地图,否则加载网络图
                if (!TextUtils.isEmpty(dialogPic)) {
                    if (dialogPic.equals(normalPic)) {
                        ab_flag = filePath;
                        AppLog.logDebug("_FestivalManager_节日活动加载本地背景图");
                    }
                }
            }
        }

        // With no image source, no dialog is built and the callback gets 0.
        if (!TextUtils.isEmpty(ab_flag)) {
            //显示活动弹窗
            showActivityDialog(activity, ab_flag, callback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * 加载并显示节日活动弹窗
     */
    public synchronized void tryShowActivityDialog(Activity activity, CallbackInt callback) {
        // A null or finishing activity returns without calling the callback; both this method and
        // loadAndShowDialog lock the instance.
        if (activity == null || activity.isFinishing()) return;
        loadAndShowDialog(activity, callback);
    }
}
