/*
 * Builds and shows the bottom sheet of extra actions on a chat page for one other user: open their
 * profile, set a remark, report, blacklist, pin the chat, like or unlike, and hide or unhide.
 * showMoreDialog builds the CommonDialog, and each bind method then puts a label and a click
 * handler on one row from the current ImPageInfo flags (Q for blacklist, I1 for like, T1 for
 * hide). Click handlers either post an EventBus event, open another screen or send an ApiRequests
 * call. The success callbacks change the same ImPageInfo flags, call the bind method again and
 * dismiss the dialog. Static AppConfig fields are shared with other code: chatMoreTargetId names
 * the user for remark and blacklist, tempHideState changes the hide row, and blacklistToggleState
 * is flipped on each blacklist success.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.CommonUtils;
import app.util.ToastUtils2;
import app.util.AppLog;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.ImPageInfo;

import app.chat.helper.ChatHelper;

import app.request.ResultCallbackAdapter;
import app.request.ApiRequests;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonDialog;

import app.manager.DialogManager;

import app.dynamic.event.PinConversationEvent;
import app.dynamic.event.ChatRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.LiveRoomListener;
import zyxd.ycm.live.utils.MFGT;

/**
 * 聊天详情页面的更多弹窗
 */
public abstract class ChatMoreDialog {

    /**
     * 展示更多对话框
     * @param targetActivity 活动
     * @param itemInfo 用户信息
     * @param itemId 用户ID
     */
    public static void showMoreDialog (Activity targetActivity, ImPageInfo itemInfo, long itemId) {
        // With no activity or page info there is nothing to build, so no dialog appears.
        if (targetActivity == null || itemInfo == null) {
            return;
        }
        // The sheet fills the screen width, sits at the bottom, and closes on an outside touch or
        // the back key.
        CommonDialog moreDialog =
                new CommonDialog.CustomDialogBuilder(targetActivity)
                        .setLayout(R.layout.tccl_dialog_report)
                        .setCancelOnTouchOutside(true)
                        .matchWidth()
                        .alignBottom()
                        .setCancelable(true)
                        .build();

        // Some bind methods return early on bad input, which leaves their row without a click
        // handler; the rows are still made visible below, so such a row shows but does nothing
        // when tapped.
        bindCancelButton(moreDialog);
        bindRemarkButton(targetActivity, moreDialog, itemInfo);
        bindReportButton(targetActivity, moreDialog, itemInfo);
        bindBlacklistButton(targetActivity, moreDialog, itemInfo);
        bindPersonalButton(targetActivity, moreDialog, itemId);
        bindPinButton(targetActivity, moreDialog, itemId);
        bindLikeButton(targetActivity, moreDialog, itemInfo, itemId);
        bindHideButton(targetActivity, moreDialog, itemInfo, itemId);
        moreDialog.getView(R.id.topLayout).setVisibility(View.VISIBLE);
        moreDialog.getView(R.id.btn_personal).setVisibility(View.VISIBLE);
        moreDialog.getView(R.id.btn_like).setVisibility(View.VISIBLE);
        moreDialog.getView(R.id.btn_hide).setVisibility(View.VISIBLE);
        moreDialog.show();
    }

