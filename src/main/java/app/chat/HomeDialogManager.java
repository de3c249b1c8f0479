/*
 * Decides which home-screen popups to show and shows them one at a time, each public method taking
 * a CallbackInt that is told when that step is finished. Each public method checks persistent
 * flags in AppConfig2 or CacheData, cached data from TaskInit, HomeInit or AppUpdateInit, or a
 * network request. It then either shows a CommonDialog, hands the callback to another manager
 * (TaskManager, ChatUpManager, ActivityDialogManager, YoungModelDialog), or calls onBack(0) at
 * once. When cached data is missing, the fetch is asynchronous and its result is posted to
 * ActivityStack.mHandler before any dialog is built. The class holds no state apart from the log
 * tag; the once-only rules live in the AppConfig2 flags.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.update.VersionDialog;

import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.Analytics;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.MyTabRes;
import com.jaltavel.baselibrary.bean.ReComebackInfo;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.login.YoungModelDialog;

import app.request.ResultCallbackAdapter;
import app.request.ApiRequests;

import kotlin.Unit;

import app.dialog.CommonDialog;

import app.filter.RxHelper;

import app.manager.DialogManager;

import app.common.AvatarUploader;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.TaskInit;

/**
 * 首页Dialog管理器
 * <p>
 * 统一管理首页各类弹窗：
 * - 老用户回归福利 / 每日打招呼
 * - 每日签到
 * - 年轻模式通知弹窗
 * - 男用户头像/视频引导
 * - 浮窗权限引导
 * - 活动广告弹窗
 * - 版本更新对话框
 *
 */
public class HomeDialogManager {
    /**
     * Used as the prefix of the log line written when the video dialog is shown.
     */
    private final String tag = "HomeDialogManager_";

    /**
     * 任务信息初始化完成后，按需显示老客回归弹窗。
     */
    private void showReComebackGift(TaskInit init, int result1, CallbackInt callbackInt, Activity context) {
        // Reads the gift info again after init finishes, because the caller's first read returned
        // null.
        ReComebackInfo recommend = init.getReComebackGiftInfo();
        // A missing gift or a failed init ends this step with onBack(0), so the chain moves on
        // without a dialog.
        if (recommend == null || result1 == TaskInit.INIT_FAIL) {
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }

        if (recommend.getVisible()) {
            showReComebackDialog(context, recommend, callbackInt);
        } else {
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        }
    }

    /**
     * 切到主线程处理老客回归弹窗。
     */
    private void postReComebackGift(TaskInit init, CallbackInt callbackInt, Activity context, int result1) {
        // The init callback can arrive on another thread, so the dialog work is posted to
        // ActivityStack.mHandler before any view is touched.
        ActivityStack.mHandler.post(() -> showReComebackGift(init, result1, callbackInt, context));
    }

