/*
 * Shows a daily sign-in dialog with one item per day, lets the user claim today's coins, and then
 * shows a reward confirmation dialog. showDailySign either uses the task data cached in
 * TaskManager or fetches it first. showSignDialog then builds a CommonDialog whose layout,
 * backgrounds and text colors come from chains of ThemeUtil style checks. fillDialog parses the
 * per-day coin amounts, gives each day item a signed, today or unsigned state, and stores today's
 * day number and coin amount in static fields that the claim and confirm steps read later. All
 * state is static, so only one sign dialog is tracked at a time, and the caller's callback is
 * invoked with 0 and cleared when the flow is closed.
 */
package app.chat;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.tracking.TrackEvent;
import app.tracking.TrackManager;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ViewIconHelper;

import app.theme.ThemeUtil;
import app.theme.UiStyle;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Declared abstract and holding only static members, so it is used through its static methods and
 * cannot be instantiated directly.
 */
public abstract class DailySignDialog {
    private static String logTag = "签到弹框--";

    /**
     * Set to true only after the sign dialog has been filled and shown. It is reset by the dismiss
     * listener, by the close button, or when filling or showing throws, so a second showDailySign
     * call is ignored while a dialog is up.
     */
    private static boolean signShowing;
    /**
     * Callback from the latest accepted showDailySign call. It is invoked with 0 and nulled by the
     * sign dialog's close button or by either button of the reward dialog, so it fires at most
     * once per flow.
     */
    private static CallbackInt pendingCallback;
    /**
     * When non-null, both reward-dialog buttons invoke this with 1 before pendingCallback runs.
     */
    private static CallbackInt rewardCallback;

    public static void showDailySign(Activity activity, CallbackInt callback) {
        // The early return comes before pendingCallback is overwritten, so a call made while a
        // dialog is showing drops its own callback and the earlier one is kept.
        if (signShowing) {
            AppLog.logDebug(logTag + "签到弹框正在显示--" + signShowing);
            return;
        }

        // Stored before any asynchronous fetch so it is still available when the dialog eventually
        // closes.
        pendingCallback = callback;
        TaskResponds responds = TaskManager.getTaskResponds();
        if (responds == null) {
            AppLog.logDebug(logTag + "数据为空重新请求数据--");
            // With no cached data, display waits for the fetch result in onFetchDone. signShowing
            // stays false while the fetch is in flight.
            TaskManager.fetchTaskInfo(ok -> onFetchDone(activity, ok));
        } else {
            showSignDialog(activity, responds);
        }

    }

    /**
     * 请求完成回调
     */
    private static void onFetchDone(Activity activity, int ok) {
        // Only a result of exactly 1 continues. Any other value, or cached data that is still
        // null, shows nothing and leaves pendingCallback uncalled.
        if (ok == 1) {
            TaskResponds resp = TaskManager.getTaskResponds();
            if (resp != null) {
                showSignDialog(activity, resp);
            }
        }
    }

