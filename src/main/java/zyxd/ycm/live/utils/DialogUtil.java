/*
 * Static helpers that build and show the app's guide bubbles, reminder popups and recharge
 * prompts, placing most of them from the screen coordinates of views on the current page. Their
 * state lives in static fields. Showing flags and held dialog references stop duplicates and let
 * the close methods dismiss what an earlier show created. menuTag records the bottom tab most
 * recently passed to closeChatRemind and decides which tab's guide may appear. Several guides wait
 * for a layout pass or a main-thread delay before acting, and persistent flags in CacheData keep a
 * guide from returning once the user closes it through its own control.
 */
package zyxd.ycm.live.utils;

import app.chat.ChannelConfig2;
import app.chat.FirstPayGiftUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.ActivityLauncher;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ActivityStack;
import app.util.AppConfig3;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.view.VideoGuideView;

import app.dialog.CommonDialog;

import app.manager.DialogManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.RechargeCoinsDialog;
import zyxd.ycm.live.ui.view.NoDisturbDialog;
import zyxd.ycm.live.ui.vip.VipActivity;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * Guard against stacking the SVip guide; it is set on show and cleared only by that guide's
     * two click handlers.
     */
    private static boolean showIngOpenSVipRemind = false;
    /**
     * Guard for the TV guide; it is cleared by the 5-second timeout or by a tap on the guide's
     * container.
     */
    private static boolean showIngTvRemind = false;

    private static boolean showWaring = false;
    /**
     * Scroll offset shared by every scroll() call and reset at the start of each call.
     */
    private static int count = 0;

    private static CommonDialog mDialog;
    private static CommonDialog mineSetRemindDialog;
    /**
     * Set to 1 the first time the layout-driven showChatRemind runs, so that overload registers
     * its listener only once; nothing here sets it back.
     */
    private static int chatItemCount = 0;
    /**
     * Bottom tab last passed to closeChatRemind; the chat guide only appears while it is "chat",
     * and the mine bubble only while it is "mine".
     */
    private static String menuTag = "chat";

    /**
     * Dismisses the "mine" tab bubble and drops the reference so a later show starts from null;
     * exceptions from dismissing are only logged.
     */
    public static void closeMineSetRemind() {
        try {
            if (mineSetRemindDialog != null) {
                mineSetRemindDialog.dismiss();
                mineSetRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //没有收益提示信息
    private static int tryRemindNoIncome = 0;
    /**
     * Pending main-thread task that shows the no-income dialog; the first post and every retry
     * share it.
     */
    private static Runnable noIncomeTask = null;

    /**
     * Entry point for a new no-income message. Empty text is ignored; otherwise the retry budget
     * is reset and any queued task is cancelled and cleared, so the next task captures this str
     * rather than an older one.
     */
    public static void remindNoIncome(String str) {
        AppLog.logDebug("挂断成功--提示消息--" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        tryRemindNoIncome = 0;
        if (noIncomeTask != null) {
            ActivityStack.mainHandler.removeCallbacks(noIncomeTask);
            noIncomeTask = null;
        }
        startRemindNoIncome(str);
    }

    /**
     * Stretches rlLayout to the screen width and blocks user touches, then after 1 s steps the
     * scroll view right by 10 px every 100 ms until it stops moving.
     */
    public static void scroll(final HorizontalScrollView scrollView, RelativeLayout rlLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = CommonUtils.getScreenWidth(ActivityStack.getFragmentActivity());
        rlLayout.setLayoutParams(layoutParams); //将布局参数设置给RelativeLayout
        // Returning true consumes every touch, so only the posted runnable moves the view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //true禁止水平滚动，false允许水平滚动
            }
        });
        CommonUtils.getScreenWidth(AppUtil.getContext());
        count = 0;
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.logDebug("滚动");
                count += 10;
                int scrollWidth = scrollView.getScrollX();
                // Stops once scrollX no longer keeps up with count. Example: if the view can
                // scroll at most 300 px, count 310 still passes (310 > 310 is false) and scrollTo
                // clamps to 300; at count 320, 320 > 310 ends the loop.
                if (count > scrollWidth + 10) {
                    AppLog.logDebug("滚动结束：" + count + " " + scrollWidth);
                    return;
                }
                scrollView.scrollTo(count, 0);
                ActivityStack.mainHandler.postDelayed(this, 100);
            }
        }, 1000);
    }

    private static int chatRemindY = 0;
    private static boolean chatRemindShowing = false;
    private static CommonDialog chatRemindDialog;

    /**
     * Layout-driven variant: waits for lyt to be laid out and records its on-screen top minus the
     * status bar height in chatRemindY. It then hands over to showChatRemind(Activity), which
     * refuses to show while chatRemindY is 0.
     */
    public static void showChatRemind(Activity activity, RelativeLayout lyt) {
        if (chatItemCount > 0) {
            return;
        }

        //我不用了的情况下
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }

        chatItemCount = 1;
        lyt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the measurement and the dialog happen once, not on every later
                // layout pass.
                lyt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int[] location = new int[2];
                lyt.getLocationOnScreen(location);
                // Example: a view at screen y 400 with a 60 px status bar gives chatRemindY 340,
                // which becomes the guide's top margin.
                chatRemindY = location[1] - AppUtil.getStatusBarHeight(activity);

                DialogUtil.showChatRemind(activity);
            }
        });
    }

    //底部菜单，消息-提醒
    public static void closeChatRemind(String menu) {
        // Records the selected tab. Switching to any tab other than "mine" also removes the mine
        // bubble; the chat guide is dismissed in every case.
        menuTag = menu;
        if (!"mine".equals(menuTag)) {
            closeMineSetRemind();
        }

        try {
            chatRemindShowing = false;
            if (chatRemindDialog != null) {
                chatRemindDialog.dismiss();
                chatRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //底部菜单"我的"的提醒
    public static void showMineSettingRemind(Activity activity, int parentX, int parentY, int parentW) {
        // Shows the "mine" tab bubble over a full-screen dialog, aligned with the tab whose screen
        // x, y and width are passed in. Any earlier bubble is closed first, and nothing appears
        // unless menuTag is "mine".
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        closeMineSetRemind();

        if (!"mine".equals(menuTag)) {
            return;
        }

        try {
            mineSetRemindDialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
                    .setLayout(R.layout.tccl_dialog_mine_remind_view)
                    .fullWidth()
                    .fullHeight()
                    .build();

            View llLayout = mineSetRemindDialog.findView(R.id.mineTabContainer);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llLayout.getLayoutParams();
            // Places the tab highlight half a tab width below the tab's top, less 12 px; e.g.
            // parentY 1800 and parentW 200 give topMargin 1888.
            lp.topMargin = parentY + parentW / 2 - 12;
            lp.leftMargin = parentX;
            lp.width = parentW;
            llLayout.setLayoutParams(lp);

            FrameLayout flLayout = (FrameLayout) mineSetRemindDialog.findView(R.id.remindParentBg);
            RelativeLayout rlLayout = (RelativeLayout) mineSetRemindDialog.findView(R.id.remindRl);
            // The bubble's height is only known after layout, so its position is set in a one-shot
            // layout listener.
            flLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int h = flLayout.getMeasuredHeight();

                    // Example: parentX 800, parentW 200 and parentY 1800 with a 150 px bubble give
                    // uploadX 585 and uploadY 1650, so the bubble sits above the tab and shifted
                    // left.
                    int uploadX = parentX - parentW - 15;
                    int uploadY = parentY - h;
                    AppLog.logDebug("菜单位置坐标2：uploadX= " + uploadX + ";uploadY= " + uploadY);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = uploadX;
                    lp.topMargin = uploadY;
                    flLayout.setLayoutParams(lp);
                }
            });
            rlLayout.setOnClickListener(v -> {
                mineSetRemindDialog.dismiss();
            });
            AppConfig3.INSTANCE.setShowSetRemindDialog(true);
            mineSetRemindDialog.setCancelable(true);
            mineSetRemindDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //免打扰引导
    public static void showOpenSVipRemind(Activity activity, int topMargin) {
        // Shows the SVip do-not-disturb bubble at topMargin. The dialog is built on
        // ActivityStack's fragment activity; the passed activity is only used for the running
        // check and for launching VipActivity.
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        if (showIngOpenSVipRemind) {
            AppLog.logDebug("开通引导--不显示"+topMargin);
            return;
        }
        showIngOpenSVipRemind = true;
        int statusHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());
        AppLog.logDebug("开通引导--开始显示"+topMargin);
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(ActivityStack.getFragmentActivity(), R.style.theme_dialog3)
                .setLayout(R.layout.tccl_open_disturb_remind)
                .setStatusBarHeight(statusHeight)
                .fullWidth()
                .build();

        FrameLayout flParent = (FrameLayout) dialog.findView(R.id.openDisturbRemindParent);
        LinearLayout.LayoutParams lpParent = (LinearLayout.LayoutParams) flParent.getLayoutParams();
        lpParent.topMargin = topMargin;

        dialog.findView(R.id.openDisturbRemindContainer).setOnClickListener(v -> {
            showIngOpenSVipRemind = false;
            dialog.dismiss();
        });
        dialog.findView(R.id.openDisturbRemindButton).setOnClickListener(v -> {
            AppLog.logDebug("开通引导--点击开通 SVip 按钮");
            showIngOpenSVipRemind = false;
            dialog.dismiss();

            // Clears the recharge-success flag before opening VipActivity, then reports the click
            // event.
            CacheData.INSTANCE.setRechargeVipSuccess(false);
            CommonUtils.startClassActivity(activity, VipActivity.class, false);
            AppUtil.trackEvent(activity, "click_OpenSVIP_InDonotDisturbModeBubble");
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    //充值首冲弹窗
    public static void showRechargeDialog() {
        if (!CommonUtils.isScrollAllowed(500)) {
            return;
        }

        AppLog.logFlow("前往首充优惠啊1");
        AppLog.logFlow("前往首充优惠啊2");
        // Goes on to the first-pay check only when a current activity is known; otherwise nothing
        // is shown.
        Activity curActivity = ActivityLauncher.INSTANCE.getCurrentActivity();
        if (curActivity != null) {
            AppLog.logFlow("前往首充优惠啊3");
            FirstPayGiftUtil.checkFirstPayGift(curActivity);
        }
    }

    public static void showRechargeDialogByAcceptPhone(Activity act, String tag) {
        AppLog.logFlow("前往首充优惠啊0");
        // When the channel enables it, a RechargeCoinsDialog is shown first. Its callback opens
        // the first-pay flow only for result 1 and dismisses the dialog for any result. Otherwise
        // the first-pay flow starts directly.
        if (ChannelConfig2.isRechargeCoinsDialogEnabled()){
            RechargeCoinsDialog dialog = new RechargeCoinsDialog(act, tag);
            dialog.setCallback(result -> {
                try {
                    if (result == 1) {
                        DialogUtil.showRechargeDialog();
                    }
                    dialog.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialog.showDialog();
        } else {
            DialogUtil.showRechargeDialog();
        }
    }

    //小电视引导
    public static void showTvRemind(Activity activity, int topMargin) {
        // Shows the TV guide at topMargin for at most 5 seconds; a tap or any other dismissal also
        // cancels the pending timeout.
        if (!AppUtil.isActivityRunning(activity)) {
            AppLog.logDebug("点击事件开始2");
            return;
        }
        if (showIngTvRemind) {
            AppLog.logDebug("点击事件开始3");
            return;
        }
        showIngTvRemind = true;
        AppLog.logDebug("点击事件开始xxx");
        int statusHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(ActivityStack.getFragmentActivity(), R.style.theme_dialog3)
                .setLayout(R.layout.tccl_banner_screen_remind)
                .setStatusBarHeight(statusHeight)
                .fullHeight()
                .build();

        // Timeout path: clears the guard and dismisses through DialogManager 5000 ms after
        // posting.
        Runnable runnable = () -> {
            showIngTvRemind = false;
            DialogManager.getInstance().dismissDialog(dialog);
        };
        ActivityStack.mainHandler.postDelayed(runnable, 5 * 1000);

        LinearLayout flParent = (LinearLayout) dialog.findView(R.id.tvRemindParent);
        LinearLayout.LayoutParams lpParent = (LinearLayout.LayoutParams) flParent.getLayoutParams();
        lpParent.topMargin = topMargin;

        LinearLayout llContainer = (LinearLayout) dialog.findView(R.id.tvRemindContainer);
        llContainer.setOnClickListener(v -> {
            showIngTvRemind = false;
            dialog.dismiss();
            ActivityStack.mainHandler.removeCallbacks(runnable);
        });

        dialog.setCancelable(true);

        AppLog.logDebug("点击事件开始5");
        dialog.show();
        // Covers other dismissals, such as a back press while cancelable, so the timeout runnable
        // doesn't fire on a closed dialog.
        dialog.setOnDismissListener(dialogInterface -> {
            ActivityStack.mainHandler.removeCallbacks(runnable);
        });
    }

    //展示视频相亲引导
    private static boolean videoRemindShowing = false;
    private static CommonDialog videoRemindDialog;

    /**
     * Shows the video dating guide unless it was already dismissed for good, is currently showing,
     * or the activity is not running. A dismissal from the guide view stores the permanent flag
     * and closes the dialog.
     */
    public static void showVideoDating(Activity activity) {
        //我不用了的情况下
        if (CacheData.INSTANCE.getRemindVideoDialog()) {
            return;
        }

        if (videoRemindShowing) {
            return;
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // Drops any held dialog before the reference is replaced.
        closeVideoRemindDialog();
        videoRemindDialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(R.layout.tccl_dialog_video_dating_guide)
                .fullWidth()
                .build();

        VideoGuideView videoGuideView = (VideoGuideView) videoRemindDialog.findView(R.id.videoGuide);
        videoGuideView.setDismissListener(() -> {

            //我不用了的情况下
            CacheData.INSTANCE.setRemindVideoDialog(true);
            closeVideoRemindDialog();
            return null;
        });
        videoRemindDialog.show();
        videoRemindShowing = true;
    }

    /**
     * Clears the showing flag even when no dialog is held, so showVideoDating can run again.
     */
    public static void closeVideoRemindDialog() {
        try {
            videoRemindShowing = false;
            if (videoRemindDialog != null) {
                videoRemindDialog.dismiss();
                videoRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据赠送金币与视频价格显示视频提示
    public static void showVideoTips(Activity activity, int gifts, int charge) {
        // Toggles videoTipsLayout in the activity: visible when the gifted coins cover one minute
        // of video, gone otherwise. Example: gifts 60 and charge 60 show it; gifts 40 and charge
        // 60 hide it. When getMSex() is 0 the view is left unchanged.
        AppLog.logDebug("显示免费视频60S提示--赠送金币--" + gifts + "--1分钟视频价格--" + charge);
        if (activity == null) {
            return;
        }
        if (CacheData.INSTANCE.getMSex() == 0) {
            return;
        }
        if (gifts >= charge) {
            AppLog.logDebug("赠送视频金币大于女嘉宾1分钟价格");
            activity.findViewById(R.id.videoTipsLayout).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.videoTipsLayout).setVisibility(View.GONE);
        }
    }

    //开始显示没有收益提示
    private static void startRemindNoIncome(String str) {
        // Posts the no-income dialog task 100 ms later and retries through the same path while no
        // usable activity exists. The counter allows calls while it is 0 to 30, so one
        // remindNoIncome call leads to at most 31 posts, about 3.1 s of retries.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (tryRemindNoIncome > 30) {
            return;
        }
        tryRemindNoIncome++;

        // The task captures its message; remindNoIncome clears it so a new message gets a fresh
        // task.
        if (noIncomeTask == null) {
            // Built only when absent, so retries re-post the same task with its captured str.
            noIncomeTask = () -> {
                Activity activity = ActivityStack.getFragmentActivity();
                // No live activity yet: schedule another attempt, which stops once the retry
                // budget is spent.
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(str)) {
                    startRemindNoIncome(str);
                    return;
                }

                NoDisturbDialog dialog = new NoDisturbDialog(activity, R.layout.tccl_dialog_forbid_view);
                dialog.setText(R.id.forbidMsgTv, str);
                dialog.setOnClick(R.id.forbidBt, it -> {
                    try {
                        noIncomeTask = null;
                        DialogManager.getInstance().dismissDialog(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Not cancelable, so only the button closes it.
                dialog.setCancelable(false);
                dialog.show();
            };
        }
        ActivityStack.mainHandler.postDelayed(noIncomeTask, 100);
    }

    //显示聊天页面引导
    public static void showChatRemind(Activity activity) {
        // Shows the chat-tab guide at chatRemindY. It needs a measured position, no guide already
        // showing, a running activity and menuTag "chat".
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }

        if (chatRemindY == 0) {
            return;
        }
        if (chatRemindShowing) {
            return;
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // Closes any earlier chat guide without changing menuTag; this also closes the mine bubble
        // when menuTag isn't "mine".
        closeChatRemind(menuTag);
        if (!"chat".equals(menuTag)) {
            return;
        }

        chatRemindDialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
                .setLayout(R.layout.tccl_dialog_chat_remind_view)
                .fullWidth()
                .fullHeight()
                .build();

        LinearLayout llLayout = (LinearLayout) chatRemindDialog.findView(R.id.remindChatParent);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llLayout.getLayoutParams();
        lp.topMargin = chatRemindY;
        llLayout.setLayoutParams(lp);

        ImageView tvInfo = llLayout.findViewById(R.id.chat_ikonw);
        tvInfo.setOnClickListener(v -> {
            // Tapping the info icon stores the permanent flag, so neither showChatRemind overload
            // shows the guide again.
            CacheData.INSTANCE.setRemindChatDialog(true);
            closeChatRemind(menuTag);
        });

        chatRemindDialog.show();
        chatRemindShowing = true;
    }
}