    private static void requestOverlayPermission(CommonDialog dialog, Activity context, View it) {
        try {
            AppLog.logFlow("HomeDialogGirl_7");
            dialog.dismiss();
            // Clears the shared showing flag when the user goes to settings, so this dialog is no
            // longer treated as on screen.
            DialogShownFlags.homeBoyDialogShowing = false;
            // Opens the system screen for the draw-over-other-apps permission, scoped to this
            // app's package by the package: URI.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.tcchangliao.yikuo"));
            // The result comes back to the host activity's onActivityResult with request code 122,
            // not to this class.
            context.startActivityForResult(intent, 122);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing the avatar dialog in any way (close icon, back, or release after upload) ends the
     * step through notifyCallback.
     */
    private void onAvatarDialogDismiss(CallbackInt callbackInt, DialogInterface dialogInterface) {
        notifyCallback(callbackInt);
    }

    private static void dismissDialog(CommonDialog dialog, View it) {
        dialog.dismiss();
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function-typed lambda. Java returns null for
     * it.
     */
    private static Unit releaseDialog(CommonDialog dialog) {
        DialogManager.getInstance().dismissDialog(dialog);
        return null;
    }

    /**
     * An empty URL from the upload skips the image load, but the dialog is still released.
     */
    private static Unit loadAvatarAndRelease(String avatarUrl, ImageView avatarIv, CommonDialog dialog) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Draws the new avatar with all four corners rounded by 10.
            ImageLoader.loadWithTransform(avatarIv, avatarUrl, CornerPosition.ALL, 10);
        }
        // The 300 ms delay leaves the new avatar visible briefly before DialogManager dismisses
        // the dialog. That dismissal fires the dismiss listener and so the callback.
        RxHelper.INSTANCE.scheduleDelayed(300L, () -> releaseDialog(dialog));
        return null;
    }

    private static void loadAvatarOnUi(ImageView avatarIv, CommonDialog dialog, String avatarUrl) {
        // The upload result may arrive off the UI thread, so the view update is scheduled on the
        // main thread.
        RxHelper.INSTANCE.scheduleOnMain(() -> loadAvatarAndRelease(avatarUrl, avatarIv, dialog));
    }

    private static void onEditAvatarClick(ImageView avatarIv, CommonDialog dialog, View it) {
        Analytics.logEventWithUser("click_Avatar_DialogBox_Edit");
        // The dialog stays open while the picker and upload run. It closes only after an upload
        // returns a URL, or when the user closes it.
        AvatarUploader.pickAndUpload(avatarUrl -> loadAvatarOnUi(avatarIv, dialog, avatarUrl));
    }

    /**
     * The dismiss runs first, so a failure inside dismiss skips the callback, as the callback sits
     * in the same try block.
     */
    private static void dismissAndCallback(CommonDialog dialog, CallbackInt callback, View it) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as dismissAndCallback. It is wired to the close icon instead of the next
     * button.
     */
    private static void dismissAndCallbackClose(CommonDialog dialog, CallbackInt callback, View it) {
        try {
            dialog.dismiss();
            if (callback != null) {
                callback.onBack(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务信息初始化完成后，按需显示每日签到弹窗。
     */
    private void showDailySign(TaskInit init, CallbackInt callbackInt, Activity context) {
        // Sets the shown flag before handing off to TaskManager, so later calls return early even
        // if the task dialog never appears.
        if (init.isShowDailySign()) {
            AppConfig2.INSTANCE.setShowDailySign(true);
            TaskManager.showTask(context, callbackInt);
        } else {
            if (callbackInt != null) {
                AppLog.logFlow("HomeDialogManager_showDailySign callback 2");
                callbackInt.onBack(0);
            }
        }
    }

    /**
     * 切到主线程处理每日签到弹窗。
     */
    private void postDailySign(TaskInit init, CallbackInt callbackInt, Activity context, int result1) {
        // The init result code is not used here; only isShowDailySign decides whether the dialog
        // is shown.
        ActivityStack.mHandler.post(() -> showDailySign(init, callbackInt, context));
    }

    private static void dismissOnClick(CommonDialog dialog, View it) {
        dialog.dismiss();
    }

    private static void gotoVideoCover(CommonDialog dialog, Activity context, View it) {
        dialog.dismiss();
        MFGT.INSTANCE.gotoVideoCoverAt(context);
    }

    /**
     * Every callback in this class receives 0, so callers learn only that the step ended, not how.
     */
    private void notifyCallback(CallbackInt callbackInt) {
        if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    /**
     * 显示老客回归弹窗，已弹出过或无需弹出时直接回调
     *
     * @param activity 宿主 Activity
     * @param callback 结束回调
     */
    public void showReComebackIfNeeded(Activity activity, CallbackInt callback) {
        // This flag is set only in showReComebackDialog, after show() succeeds, so the gift can
        // appear at most once while the flag persists.
        if (AppConfig2.INSTANCE.isShowReComebackGift()) {
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }
        // A new TaskInit is built on each call. If it already has gift info, the dialog is decided
        // synchronously with no network wait.
        TaskInit init = new TaskInit();
        ReComebackInfo recommend = init.getReComebackGiftInfo();
        if (recommend != null) {
            if (recommend.getVisible()) {
                showReComebackDialog(activity, recommend, callback);
            } else {
                if (callback != null) {
                    callback.onBack(0);
                }
            }
        } else {
            // With no cached info, init runs first and the decision is made later in
            // showReComebackGift, where a failed init is also checked.
            init.init(result -> postReComebackGift(init, callback, activity, result));
        }
    }

    /**
     * 显示男用户头像上传引导弹窗
     *
     * @param activity           宿主 Activity
     * @param content            提示文本内容
     * @param callbackInt        结束回调
     */
    public void showAvatarUploadHint(Activity activity, String content, CallbackInt callbackInt) {
        // The layout is inflated on each call, so two calls create two separate dialogs.
        Analytics.logEventWithUser("load_Avatar_DialogBox");
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(R.layout.tccl_dialog_boy_avatar_upload_hint).build();

        TextView contentTv = dialog.findViewById(R.id.vipDayTv);
        ImageView avatarIv = dialog.findViewById(R.id.avatarIv);

        contentTv.setText(content);

        // The dismiss listener is set before show(). A show that throws never fires it, so the
        // catch block below calls the callback itself.
        dialog.setOnDismissListener(dialogInterface -> onAvatarDialogDismiss(callbackInt, dialogInterface));

        dialog.setViewClickListener(R.id.closeDialogIv, it -> dismissDialog(dialog, it));

        // The editing flow keeps references to this dialog and its avatar view so the upload
        // result can update and close it.
        dialog.setViewClickListener(R.id.editInfoTv, it -> onEditAvatarClick(avatarIv, dialog, it));

        try {
            dialog.show();
        } catch (Exception e) {
            notifyCallback(callbackInt);
            e.printStackTrace();
        }
    }

    /**
     * 显示打招呼任务弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showHomeTaskDialog(Activity activity, CallbackInt callbackInt) {
        // Unlike the comeback gift, the hello flag is set before the dialog opens, so a failed
        // open still counts as shown.
        if (AppConfig2.INSTANCE.isShowDailyHello()) {
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }
        AppConfig2.INSTANCE.setShowDailyHello(true);
        // Any popup DailyPopupManager already holds is dismissed first, then the new ChatUpManager
        // is registered, so the manager holds at most one popup.
        DailyPopupManager.getInstance().dismissDialog();
        ChatUpManager chatUp = new ChatUpManager();
        DailyPopupManager.getInstance().setDialog(chatUp);
        // The callback goes to ChatUpManager, which then decides when this step ends.
        chatUp.open(activity, 2, callbackInt);
    }

    /**
     * 显示每日签到弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showDailySignDialog(Activity activity, CallbackInt callbackInt) {
        if (AppConfig2.INSTANCE.isShowDailySign()) {
            if (callbackInt != null) {
                AppLog.logFlow("HomeDialogManager_showDailySign callback 1");
                callbackInt.onBack(0);
            }
            return;
        }
        TaskInit init = new TaskInit();
        // Here init is forced only when getInitInfo() is null, unlike the comeback path, which
        // tests the gift info itself.
        if (init.getInitInfo() == null) {
            init.init(result -> postDailySign(init, callbackInt, activity, result));
        } else {
            // Same decision as showDailySign, taken at once because init data is already cached.
            if (init.isShowDailySign()) {
                AppConfig2.INSTANCE.setShowDailySign(true);
                TaskManager.showTask(activity, callbackInt);
            } else {
                if (callbackInt != null) {
                    AppLog.logFlow("HomeDialogManager_showDailySign callback 3");
                    callbackInt.onBack(0);
                }
            }
        }
    }

    /**
     * 显示年轻模式通知弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showNoticeDialog(Activity activity, CallbackInt callbackInt) {
        // YoungModelDialog owns the dialog and the callback from here on.
        YoungModelDialog.getInstance().show(activity, callbackInt);
    }

    /**
     * 请求标签信息，按结果显示视频秀弹窗或头像上传引导弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showTabDialog(Activity activity, CallbackInt callbackInt) {
        // The result arrives asynchronously. Each branch ends either in a dialog that calls the
        // callback on dismiss or in a direct notifyCallback.
        ApiRequests.requestMyTab(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int requestCode, int businessCode) {
                super.onSuccess(data, msg, requestCode, businessCode);
                // A null or wrong-typed response continues the chain, as a failed request does.
                if (data != null && data instanceof MyTabRes) {
                    MyTabRes itemBody = (MyTabRes) data;
                    // getA() is tested before getB(), so when both are true only the video dialog
                    // is shown.
                    if (itemBody.getA()) {
                        showVideoDialog(activity, callbackInt);
                    } else if (itemBody.getB()) {
                        showAvatarUploadHint(activity, itemBody.getC(), callbackInt);
                    } else {
                        notifyCallback(callbackInt);
                    }
                } else {
                    notifyCallback(callbackInt);
                }
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                notifyCallback(callbackInt);
            }
        });
    }

    /**
     * 显示活动广告弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showActivityAdDialog(Activity activity, CallbackInt callbackInt) {
        BannerBean advertisement = HomeInit.getInstance().getAdvertisement();
        // An advert with no image counts as no advert, and the step ends with onBack(0).
        if (advertisement != null && !TextUtils.isEmpty(advertisement.getImg())) {
            CacheData cacheData = CacheData.INSTANCE;
            long activityQiXiDay = cacheData.getActivityQiXiValue();
            // The stored value is compared as a millisecond timestamp string with now. A stored 0
            // or less skips the check, so the advert is offered.
            String currentDataTime = String.valueOf(System.currentTimeMillis());
            // 判断同一天内不再弹出，不进行活动弹窗
            if (activityQiXiDay > 0 && AppUtil.isSameData(currentDataTime, String.valueOf(activityQiXiDay))) {
                AppLog.logFlow("HomeDialogManager_advertisement 今日不再弹出活动弹框");
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
                return;
            }
            // 设置要展示广告的信息
            cacheData.setActDialogPicUrl(advertisement.getImg());
            // The picture URL, jump URL and show flag are stored in CacheData before the handoff,
            // so ActivityDialogManager reads the advert from there rather than from parameters.
            cacheData.setActivityQiXiShow(true);
            cacheData.setActDialogPicJumpUrl(advertisement.getUrl());
            ActivityDialogManager.getInstance().tryShowActivityDialog(activity, callbackInt);
        } else {
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        }
    }

    /**
     * 按需显示浮窗权限引导弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void showWindowFloatDialog(Activity activity, CallbackInt callbackInt) {
        // Three checks run in order: the HomeInit switch, the cached mSex value, then the system
        // overlay permission. Failing any of them, or already holding the permission, ends the
        // step.
        if (!HomeInit.getInstance().isShowWindowFloat()) {
            AppLog.logFlow("HomeDialogGirl_1");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppLog.logFlow("HomeDialogGirl_3");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }
        if (Settings.canDrawOverlays(activity)) {
            AppLog.logFlow("HomeDialogGirl_4");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        } else {
            AppLog.logFlow("HomeDialogGirl_5");
            // Only this branch shows a dialog, and callbackInt is not passed on to it.
            showOverlayPermissionDialog(activity);
        }
    }

    /**
     * 显示版本更新弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    public void checkVersionUpdate(Activity activity, CallbackInt callbackInt) {
        // Uses the cached version result if there is one. Otherwise it asks AppUpdateInit and
        // waits for the asynchronous reply.
        VersionInfo versionInfo = AppUpdateInit.getInstance().getCheckVersion();
        if (versionInfo == null) {
            AppUpdateInit.getInstance().getCheckVersion(info -> postVersionInfo(callbackInt, activity, info));
        } else {
            handleVersionUpdate(activity, versionInfo, callbackInt);
        }
    }

    /**
     * 切到主线程处理版本检查结果。
     */
    private void postVersionInfo(CallbackInt callbackInt, Activity activity, Object resObj) {
        ActivityStack.mHandler.post(() -> {
            // A null reply means there is nothing to show, so the chain continues.
            if (resObj == null) {
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
            } else {
                // A non-null reply must be a VersionInfo, or this cast throws inside the posted
                // runnable.
                VersionInfo info = (VersionInfo) resObj;
                {
                    handleVersionUpdate(activity, info, callbackInt);
                }
            }
        });
    }

    /**
     * Fires for both buttons and for cancel, since the video dialog is cancelable.
     */
    private void onVideoDialogDismiss(CallbackInt callbackInt, DialogInterface dialogInterface) {
        AppLog.logDebug("HomeDialogManager_检测视频秀弹框关闭");
        notifyCallback(callbackInt);
    }

    // ==================== 窗口浮动权限 ====================

    private void showOverlayPermissionDialog(Activity activity) {
        // Not cancelable, so back or an outside tap cannot close it. It closes only through the
        // confirm button.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.tccl_dialog_home_quanxian)
                .setCancelable(false)
                .setFullWidth(true)
                .build();

        View sureBtn = dialog.findViewById(R.id.btn_sure);
        // The confirm button dismisses the dialog and then opens the overlay settings screen.
        sureBtn.setOnClickListener(v -> requestOverlayPermission(dialog, activity, v));

        try {
            AppLog.logFlow("HomeDialogGirl_6");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示老客回归弹窗
     *
     * @param activity           宿主 Activity
     * @param bean               ReComebackInfo 数据
     * @param callbackInt        结束回调
     */
    private void showReComebackDialog(Activity activity, ReComebackInfo bean, CallbackInt callbackInt) {
        // Not cancelable, so the callback runs only through the next or close button.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.tccl_re_comeback_rewards_gift_view)
                .setCancelable(false)
                .setFullWidth(true)
                .build();

        View closeIv = dialog.findViewById(R.id.home_gold_close);
        View nextIv = dialog.findViewById(R.id.home_gold_next);
        TextView titleTv = dialog.findViewById(R.id.home_gold_text1);
        TextView descTv = dialog.findViewById(R.id.home_gold_text2);

        titleTv.setText(bean.getTitle());
        descTv.setText(bean.getContent());

        // Both buttons dismiss and then call onBack(0). The chain never waits on a dismiss
        // listener here.
        nextIv.setOnClickListener(v -> dismissAndCallback(dialog, callbackInt, v));
        closeIv.setOnClickListener(v -> dismissAndCallbackClose(dialog, callbackInt, v));

        try {
            dialog.show();
            // Set only when show() does not throw. After a failed show the flag stays false, and
            // the callback is not called.
            AppConfig2.INSTANCE.setShowReComebackGift(true);
            // Replaces the stored gift info with an empty string once the dialog has been shown.
            AppConfig2.INSTANCE.setReComebackGiftInfo("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示视频秀弹窗
     *
     * @param activity           宿主 Activity
     * @param callbackInt        结束回调
     */
    private void showVideoDialog(Activity activity, CallbackInt callbackInt) {
        // Cancelable, so back and outside taps also close it and reach onVideoDialogDismiss.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.tccl_dialog_video_show)
                .setCancelable(true)
                .build();

        dialog.setViewClickListener(R.id.closeDialog, it -> dismissOnClick(dialog, it));

        dialog.setViewClickListener(R.id.sureBtn, it -> gotoVideoCover(dialog, activity, it));

        // The dismiss listener ends the step whichever way the dialog closes, including after the
        // jump to the video cover screen.
        dialog.setOnDismissListener(dialogInterface -> onVideoDialogDismiss(callbackInt, dialogInterface));

        try {
            dialog.show();
            AppLog.logPrint(tag + "视频秀弹框显示");
        } catch (Exception e) {
            // A failed show never fires the dismiss listener, so the callback is called here
            // instead.
            notifyCallback(callbackInt);
        }
    }

    /**
     * 处理版本更新
     *
     * @param activity           宿主 Activity
     * @param bean               VersionInfo 数据
     * @param callbackInt        结束回调
     */
    private void handleVersionUpdate(Activity activity, VersionInfo bean, CallbackInt callbackInt) {
        // Reads getA, getB, getC and getD. Only the first and third affect whether a dialog is
        // shown.
        int op = bean.getA();
        String downloadUrl = bean.getC();
        String upCaseType = bean.getD();
        String appName = bean.getB();

        // op 0 or an empty download URL ends the step with no dialog, whatever the other fields
        // hold.
        if (op == 0 || TextUtils.isEmpty(downloadUrl)) {
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }

        // op=1 时已弹出过则不再弹出
        if (op == 1) {
            // op 1 shows the dialog only while the AppConfig2 flag is false and then sets it. Any
            // other non-zero op, such as 2 with a URL, shows it on every call.
            if (AppConfig2.INSTANCE.isShowUpdateApp()) {
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
                return;
            }
            AppConfig2.INSTANCE.setShowUpdateApp(true);
        }
        // VersionDialog.show receives only the activity and the VersionInfo; callbackInt is not
        // passed to it.
        VersionDialog.show(activity, bean);
    }
}