    /**
     * 绑定取消按钮
     */
    private static void bindCancelButton(CommonDialog targetDialog) {
        RelativeLayout cancelButton = targetDialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> onCancelClick(targetDialog, view));
    }

    /**
     * 绑定黑名单按钮
     */
    private static void bindBlacklistButton(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo) {
        // Q decides both this label and which path onBlacklistClick takes. The label is not
        // refreshed after toggleBlacklist flips Q, because the click also dismisses this dialog.
        String statusText = itemInfo.getQ() ? "取消黑名单" : "加入黑名单";
        TextView statusLabel = targetDialog.getView(R.id.tv_black_status);
        statusLabel.setText(statusText);
        RelativeLayout blacklistButton = targetDialog.getView(R.id.btn_blacklist);
        blacklistButton.setOnClickListener(view -> onBlacklistClick(itemInfo, targetActivity, targetDialog, view));
    }

    /**
     * 绑定隐身按钮
     */
    private static void bindHideButton(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo, long itemId) {
        // itemId 0 passes this guard; only negative ids are rejected.
        if (targetActivity == null || targetDialog == null || itemInfo == null || itemId < 0) {
            AppLog.logFlow("详情页--设置隐身参数有null");
            return;
        }
        // The flag is read once, when the row is bound. onHideClick sets it to -1 after sending a
        // hide request, and the rebind in requestHide reads it again.
        int hideTemp = AppConfig.tempHideState;
        AppLog.logFlow("详情页--设置隐身参数= " + itemInfo.getT1() + "--设置隐身的用户ID= " + itemId + "_临时隐身状态= " + hideTemp);
        RelativeLayout hideButton = targetDialog.getView(R.id.btn_hide);
        TextView hideLabel = targetDialog.getView(R.id.txt_hide);
        // The hide action is offered when the user is not hidden or when the temporary flag tempHideState is
        // 0. A T1 value other than 0 or 1 leaves the previous listener in place.
        if (itemInfo.getT1() == 0 || hideTemp == 0) {
            hideLabel.setText(R.string.chat_hide_ta);
            // The drawable goes in the end slot of the label, and the hide action is gated on VIP
            // status in onHideClick. The same TextView is reused when the row is bound again, so
            // the unhide branch clears the drawable explicitly.
            hideLabel.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    targetActivity.getDrawable(R.mipmap.tccl_lib_vip_small_icon),
                    null);
            hideButton.setOnClickListener(view -> onHideClick(itemInfo, targetActivity, targetDialog, itemId, view));
        } else if (itemInfo.getT1() == 1) {
            hideLabel.setText(R.string.chat_unhide_ta);
            hideLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            hideButton.setOnClickListener(view -> onUnhideClick(targetActivity, targetDialog, itemInfo, itemId, view));
        }
    }

    /**
     * 绑定喜欢按钮
     */
    static void bindLikeButton(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo, long itemId) {
        // This method is package-private so that LikeCallback and UnlikeCallback can bind the row
        // again after a request succeeds.
        if (targetActivity == null || targetDialog == null || itemInfo == null || itemId < 0) {
            AppLog.logFlow("详情页--喜欢参数有null");
            return;
        }
        AppLog.logFlow("详情页--喜欢参数= " + itemInfo.getI1() + "--喜欢的用户ID= " + itemId);
        RelativeLayout likeButton = targetDialog.getView(R.id.btn_like);
        TextView likeLabel = targetDialog.getView(R.id.txt_like);
        // Only I1 == 0 offers like; 1 or any other value offers unlike.
        if (itemInfo.getI1() == 0) {
            likeLabel.setText(R.string.chat_like_ta);
            likeButton.setOnClickListener(view -> onLikeClick(itemId, targetActivity, itemInfo, targetDialog, view));
        } else {
            likeLabel.setText(R.string.chat_unlike_ta);
            likeButton.setOnClickListener(view -> onUnlikeClick(itemId, targetActivity, itemInfo, targetDialog, view));
        }
    }

    /**
     * 绑定个人主页按钮
     */
    private static void bindPersonalButton(Activity targetActivity, CommonDialog targetDialog, long itemId) {
        // A null targetDialog is not checked here, unlike in bindLikeButton and bindHideButton. An
        // id of 0 is accepted, while bindPinButton requires a positive id.
        if (targetActivity != null && itemId >= 0) {
            targetDialog.setOnClickListener(R.id.btn_personal,
                    view -> onPersonalClick(itemId, targetActivity, targetDialog, view));
        }
    }

    /**
     * 绑定备注按钮
     */
    private static void bindRemarkButton(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo) {
        // Nothing is checked before binding; onRemarkClick takes its user id from
        // AppConfig.chatMoreTargetId, so itemInfo is only used for its name.
        RelativeLayout remarkButton = targetDialog.getView(R.id.btn_remark);
        remarkButton.setOnClickListener(view -> onRemarkClick(targetDialog, targetActivity, itemInfo, view));
    }

    /**
     * 绑定举报按钮
     */
    private static void bindReportButton(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo) {
        RelativeLayout reportButton = targetDialog.getView(R.id.btn_report);
        reportButton.setOnClickListener(view -> onReportClick(targetDialog, itemInfo, targetActivity, view));
    }

    /**
     * 绑定置顶按钮
     */
    private static void bindPinButton(Activity targetActivity, CommonDialog targetDialog, long itemId) {
        // On this early return pinnedTv keeps its layout text and topLayout gets no listener,
        // although showMoreDialog still makes topLayout visible.
        if (targetActivity == null || itemId <= 0) {
            return;
        }
        // The pinned state is read once, when the row is bound; onPinClick only posts an event and
        // does not update this text.
        boolean isPinned = ConversationAppHelper.checkPinnedStatus(itemId);
        targetDialog.setText(R.id.pinnedTv, isPinned ? "取消置顶" : "置顶消息");
        targetDialog.setOnClickListener(R.id.topLayout, view -> onPinClick(itemId, targetDialog, view));
    }
    // 点击取消
    private static void onCancelClick(CommonDialog moreDialog, View view) {
        // Any exception thrown while dismissing is caught and printed, so a tap on cancel never
        // crashes the page.
        try {
            DialogManager.getInstance().dismissDialog(moreDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 点击拉黑
    private static void onBlacklistClick(ImPageInfo itemInfo, Activity targetActivity, CommonDialog targetDialog, View view) {
        // Removing from the blacklist sends the request at once, while adding first asks for
        // confirmation. Either way this dialog is dismissed right away, and the request or the
        // confirm dialog carries on against targetActivity.
        if (itemInfo.getQ()) {
            toggleBlacklist(targetActivity, targetDialog, itemInfo);
        } else {
            showBlacklistConfirm(targetActivity, targetDialog, itemInfo);
        }
        DialogManager.getInstance().dismissDialog(targetDialog);
    }

    // 开通VIP弹框回调后关闭弹窗
    private static void dismissDialog(CommonDialog targetDialog, int mode) {
        // This is used as the callback of the VIP dialog and closes the sheet for any mode value
        // it receives.
        DialogManager.getInstance().dismissDialog(targetDialog);
    }

    // 点击取消隐身
    private static void onUnhideClick(Activity targetActivity,
                                      CommonDialog targetDialog,
                                      ImPageInfo itemInfo,
                                      long itemId,
                                      View view) {
        // Status 2 is the value for which requestHide sets T1 back to 0.
        requestHide(targetActivity, targetDialog, itemInfo, itemId, 2);
    }

    // 点击隐身
    private static void onHideClick(ImPageInfo itemInfo,
                                    Activity targetActivity,
                                    CommonDialog targetDialog,
                                    long itemId,
                                    View view) {
        // The gate reads the VIP flags on itemInfo; either isSvipA or getVipA is enough.
        boolean isSvipOrVipUser = itemInfo.isSvipA() || itemInfo.getVipA();
        if (!isSvipOrVipUser) {
            AppLog.logDebug("设置隐身--弹出开通VIP弹框--是否svip--" + itemInfo.isSvipA() + "--是否vip= " + itemInfo.getVipA());
            VipCenterManager vipCenterManager = new VipCenterManager();
            // Non-VIP users get the VIP dialog instead of a hide request, and its callback only
            // closes this sheet.
            vipCenterManager.showOpenHideDialog(targetActivity, position -> dismissDialog(targetDialog, position));
        } else {
            requestHide(targetActivity, targetDialog, itemInfo, itemId, 1);
            // The flag is set as soon as the request is sent, not in its callback, so it changes
            // even if the request later fails.
            AppConfig.tempHideState = -1;
        }
    }

    // 点击喜欢
    private static void onLikeClick(long itemId,
                                    Activity targetActivity,
                                    ImPageInfo itemInfo,
                                    CommonDialog targetDialog,
                                    View view) {
        // Follow takes a list of ids; here it is a one-element list holding itemId, with an empty
        // string as the third argument.
        List<Long> likeIds = new ArrayList<>();
        likeIds.add(itemId);
        Follow followParams = new Follow(AppConfig3.INSTANCE.getUserId(), likeIds,"");
        // Only LikeCallback's onSuccess updates the row, so a failed request leaves I1 and the
        // label unchanged.
        ApiRequests.followUser(
                targetActivity,
                followParams,
                0,
                new LikeCallback(itemInfo, targetActivity, targetDialog, itemId));
    }

    // 点击取消喜欢
    private static void onUnlikeClick(long itemId,
                                      Activity targetActivity,
                                      ImPageInfo itemInfo,
                                      CommonDialog targetDialog,
                                      View view) {
        // Unfollowing takes a single id, unlike Follow's list.
        CancelFollow unfollowParams = new CancelFollow(AppConfig3.INSTANCE.getUserId(), itemId);
        ApiRequests.unfollowUser(
                targetActivity,
                unfollowParams,
                0,
                new UnlikeCallback(itemInfo, targetActivity, targetDialog, itemId));
    }

    // 点击个人主页
    private static void onPersonalClick(long itemId,
                                        Activity targetActivity,
                                        CommonDialog targetDialog,
                                        View view) {
        AppLog.logFlow("详情页--跳转个人主页id= " + itemId);
        // The sheet is dismissed after the navigation call, so it is closed whether or not the new
        // screen opens.
        MFGT.INSTANCE.gotoUserInfoActivity(targetActivity, itemId);
        DialogManager.getInstance().dismissDialog(targetDialog);
    }

    private static void gotoRemark(Activity targetActivity, ImPageInfo itemInfo, String remarkName) {
        // A null or empty remark from fetchFriendRemark becomes "" before it is passed on.
        String finalRemark = TextUtils.isEmpty(remarkName) ? "" : remarkName;
        // The target is the string AppConfig.chatMoreTargetId, passed as it is, with the fixed
        // value "0" as the last argument.
        MFGT.INSTANCE.gotoRemarkActivity(
                targetActivity,
                AppConfig.chatMoreTargetId,
                itemInfo.getTName(),
                finalRemark,
                "0");
    }
    /**
     * 点击备注，跳转到备注页面
     */
    private static void onRemarkClick(CommonDialog targetDialog,
                                      Activity targetActivity,
                                      ImPageInfo itemInfo,
                                      View view) {
        // The sheet is closed before the asynchronous remark lookup, so gotoRemark only needs the
        // activity and the page info.
        DialogManager.getInstance().dismissDialog(targetDialog);
        // The remark target is taken from AppConfig.chatMoreTargetId, not from itemId.
        long userId = CommonUtils.parseLongSafe(AppConfig.chatMoreTargetId);
        // The event is tracked before the lookup starts, so it is recorded even if the remark
        // screen never opens.
        AppUtil.trackEvent(targetActivity, "click_RemarkNickname_InMsgPage");
        // The lookup result arrives through the callback, and only then does the remark screen
        // open.
        ChatHelper.fetchFriendRemark(
                userId,
                itemInfo.getTName(),
                result -> gotoRemark(targetActivity, itemInfo, result));
    }
    // 点击举报
    private static void onReportClick(CommonDialog targetDialog,
                                      ImPageInfo itemInfo,
                                      Activity targetActivity,
                                      View view) {
        DialogManager.getInstance().dismissDialog(targetDialog);
        // TextUtils.isEmpty also treats a null report URL as empty, so both cases show the toast
        // and go no further.
        if (TextUtils.isEmpty(itemInfo.getReportH5())) {
            ToastUtils2.showMessage("举报异常，退出页面重新进入试试");
            return;
        }
        MFGT.INSTANCE.gotoReportWebView(
                targetActivity,
                itemInfo.getReportH5(),
                "举报",
                1);
    }
    // 点击置顶
    private static void onPinClick(long itemId, CommonDialog targetDialog, View view) {
        // Only the conversation id is posted; pinning or unpinning is left to whatever subscribes
        // to PinConversationEvent.
        EventBus.getDefault().post(new PinConversationEvent(itemId));
        DialogManager.getInstance().dismissDialog(targetDialog);
    }
    // 拉黑或取消拉黑
    private static void toggleBlacklist(Activity targetActivity,
                                        CommonDialog targetDialog,
                                        ImPageInfo itemInfo) {
        // The blacklist target comes from AppConfig.chatMoreTargetId, not from the dialog's itemId.
        long userId = CommonUtils.getMyUserIdLong();
        // The same addToBlacklist call is sent whether the row was labelled add or remove; which
        // message the user sees depends only on Q when the request succeeds.
        long targetId = CommonUtils.parseLongSafe(AppConfig.chatMoreTargetId);
        ApiRequests.addToBlacklist(
                targetActivity,
                userId,
                targetId,
                null,
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int any) {
                        // A failure only goes to the adapter, so Q, the toast and
                        // blacklistToggleState all stay unchanged.
                        super.onFail(msg, code, any);
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int any) {
                        super.onSuccess(object, msg, code, any);
                        // Q is flipped only here, after success. For example, Q = false becomes
                        // true and shows the message for joining the blacklist.
                        if (itemInfo.getQ()) {
                            itemInfo.setQ(false);
                            ToastUtils2.showMessage("已取消黑名单");
                            AppUtil.trackEvent(targetActivity, "click_RemoveBlacklist_InMsgPage");
                        } else {
                            itemInfo.setQ(true);
                            ToastUtils2.showMessage("已成功加入黑名单");
                            AppUtil.trackEvent(targetActivity, "click_AddToBlacklist_InMsgPage");
                        }
                        // blacklistToggleState is toggled between 0 and 1 on every success. Any other starting value
                        // becomes 1.
                        if (AppConfig.blacklistToggleState == 1) {
                            AppConfig.blacklistToggleState = 0;
                        } else {
                            AppConfig.blacklistToggleState = 1;
                        }
                    }
                });
    }

    private static void showBlacklistConfirm(Activity targetActivity, CommonDialog targetDialog, ImPageInfo itemInfo) {
        // The blacklist request runs from the exitLiveRoom callback of this confirm dialog;
        // openLiveRed does nothing.
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showCloseDialog(targetActivity,
                        "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                        "取消",
                        "确定",
                        new LiveRoomListener() {
                            @Override
                            public void exitLiveRoom() {
                                toggleBlacklist(targetActivity, targetDialog, itemInfo);
                            }

                            @Override
                            public void openLiveRed() {
                            }
                        });
    }

    // 请求隐身
    private static void requestHide(Activity activity, CommonDialog moreDialog, ImPageInfo itemInfo, long targetUserId, int status) {
        // The request carries the current user's id, the target id and a status, which is 1 from
        // onHideClick and 2 from onUnhideClick.
        HideRequest requestBody = new HideRequest(AppConfig3.INSTANCE.getUserId(), targetUserId, status);
        ApiRequests.updateStealth(requestBody, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                // Any status other than 2 marks the user as hidden (T1 = 1).
                if (status == 2) {
                    itemInfo.setT1(0);
                } else {
                    itemInfo.setT1(1);
                }
                // The row is bound again with the new T1 before the sheet is dismissed, and only
                // onSuccess is handled, so a failed request changes nothing.
                ChatMoreDialog.bindHideButton(activity, moreDialog, itemInfo, targetUserId);
                // ChatRefreshEvent is posted with no payload, so subscribers must reload the chat
                // state themselves.
                EventBus.getDefault().post(new ChatRefreshEvent());
                DialogManager.getInstance().dismissDialog(moreDialog);
            }
        });
    }
}