    /**
     * 显示签到弹框
     */
    private static void showSignDialog(Activity activity, TaskResponds data) {
        // A finishing activity can no longer host a dialog window, so nothing is built for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The dialog is non-cancelable, so back and outside touches do not close it; only the
        // close button or a successful claim dismisses it.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog).setContentLayout(getDialogLayout()).setCancelable(false).setDefaults().build();

        // The views are filled before show, and the flag is raised only once show returns. An
        // exception from either step leaves the flag false, so a later call can try again.
        try {
            fillDialog(activity, dialog, data);
            dialog.show();
            signShowing = true;
            TrackManager.getSharedInstance().trackEvent(TrackEvent.pop_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
            signShowing = false;
        }

        // Attached after show and fired on every dismissal path, including the dismiss in the
        // success handler. This keeps the flag from staying true after the dialog is gone.
        dialog.setOnDismissListener(v -> {
            AppLog.logDebug(logTag + "重置showing为false");
            signShowing = false;
        });
    }

    /**
     * 获取布局id
     */
    private static int getDialogLayout() {
        // The first matching style wins, so the order of these checks matters if more than one
        // style check is true. Any style not listed falls through to the ui7 layout.
        if (ThemeUtil.isStyleUi8()) {
            return R.layout.tccl_daily_sign_dialog_ui8;
        } else if (ThemeUtil.isStyleUi9()) {
            return R.layout.tccl_daily_sign_dialog_ui9;
        } else if (ThemeUtil.isStyleUi10()) {
            return R.layout.tccl_daily_sign_dialog_ui10;
        } else if (ThemeUtil.isStyleUi11()) {
            return R.layout.tccl_daily_sign_dialog_ui11;
        } else if (ThemeUtil.isStyleUi12()) {
            return R.layout.tccl_daily_sign_dialog_ui12;
        } else if (ThemeUtil.isStyleUi6()) {
            return R.layout.tccl_daily_sign_dialog_ui6;
        } else if (ThemeUtil.isStyleUi14()){
            return R.layout.tccl_daily_sign_dialog_ui14;
        }else if (ThemeUtil.isStyleFjcl()){
            return R.layout.tccl_daily_sign_dialog_fjcl;
        }
        return R.layout.tccl_daily_sign_dialog_ui7;
    }

    private static void fillDialog(Activity activity, CommonDialog dialog, TaskResponds data) {

        // Each channel places the top image differently. Two channels set it as the background of
        // contentLayout, and the rest set it into an ImageView whose id depends on the channel.
        // Channels not listed get no top image here.
        switch (ChannelConfig2.channelType) {
            case UI_TCCL:
                dialog.getView(R.id.contentLayout).setBackgroundResource(getTopBgRes(data));
                break;
            case UI_AY:
                dialog.getView(R.id.contentLayout).setBackgroundResource(getTopBgRes(data));
                break;
            case UI_LL:
            case UI_YDD:
                ImageView topIv = (ImageView) dialog.getView(R.id.signTopBg);
                topIv.setImageResource(getTopBgRes(data));
                break;
            case UI_MY:
                ImageView mTopIv = (ImageView) dialog.getView(R.id.signTopIconIv);
                mTopIv.setImageResource(getTopBgRes(data));
                break;
            case UI_HXL:
                ImageView hTopIv = (ImageView) dialog.getView(R.id.signTopIconIv);
                hTopIv.setImageResource(getTopBgRes(data));
                break;
            case UI_BDXY:
                ImageView bTopIv = (ImageView) dialog.getView(R.id.signTopIconIv);
                bTopIv.setImageResource(getTopBgRes(data));
                break;
            case UI_FJCL:
                ImageView fjclIv = (ImageView) dialog.getView(R.id.signTopIconIv);
                fjclIv.setImageResource(getTopBgRes(data));
                break;
        }

        // Day items are gathered from the two row containers in order, first row then second, so
        // list index i is day i + 1. The 7 is only a capacity hint; the number of days is however
        // many children the layout holds.
        SignInfo signInfo = data.getB();
        List<LinearLayout> views = new ArrayList<LinearLayout>(7);
        LinearLayout parentView = dialog.findViewById(R.id.dailySignLine1);
        LinearLayout parentView2 = dialog.findViewById(R.id.dailySignLine2);
        for (int i = 0; i < parentView.getChildCount(); i++) {
            views.add((LinearLayout) parentView.getChildAt(i));
        }

        for (int i = 0; i < parentView2.getChildCount(); i++) {
            views.add((LinearLayout) parentView2.getChildAt(i));
        }

        // Each entry must look like "key:amount", and only entries that split into exactly two
        // parts add their second part. For example "1:10" adds "10", while "10" or "a:b:c" is
        // skipped. Because skipped or empty entries are not kept as placeholders, later amounts
        // move down to earlier indices.
        List<String> coins = new ArrayList<>();
        List<String> coinDails = signInfo.getB();
        for (String dail : coinDails) {
            String clearText = TextUtils.isEmpty(dail) ? "" : dail;
            String coinText = "";
            if (TextUtils.isEmpty(clearText)) {
                continue;
            }
            String[] dailArr = clearText.split(":");
            if (dailArr.length == 2) {
                coinText = dailArr[1];
                coins.add(coinText);
            }
        }

        // Reset before the loop so a previous dialog's values cannot leak into this one. todayDay
        // stays -1 and rewardCoins stays empty if no item is matched as today.
        rewardCoins = "";
        todayDay = -1;
        // The loop treats this value as the number of days already signed: every day up to and
        // including it is drawn as signed.
        int signDay = signInfo.getC();

        // When true, today's claim is treated as done. The button gets no click handler, and the
        // signDay item itself is recorded as today.
        boolean hasSign = signInfo.getD();

        TextView signDayTv = dialog.findViewById(R.id.dailySignDay);
        // Only these styles show the count in this view. Ui7 uses a full sentence and the others
        // use the bare number; every other style keeps the layout's own text.
        if (ThemeUtil.isStyleUi7()) {
            signDayTv.setText("已连续签到" + signDay + "天");
        } else if (ThemeUtil.isStyleUi6() || ThemeUtil.isStyleUi9() || ThemeUtil.isStyleUi12()||ThemeUtil.isStyleFjcl()||ThemeUtil.isStyleUi14()) {
            signDayTv.setText(String.valueOf(signDay));
        }


        // The button is bound before the loop fills rewardCoins. This works because the click
        // handler reads rewardCoins when tapped, not when bound.
        bindConfirmButton(activity, dialog, data);

        dialog.findViewById(R.id.dailySignClose).setOnClickListener(v -> onDismissClick(dialog, v));

        // Worked example with hasSign false and signDay 2: days 1 and 2 are signed (state 0), day
        // 3 is labelled as today with state 1, and days 4 onward are unsigned (state 2). With
        // hasSign true and signDay 3, days 1 to 3 are signed, day 3 supplies today's coins, and
        // days 4 onward are unsigned.
        int unitDays = 0;
        for (int i = 0; i < views.size(); i++) {
            unitDays = i + 1;
            int day = unitDays;
            LinearLayout rootView = views.get(i);

            View bgView = rootView.findViewById(R.id.llNewSign);
            View topView = rootView.findViewById(R.id.signItemTopFl);
            ImageView signIcon = rootView.findViewById(R.id.signIcon);
            View signedIv = rootView.findViewById(R.id.signedIv);
            TextView signDayRootTv = rootView.findViewById(R.id.tvSignDay);
            signDayRootTv.setText("第" + day + "天");
            TextView signGoldTv = rootView.findViewById(R.id.tvSignGold);
            // The amount is written only when a parsed amount exists at this index. Otherwise the
            // layout's default text remains.
            if (i < coins.size()) {
                signGoldTv.setText("金币x" + coins.get(i));
            }
            // Days 1 to 4 use the first coin icon. Day 7 uses a style-specific box icon for four
            // styles and keeps the layout icon for the rest. Days 5, 6 and any day beyond 7 use
            // the second coin icon.
            if (day <= 4) {
                signIcon.setImageResource(R.mipmap.tccl_lib_icon_coins_sign_item);
            } else if (day == 7) {
                if (ThemeUtil.isStyleUi7()) {
                    signIcon.setImageResource(R.mipmap.tccl_app_ic_box_sign_item_ui7);
                } else if (ThemeUtil.isStyleUi9()) {
                    signIcon.setImageResource(R.mipmap.tccl_app_ic_box_sign_item_ui9);
                } else if (ThemeUtil.isStyleUi6()) {
                    signIcon.setImageResource(R.mipmap.tccl_app_ic_box_sign_item_ui6);
                } else if (ThemeUtil.isStyleUi14()) {
                    signIcon.setImageResource(R.mipmap.tccl_app_ic_box_sign_item_ui14);
                }
            } else {
                signIcon.setImageResource(R.mipmap.tccl_lib_icon_coins2_sign_item);
            }


            if (hasSign) {
                // Only this item supplies today's coin amount and day number for the reward
                // dialog, which uses day 7 to pick its layout.
                if (day == signDay) {
                    rewardCoins = coins.get(i);
                    todayDay = day;
                }
                if (day <= signDay) {
                    AppLog.logDebug(logTag + "已签到的天数状态--hasSign= " + hasSign);
                    markSignedText(signDayRootTv);
                    ViewIconHelper.INSTANCE.showSignedMark(signedIv);
                    updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 0);

                } else {
                    AppLog.logDebug(logTag + "未签到的天数状态--hasSign= " + hasSign);
                    updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 2);
                }
            } else {
                // When signDay is 0, day 1 also matches the next branch (signDay + 1), and both
                // branches do the same work.
                if (day == 1 && signDay == 0) {   // 未开始签到
                    AppLog.logDebug(logTag + "今日未领取天数状态--hasSign= " + hasSign);
                    rewardCoins = coins.get(i);
                    todayDay = day;
                    signDayRootTv.setText("今天");
                    updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 1);
                } else if (day == signDay + 1) {
                    AppLog.logDebug(logTag + "今日未领取天数状态--hasSign= " + hasSign);
                    rewardCoins = coins.get(i);
                    todayDay = day;
                    signDayRootTv.setText("今天");
                    updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 1);
                } else {
                    // These two checks are mutually exclusive. Together with the signDay + 1
                    // branch above, they give every day exactly one state.
                    if (day <= signDay) {
                        AppLog.logDebug(logTag + "今日可签到前面状态--hasSign= " + hasSign);
                        markSignedText(signDayRootTv);
                        ViewIconHelper.INSTANCE.showSignedMark(signedIv);
                        updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 0);
                    }
                    if (day > signDay + 1) {
                        AppLog.logDebug(logTag + "今日可签到后面状态--hasSign= " + hasSign);
                        updateItemState(activity, data, topView, bgView, signGoldTv, signDayRootTv, 2);
                    }
                }
            }
        }
    }

    /**
     * 标记已签到的标记
     */
    private static void markSignedText(TextView signDayRootTv) {
        if (signDayRootTv == null) {
            return;
        }
        // Only the YDD channel replaces the day label with the signed text. Other channels keep
        // the day number label.
        if (ChannelConfig2.channelType == UiStyle.UI_YDD) {
            signDayRootTv.setText("已签到");
        }
    }

    /**
     * Returns 0 when no listed style matches. getI() is checked before getH(), so when both are
     * true the first image of each trio is chosen.
     */
    private static int getTopBgRes(TaskResponds resp) {
        int resId = 0;
        if (ThemeUtil.isStyleUi9()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui9 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui9 : R.mipmap.tccl_lib_bg_sign_top_ui9);
        } else if (ThemeUtil.isStyleUi7()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui7 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui7 : R.mipmap.tccl_lib_bg_sign_top_ui7);
        }else if (ThemeUtil.isStyleUi11()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui11 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui11 : R.mipmap.tccl_lib_bg_sign_top_ui11);
        }else if (ThemeUtil.isStyleUi12()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui12 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui12 : R.mipmap.tccl_lib_bg_sign_top_ui12);
        } else if (ThemeUtil.isStyleUi8()) {
            resId = resp.getI() ? R.mipmap.tccl_ic_bg_sign_top_svip_ui8 : (resp.getH() ? R.mipmap.tccl_ic_bg_sign_top_vip_ui8 : R.mipmap.tccl_ic_bg_sign_top_ui8);
        } else if (ThemeUtil.isStyleUi6()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui6 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui6 : R.mipmap.tccl_lib_bg_sign_top_ui6);
        } else if (ThemeUtil.isStyleUi10()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui10 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui10 : R.mipmap.tccl_lib_bg_sign_top_ui10);
        } else if (ThemeUtil.isStyleUi14()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_ui14 : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_ui14 : R.mipmap.tccl_lib_bg_sign_top_ui14);
        } else if (ThemeUtil.isStyleFjcl()) {
            resId = resp.getI() ? R.mipmap.tccl_lib_bg_sign_top_svip_fjcl : (resp.getH() ? R.mipmap.tccl_lib_bg_sign_top_vip_fjcl : R.mipmap.tccl_lib_bg_sign_top_fjcl);
        }
        return resId;
    }


    /**
     * Day number of the item matched as today, or -1 if none was matched. showConfirmDialog reads
     * it to choose the day-7 reward layout.
     */
    private static int todayDay;

    /**
     * 更新单日签到项的显示状态（0 已签到，1 今日可签到，2 未签到）
     */
    private static void updateItemState(Activity activity, TaskResponds data, View topView, View bgView, TextView tvCoin, TextView tvDay, int state) {
        // Any missing argument leaves the item as the layout drew it. A state value other than 0,
        // 1 or 2 also changes nothing.
        if (activity == null || data == null) {
            return;
        }
        if (topView == null || bgView == null || tvCoin == null) {
            return;
        }
        AppLog.logDebug(logTag + "更新签到状态UI--tag= " + state);
        // The alternate item background applies only under the Ui8 style, when either getI() or
        // getH() is true. It replaces the background for the signed and today states but not for
        // the unsigned state.
        boolean isVip = false;
        if (data.getI() || data.getH()) {
            if (ThemeUtil.isStyleUi8()) {
                isVip = true;
            }
        }
        switch (state) {
            case 0:
                AppLog.logDebug(logTag + "更新已签到状态UI--");
                // The top decoration is visible only on signed items and hidden for the other two
                // states.
                topView.setVisibility(View.VISIBLE);
                if (isVip) {
                    bgView.setBackgroundResource(R.drawable.tccl_shape_bg_sign_item4);
                } else {
                    bgView.setBackgroundResource(getSignedBg());
                }
                // The helpers return color resource ids, which activity.getColor turns into color
                // values.
                tvCoin.setTextColor(activity.getColor(getSignedTextColor()));
                tvDay.setTextColor(activity.getColor(getSignedTextColor()));
                break;
            case 1:
                AppLog.logDebug(logTag + "更新可签到状态UI--");
                topView.setVisibility(View.GONE);
                if (isVip) {
                    bgView.setBackgroundResource(R.drawable.tccl_shape_bg_sign_item4);
                } else {
                    bgView.setBackgroundResource(getTodayBg());
                }
                tvCoin.setTextColor(activity.getColor(getTodayTextColor()));
                tvDay.setTextColor(activity.getColor(getTodayTextColor()));
                break;
            case 2:
                AppLog.logDebug(logTag + "更新未签到状态UI--");
                topView.setVisibility(View.GONE);
                bgView.setBackgroundResource(getUnsignedBg());
                tvCoin.setTextColor(activity.getColor(getUnsignedTextColor()));
                tvDay.setTextColor(activity.getColor(getUnsignedTextColor()));
                break;
        }
    }

    /**
     * 绑定确认按钮
     */
    private static void bindConfirmButton(Activity activity, CommonDialog dialog, TaskResponds data) {
        if (activity == null || dialog == null || data == null) {
            return;
        }

        SignInfo signInfo = data.getB();

        boolean hasSign = signInfo.getD();

        TextView confirmTv = dialog.findViewById(R.id.dailySignConfirm);
        // Once today is already claimed, the button is dimmed and given no listener, so tapping it
        // does nothing.
        if (hasSign) {
            confirmTv.setText("明日再来");
            confirmTv.setAlpha(0.6f);
        } else {
            confirmTv.setText("立即签到");
            confirmTv.setOnClickListener(v -> onConfirmClick(activity, data, dialog, confirmTv, signInfo, v));
        }
    }

    /**
     * 确认按钮点击事件
     */
    private static void onConfirmClick(Activity activity, TaskResponds data, CommonDialog dialog, TextView confirmTv, SignInfo signInfo, View v) {
        AppLog.logDebug(logTag + "领取按钮点击事件");
        // rewardCoins is read at tap time, after fillDialog has set it, and passed on so the
        // reward dialog shows today's amount.
        trackSignClick(activity, data);
        requestReceive(activity, dialog, data, confirmTv, signInfo, rewardCoins);
    }

    /**
     * 关闭按钮点击事件
     */
    private static void onDismissClick(CommonDialog dialog, View v) {
        try {
            // The flag is cleared before dismiss. The dismiss listener clears it again, which does
            // no harm.
            signShowing = false;
            dialog.dismiss();
            if (pendingCallback != null) {
                // Reports 0 to the caller and then drops the reference, so the callback cannot
                // fire twice.
                pendingCallback.onBack(0);
                pendingCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送领取请求
     */
    private static void requestReceive(Activity activity, Dialog dialog, TaskResponds responds, TextView button, SignInfo signInfo, String coin) {
        // Clicks are blocked while the request is in flight so repeated taps cannot send duplicate
        // claims. Only the failure path re-enables them; success keeps the button disabled.
        button.setClickable(false);
        ApiRequests.requestDaySign(new ResultCallbackAdapter() {

            @Override
            public void onFail(String msg, int errorCode, int code) {
                super.onFail(msg, errorCode, code);
                button.setClickable(true);
                // UI work is posted through ActivityStack.mainHandler so it runs on that handler's
                // thread rather than on the request callback's thread.
                ActivityStack.mainHandler.post(() -> dealWithFailure(errorCode, msg));
            }

            @Override
            public void onSuccess(Object obj, String msg, int errorCode, int code) {
                super.onSuccess(obj, msg, errorCode, code);
                ActivityStack.mainHandler.post(() -> handleSuccess(button, dialog, activity, responds, signInfo, coin));
            }

            private void dealWithFailure(int errorCode, String msg) {
                // The error is handled against the current top activity rather than the activity
                // that opened the dialog.
                SettingUtil.INSTANCE.dealWithError(errorCode, 0, ActivityStack.getTopActivity(), msg);
            }

            // On success, the button is switched to its claimed look and the task cache refresh is
            // started without waiting for it. The sign dialog is then dismissed, which clears
            // signShowing through its listener, and the reward dialog opens with the coin text
            // captured at tap time.
            private void handleSuccess(TextView button, Dialog dialog, Activity activity, TaskResponds responds, SignInfo signInfo, String coin) {
                AppLog.logFlow("每日签到任务 成功");
                button.setText("明日再来");
                button.setClickable(false);
                button.setAlpha(0.6f);
                AppLog.logFlow("每日签到任务 更新数据");
                // Passing null starts the refresh with no completion callback, so nothing here
                // waits for the new data.
                TaskManager.fetchTaskInfo(null);
                try {
                    dialog.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                AppLog.logFlow("每日签到任务 展示确认弹窗");
                showConfirmDialog(activity, responds, signInfo, coin);
            }
        });
    }

    private static void showConfirmDialog(Activity activity, TaskResponds data, SignInfo signInfo, String coin) {

        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("每日签到任务 展示确认弹窗，页面被回收");
            return;
        }
        // For example, todayDay 7 gives the confirm2 layout, while 3 or -1 gives the style-chosen
        // layout from getSignLayout.
        int dialogLayout = todayDay != -1 && todayDay == 7 ? R.layout.tccl_daily_sign_confirm2 : getSignLayout();
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog).setContentLayout(dialogLayout).setCancelable(false).setDefaults().build();

        TextView coinTv = dialog.findViewById(R.id.dailySignRewardsCoins);
        // If no item was matched as today, coin is empty and the text shows only the prefix.
        coinTv.setText("金币x" + coin);

        // The reward dialog is also non-cancelable, so its two buttons are the only way out, and
        // both settle the pending callbacks.
        dialog.findViewById(R.id.dailySignClose).setOnClickListener(v -> onAwardCloseClick(dialog, v));

        dialog.findViewById(R.id.dailySignConfirm).setOnClickListener(v -> onRewardPageClick(activity, dialog, v));

        try {
            dialog.show();
            TrackManager.getSharedInstance().trackEvent(TrackEvent.pop_Award_SignIn.getEventName());
            AppLog.logFlow("每日签到任务 展示确认弹窗，展示中");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onRewardPageClick(Activity activity, CommonDialog dialog, View v) {
        try {
            // Navigation is skipped when the dialog is already hosted by the daily reward page, so
            // that page is not opened on top of itself.
            if (!(activity instanceof DailyRewardActivity)) {
                AppLog.logDebug(logTag + "没在每日奖励页面跳转该页面");
                CommonUtils.startClassActivity(activity, DailyRewardActivity.class, false);

            }
            dialog.dismiss();

            // rewardCallback gets 1 before pendingCallback gets 0. pendingCallback is then nulled
            // so it fires at most once per flow.
            if (rewardCallback != null) {
                rewardCallback.onBack(1);
            }
            if (pendingCallback != null) {
                pendingCallback.onBack(0);
                pendingCallback = null;
            }
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_BT_Award_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void onAwardCloseClick(CommonDialog dialog, View v) {
        try {
            // Same callback handling as the reward button, but with no navigation and a different
            // tracking event.
            dialog.dismiss();

            if (rewardCallback != null) {
                rewardCallback.onBack(1);
            }
            if (pendingCallback != null) {
                pendingCallback.onBack(0);
                pendingCallback = null;
            }
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_closeBT_Award_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coin text for today's item, set by fillDialog and read when the claim button is tapped. It
     * stays empty if no item was matched as today.
     */
    private static String rewardCoins;

    private static int getSignedBg() {
        // Starts from the ui7 drawable and overrides it per style. Ui10, Ui11 and Ui12 all share
        // the ui12 drawable.
        int resId = R.drawable.tccl_bg_sign_item_ui7;
        if (ThemeUtil.isStyleUi8()) {
            resId = R.drawable.tccl_bg_sign_item_ui8;
        } else if (ThemeUtil.isStyleUi9()) {
            resId = R.drawable.tccl_bg_sign_item3_ui9;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        }else if (ThemeUtil.isStyleUi11()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        }else if (ThemeUtil.isStyleUi10()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        } else if (ThemeUtil.isStyleUi6()) {
            resId = R.drawable.tccl_bg_sign_item3_ui6;
        } else if (ThemeUtil.isStyleUi14()) {
            resId = R.drawable.tccl_bg_sign_item_ui14;
        }else if (ThemeUtil.isStyleFjcl()) {
            resId = R.drawable.tccl_bg_sign_item3_fjcl;
        }
        return resId;
    }

    private static int getTodayBg() {
        // Background for the item that can be claimed today. Ui11 reuses the ui12 drawable, and
        // ui7 stays the default.
        int resId = R.drawable.tccl_bg_sign_item_ui7;
        if (ThemeUtil.isStyleUi8()) {
            resId = R.drawable.tccl_bg_sign_item_ui8;
        } else if (ThemeUtil.isStyleUi9()) {
            resId = R.drawable.tccl_bg_sign_item_ui9;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.drawable.tccl_bg_sign_item_ui12;
        }else if (ThemeUtil.isStyleUi11()) {
            resId = R.drawable.tccl_bg_sign_item_ui12;
        }else if (ThemeUtil.isStyleUi10()) {
            resId = R.drawable.tccl_bg_sign_item_ui10;
        } else if (ThemeUtil.isStyleUi6()) {
            resId = R.drawable.tccl_bg_sign_item_ui6;
        }else if (ThemeUtil.isStyleUi14()) {
            resId = R.drawable.tccl_bg_sign_item_ui14;
        }else  if (ThemeUtil.isStyleFjcl()) {
            resId = R.drawable.tccl_bg_sign_item_fjcl;
        }
        return resId;
    }

    private static int getUnsignedBg() {
        // Background for days not yet reached. Ui10, Ui11 and Ui12 share the ui12 drawable, and
        // Fjcl shares the ui14 drawable.
        int resId = R.drawable.tccl_bg_sign_item3_ui7;
        if (ThemeUtil.isStyleUi8()) {
            resId = R.drawable.tccl_bg_sign_item3_ui8;
        } else if (ThemeUtil.isStyleUi9()) {
            resId = R.drawable.tccl_bg_sign_item3_ui9;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        }else if (ThemeUtil.isStyleUi11()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        }else if (ThemeUtil.isStyleUi10()) {
            resId = R.drawable.tccl_bg_sign_item3_ui12;
        } else if (ThemeUtil.isStyleUi6()) {
            resId = R.drawable.tccl_bg_sign_item3_ui6;
        } else if(ThemeUtil.isStyleUi14()||ThemeUtil.isStyleFjcl()){
            resId = R.drawable.tccl_bg_sign_item3_ui14;
        }
        return resId;
    }

    private static int getSignedTextColor() {
        // Text color resource for signed items. White is kept for styles not listed, which include
        // Ui7 and Ui8.
        int resId = R.color.white;
        if (ThemeUtil.isStyleUi9()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi10()) {
            resId = R.color.color_666666;
        }else if (ThemeUtil.isStyleUi11()) {
            resId = R.color.color_666666;
        }else if (ThemeUtil.isStyleUi6()) {
            resId = R.color.color_9C9C9C;
        } else if (ThemeUtil.isStyleUi14()) {
            resId = R.color.color_F04833;
        }else if (ThemeUtil.isStyleFjcl()) {
            resId = R.color.color_FF6F00;
        }

        return resId;
    }

    private static int getTodayTextColor() {
        // Text color resource for today's item. Ui11 and Ui12 share a color, and white is the
        // default.
        int resId = R.color.white;
        if (ThemeUtil.isStyleUi9()) {
            resId = R.color.color_FF556D;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.color.color_FF5973;
        }else if (ThemeUtil.isStyleUi11()) {
            resId = R.color.color_FF5973;
        }else if (ThemeUtil.isStyleUi10()) {
            resId = R.color.color_8A5EFF;
        } else if (ThemeUtil.isStyleUi6()) {
            resId = R.color.color_FF556D;
        } else if (ThemeUtil.isStyleUi14()) {
            resId = R.color.color_F04833;
        }else if (ThemeUtil.isStyleFjcl()) {
            resId = R.color.color_FF6F00;
        }
        return resId;
    }

    private static int getUnsignedTextColor() {
        // Text color resource for unsigned items. Ui8 has its own color, most other listed styles
        // share a grey, and unlisted styles keep the default.
        int resId = R.color.color_FF2B4D;
        if (ThemeUtil.isStyleUi8()) {
            resId = R.color.color_1D2129;
        } else if (ThemeUtil.isStyleUi9()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi12()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi11()) {
            resId = R.color.color_666666;
        }else if (ThemeUtil.isStyleUi10()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi6()) {
            resId = R.color.color_666666;
        } else if (ThemeUtil.isStyleUi14()) {
            resId = R.color.color_666666;
        }else if (ThemeUtil.isStyleFjcl()) {
            resId = R.color.color_666666;
        }

        return resId;
    }

    private static int getSignLayout() {
        // Reward dialog layout for every day except day 7. Styles not listed use the plain confirm
        // layout.
        int resId = R.layout.tccl_daily_sign_confirm;
        if (ThemeUtil.isStyleUi11()) {
            resId = R.layout.tccl_daily_sign_confirm_ui11;
        } else if (ThemeUtil.isStyleUi8()) {
            resId = R.layout.tccl_daily_sign_confirm_ui8;
        } else if (ThemeUtil.isStyleUi10()) {
            resId = R.layout.tccl_daily_sign_confirm_ui10;
        }else if (ThemeUtil.isStyleUi14()) {
            resId = R.layout.tccl_daily_sign_confirm_ui14;
        }  else if (ThemeUtil.isStyleFjcl()) {
            resId = R.layout.tccl_daily_sign_confirm_fjcl;
        }
        return resId;
    }

    private static void trackSignClick(Activity activity, TaskResponds data) {
        if (activity == null || data == null) {
            return;
        }
        // The event name is picked in the same order as the top image: getI() first, then getH(),
        // then the plain name.
        if (data.getI()) {
            AppUtil.trackEvent(activity, "click_SignInBT_SVIP");
        } else {
            if (data.getH()) {
                AppUtil.trackEvent(activity, "click_SignInBT_VIP");
            } else {
                AppUtil.trackEvent(activity, "click_SignInBT");
            }
        }
    }


}
