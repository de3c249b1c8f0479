/*
 * Routes chat page events, chosen by an integer flag, to network requests, page launches, dialogs
 * and banner lookups. onChatPageEvent reads the flag, code, message text and payload from a
 * ChatPageEventRes. Many UI branches first check that the current top activity is still valid.
 * Request results go to callbacks from createCallback, and banner results are posted back through
 * postChatEvent with the same flag that asked for them. The web dialog, the family join helper and
 * the gift wall target live in fields across events, and disposeRequest releases the dialog and
 * the gift user.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat2.FamilyJoinHost;
import app.common.FamilyJoinHelper;
import app.dialog.BaseDialog;
import family.giftwall.GiftWallDialog;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.CommonUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.imsdk.message.IMMessageUtil;
import com.jaltavel.baselibrary.base.BaseDialogFragment;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.FamilyGiftUser;
import com.jaltavel.baselibrary.bean.FamilySimpleInfo;
import com.jaltavel.baselibrary.bean.GiftMsg;
import com.jaltavel.baselibrary.bean.GiftWallVOList;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendImMessageRequest;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.ChatPageEventRes;

import java.io.File;
import java.util.List;

import zyxd.fish.chat.base.BaseChatActivity;
import zyxd.fish.chat.data.bean.GiftVipSendRequest;
import zyxd.fish.chat.data.bean.MedalInviteData;
import zyxd.fish.chat.data.bean.MessageReadBean;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.web.WebDialog;

public class ChatEventHandler extends BaseChatPresenter {

    /**
     * Set by the family join and create-family flags and reused by the apply flag, which does
     * nothing while this is still null.
     */
    private FamilyJoinHelper chatMenu;
    /**
     * Holds at most one web dialog; opening a new one dismisses the old one first, and its dismiss
     * callback clears this field.
     */
    private WebDialog webDialog;

    /**
     * Chosen by the gift wall flag and read later by that request's success callback, so a newer
     * gift wall event replaces what a pending callback will show.
     */
    private FamilyGiftUser giftUser = null;
    /**
     * Set to -1 when the gift wall event carries no position text, and otherwise to the number
     * parsed from msg.
     */
    private int giftPosition = -1;

    /**
     * Pay results are passed here and dropped, because this handler does not act on them.
     */
    private static void ignoreResult(int result) {
    }
    // 页面事件分发
    public void onChatPageEvent(ChatPageEventRes res) {
        // The flag picks the action, and code and msg carry per-flag arguments such as a user id
        // written as text. Many branches cast the payload without an instanceof check, so callers
        // must pass the type each flag expects.
        int flag = res.getFlag();
        int code = res.getCode();
        String msg = res.getMsg();
        Object payload = res.getData();
        // The top activity is read once per event and may be null or finishing, which the UI
        // branches test with isActivityInvalid before they use it.
        Activity act = ActivityUtils.getTopActivity();
        switch (flag) {
            case 1: {
                // A payload that is not a Long sends 0 as the extra value, and msg is parsed into
                // the user id with parseLongSafe.
                long value = payload instanceof Long ? (Long) payload : 0L;
                ApiRequests.requestChatInfo(CommonUtils.parseLongSafe(res.getMsg()), null, flag, value, createCallback());
                break;
            }
            case 2:
                if (payload instanceof SendGift) {
                    ApiRequests.sendGift((SendGift) payload, null, flag, createCallback());
                }
                break;
            case 3:
                ApiRequests.sendImMessage((SendImMessageRequest) payload, null, flag, createCallback());
                break;
            case 4:
                if (!CommonUtils.isActivityInvalid(act)) {
                    // The image at path msg is compressed first; the resulting file is then posted
                    // back as a chat event with the same flag and msg through uploadImage.
                    AppUtil.compressImage(act, msg, (File file) -> uploadImage(msg, flag, file));
                }
                break;
            case 7:
                // 进入用户主页
                if (!CommonUtils.isActivityInvalid(act)) {
                    MFGT.INSTANCE.gotoUserInfoActivity(act, CommonUtils.parseLongSafe(msg));
                }
                break;
            case 8:
                // 跳转守护页
                openGuardPage((ImPageInfo) payload, msg);
                break;
            case 9:
                // 守护信息
                handleGuardMessage(payload);
                break;
            case 10:
                // 充值入口
                DialogUtil.showRechargeDialog();
                break;
            case 11:
                openImPage(payload, msg);
                break;

            case 12:
                if (!CommonUtils.isActivityInvalid(act)) {
                    AppUtil.jumpToMyWebPage(act, msg, "风险提示", false);
                }
                break;
            case 14:
                if (!CommonUtils.isActivityInvalid(act)) {
                    new VideoCallHelper().startVideoCall((AppCompatActivity) act, AppUtil.toLong(res.getMsg()));
                }
                break;
            case 15:
                // 聊天页广告
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD, list -> handleChatPageAd(list));
                break;
            case 16:
                restartPolling(flag);
                break;
            case 17:
                // 添加招呼页面
                gotoAddHello();
                break;
            case 18:
                // 通用打招呼
                sendQuickMessage((MyHelloContentCfg) payload, msg, flag);
                break;
            case 19:
                // 标记已读
                markAsRead(msg);
                break;
            case 20:
                if (!CommonUtils.isActivityInvalid(act)) {
                    AppUtil.showRefuseDialog(act, msg);
                }
                break;
            case 21:
                if (!CommonUtils.isActivityInvalid(act)) {
                    showSendPictureWarning(act, msg, flag);
                }
                break;
            case 22:
                // 亲密度提示
                showIntimacyTips(msg, flag, createCallback());
                break;
            case 23:
                if (!CommonUtils.isActivityInvalid(act)) {
                    new DialogHelper().showForbidView(act, msg);
                }
                break;
            case 28:
                // The dialog's callback posts an empty event carrying flag 28 back to the page.
                GiftForbidDialogHelper.showForbidGiftDialog(() -> sendAdRequest(flag));
                break;
            case 29:
                // 跳转VIP
                if (!CommonUtils.isActivityInvalid(act)) {
                    CommonUtils.startClassActivity(act, VipActivity.class, false);
                }
                break;
            case 54:
                // 刷新钱包
                refreshUserMoney(flag, createCallback());
                break;
            case 32:
                showGiftPanel(msg, flag, createCallback());
                break;
            case 33:
                // IM初始化
                ImLoginHelper.initImAfterLogin();
                break;
            case 34:
                if (!CommonUtils.isActivityInvalid(act)) {
                    showCancelDialog(act, msg);
                }
                break;
            case 35:
                // 顶部banner滚动，code为0时停止
                if (code == 0) {
                    // 停止滚动
                    ScreenBannerScroller2.resetScrolling();
                } else {
                    // 开始滚动
                    if (!CommonUtils.isActivityInvalid(act)) {
                        // When code is nonzero, the payload must be the HorizontalScrollView to
                        // scroll.
                        ScreenBannerScroller2.startScroll(act, (HorizontalScrollView) payload, false);
                    }
                }
                break;
            case 40:
                // 跳转防骗
                if (!CommonUtils.isActivityInvalid(act)) {
                    AppUtil.jumpToMyWebPage(act, msg, "防骗指南", false);
                }
                break;
            case 41:
                AppLog.logPrint("点击亲密度图标4");
                ApiRequests.requestIntimacyInfo(CommonUtils.parseLongSafe(msg), null, flag, createCallback());
                break;
            case 42:
                // 亲密度规则网页
                if (!CommonUtils.isActivityInvalid(act)) {
                    AppUtil.jumpToMyWebPageUserId(act, msg, "亲密度规则", false);
                }
                break;
            case 43:
                ApiRequests.requestScrollInfo(null, flag, createCallback());
                break;
            case 45:
                if (payload instanceof ImQuestionRequest) {
                    ApiRequests.sendImQuestion((ImQuestionRequest) payload, null, flag, createCallback());
                }
                break;
            case 46:
                // 找下一个有消息的人
                findNextUnreadChat(msg, flag);
                break;
            case 48:
                if (code > 0 && !TextUtils.isEmpty(msg)) {
                }
                break;
            case 49:
                showCancelHideDialogOnTop(msg);
                break;
            case 51:
                if (!CommonUtils.isActivityInvalid(act)) {
                    AppUtil.jumpToMyWebPageUserId(act, msg, "", false);
                }
                break;
            case 52:
                // 显示网页弹窗
                if (!CommonUtils.isActivityInvalid(act)) {
                    // Any web dialog that is already open is closed first, so only one is ever
                    // shown.
                    dismissWebDialog();
                    webDialog = new WebDialog();
                    webDialog.setUrl(msg);
                    if (payload != null) {
                        // If the payload is not an Integer, the cast throws and mode 0 is used
                        // instead; a null payload skips this block and keeps the dialog's own
                        // default mode.
                        try {
                            webDialog.setDisplayMode((int) payload);
                        } catch (Exception e) {
                            webDialog.setDisplayMode(0);
                        }
                    }
                    webDialog.setDismissCallback(new BaseDialogFragment.SimpleDialogCallback() {
                        @Override
                        public void onDismissed() {
                            // On dismissal over a chat activity, that activity's density
                            // adaptation is applied again. The field is then cleared so
                            // dismissWebDialog will not touch a dialog that is already closed.
                            if (act instanceof BaseChatActivity) {
                                ((BaseChatActivity) act).adaptDensity();
                            }
                            webDialog = null;
                        }
                    });
                    // act is cast to AppCompatActivity to reach its fragment manager.
                    webDialog.showCommon(((AppCompatActivity) act).getSupportFragmentManager());
                }
                break;
            case 55:
                // 发送真心话
                ApiRequests.sendTrueWord((TrueWordRequest) payload, null, flag, createCallback());
                break;
            // A missing or non-Integer payload checks the version with 0.
            case 56:
                // 检查版本
                if (payload instanceof Integer) {
                    checkVersion((Integer) payload);
                } else {
                    checkVersion(0);
                }
                break;
            case 57:
                // 跳入客服中心
                AppUtil.startCustomerWeb(act);
                break;
            case 58:
                // 跳入真人认证页面
                AppLaunchHelper.launchRealAuth(act);
                break;
            case 59:
                // 跳入实名认证页面
                AppLaunchHelper.launchRealNameAuth(act);
                break;

            case 60:
                if (payload instanceof GiftVipSendRequest) {
                    GiftVipSendRequest data = (GiftVipSendRequest) payload;
                    // The payload supplies the id, type and target user, and the pay result that
                    // comes back is ignored.
                    PayRouter.dispatchPayResult(act, data.getId(), data.getType(), data.getTargetUser(), (payResult) -> ignoreResult(payResult));
                }
                break;
            case 61:
                MFGT.INSTANCE.gotoWebAgentActivity(act, 8);
                break;
            case 62:
                // 打开纪念墙
                Bundle bundleMemory = new Bundle();
                // The payload must be a non-null Long user id, because unboxing null throws.
                bundleMemory.putLong("key_user_id", (Long) payload);
                ActivityUtils.startActivity(bundleMemory, MemorialWallActivity.class);
                break;
            case 63:
                // 勋章详情
                MedalInviteData medalData = (MedalInviteData) payload;
                // The wish list is requested for the current user and the medal's user. Medal
                // details open only when the result is a MemorialWall.
                ApiRequests.requestWishList(new WishListRequest(CacheData.INSTANCE.getMUserId(), medalData.getUserId()), new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        if (data instanceof MemorialWall) {
                            AppLaunchHelper.launchMedalDetails(medalData, (MemorialWall) data);
                        }
                    }
                });
                break;
            case 64: {
                // 请求礼物墙配置
                if (TextUtils.isEmpty(msg)) {
                    giftPosition = -1;
                } else {
                    // Non-empty position text is converted with AppUtil.toInt.
                    giftPosition = AppUtil.toInt(msg);
                }
                long giftId = 0L;
                // Cleared before each request so a sender from an earlier event cannot carry over.
                giftUser = null;
                // The first sender of a GiftMsg is kept in a field for the success callback. When
                // the list is empty or null, or no GiftMsg is given, giftUser stays null.
                if (payload instanceof GiftMsg) {
                    GiftMsg giftMsg = (GiftMsg) payload;
                    List<FamilyGiftUser> list = giftMsg.getSendGiftUserList();
                    if (list != null && !list.isEmpty()) {
                        giftUser = list.get(0);
                    }
                    giftId = giftMsg.getGiftId();
                } else {
                    // Without a GiftMsg, the payload must be the gift id as a non-null Long.
                    giftId = (Long) payload;
                }
                ApiRequests.requestGiftWall(giftId, new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        if (data instanceof GiftWallVOList) {
                            GiftWallVOList wallConfig = (GiftWallVOList) data;
                            // A returned config whose gift id is 0 shows nothing.
                            if (wallConfig.getGiftId() != 0) {
                                // giftUser and giftPosition are read from the fields when the
                                // callback runs, not when the request was sent.
                                BusinessHelper.INSTANCE.showMemorialGiftSendDialog(wallConfig, giftUser, null, giftPosition);
                            }
                        }
                    }
                });
                break;
            }
            case 65:
                // 家族入群
                if (act instanceof FamilyJoinHost) {
                    // The top activity must also be a FamilyJoinHost, and the helper is kept in
                    // chatMenu for a later apply event with flag 72.
                    chatMenu = new FamilyJoinHelper(act, (FamilyJoinHost) act, createCallback());
                    chatMenu.joinFamily(CommonUtils.parseLongSafe(msg), flag, false);
                }
                break;
            case 71:
                // 创建家族
                if (act instanceof FamilyJoinHost) {
                    chatMenu = new FamilyJoinHelper(act, (FamilyJoinHost) act, createCallback());
                    chatMenu.createFamily();
                }
                break;
            case 72:
                // 家族申请的处理回调
                if (chatMenu != null && payload instanceof List) {
                    // Applying only does something after a join or create event has set chatMenu.
                    chatMenu.sendApply((List) payload, "", null);
                }
                break;
            case 73:
                // 礼物墙弹窗
                FamilyGiftUser giftUser = (FamilyGiftUser) payload;
                // act must be a BaseSimpleActivity, which keeps the shown dialog through
                // addDialog. The local giftUser here hides the field and leaves it unchanged.
                BaseSimpleActivity activity = (BaseSimpleActivity) act;
                BaseDialog dialog = new GiftWallDialog(activity, giftUser);
                dialog.show();
                activity.addDialog(dialog);
                break;
            case 74:
                // 解除家族黑名单
                removeFamilyBlack((FamilyBlackReq) payload, createCallback(), flag);
                break;
            case 75:
                // 家族拉黑
                addFamilyBlack((FamilyBlackReq) payload, createCallback(), flag);
                break;
            case 76:
                // 分享语音房
                new DialogHelper().showShareLantaRenDialog((FamilySimpleInfo) payload, act, new CallbackInt() {
                    @Override
                    public void onBack(int type) {
                        if (type == 1) {
                            // Sharing happens only for choice type 1, and the family id fills both
                            // id slots of the invite request.
                            long familyId = ((FamilySimpleInfo) payload).getId();
                            SendInviteRequest shareInfo = new SendInviteRequest(CacheData.INSTANCE.getMUserId(),
                                    familyId, null, null, familyId);
                            shareInvite(shareInfo);
                        }
                    }
                });
                break;
            case 77:
                RoomUserOptReq optReq = (RoomUserOptReq) payload;
                int optType = optReq.getOptType();
                // optType 0 updates the room user, and any other value cancels the option.
                if (optType == 0) {
                    updateRoomUser(optReq, createCallback(), flag);
                } else {
                    cancelRoomUserOption(optReq, createCallback(), flag);
                }
                break;
            case 78:
                RoomUserOptReq optReq2 = (RoomUserOptReq) payload;
                // optType 0 takes the revoke branch, and every other value takes the confirm
                // branch.
                int optType2 = optReq2.getOptType();
                if (optType2 == 0) {
                    // 撤回
                    revokeRoomUserOption(optReq2, createCallback(), flag);
                } else {
                    // 确认
                    confirmRoomUserOption(optReq2, createCallback(), flag);
                }
                break;
            case 79:
                // 查询用户状态
                RoomUserOptReq optReq3 = (RoomUserOptReq) payload;
                queryRoomUserTarget(optReq3, createCallback(), flag);
                break;
            case 80:
                RoomUserOptReq optReq4 = (RoomUserOptReq) payload;
                int optType4 = optReq4.getOptType();
                // optType 0 changes the option, and any other value applies for it.
                if (optType4 == 0) {
                    changeRoomUserOption(optReq4, createCallback(), flag);
                } else {
                    applyRoomUserOption(optReq4, createCallback(), flag);
                }
                break;

            case 81:
                // 语音房广告
                BannerInitData.getInstance().getBannerInfo(BannerLocation.VOICE_ROOM, list -> handleLantaRenAd(list));
                break;
            case 69:
                // Family banners are posted back with flag 69; flag 82 below does the same for a
                // second family banner location.
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY, list -> handleFamilyAd(list));
                break;

            case 82:
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY2, list -> handleFamilyAd2(list));
                break;

            case 70:
                // 举报
                if (!CommonUtils.isActivityInvalid(act)) {
                    // The payload must be a non-null Integer, which is passed on to the report
                    // page.
                    MFGT.INSTANCE.gotoReportWebView(act, msg, "举报", (Integer) payload);
                }
                break;
            case 68:
                // 是否拉黑
                boolean isBlack = (boolean) payload;
                // The payload must be a Boolean, and msg is the other user's id.
                toggleBlacklist(CommonUtils.parseLongSafe(msg), isBlack);
                break;
            case 67:
                // 喜欢用户或者取消
                boolean isLike = (boolean) payload;
                long otherUserId = CommonUtils.parseLongSafe(msg);
                BusinessHelper.INSTANCE.userLike(act, isLike, otherUserId, createCallback(), flag);
                break;
            case 66:
                // 标记群消息已读
                if (payload instanceof MessageReadBean) {
                    // With a MessageReadBean payload its seq is passed along when the group msg is
                    // marked read; otherwise only the group id is passed.
                    IMMessageUtil.setReadGroup(msg, ((MessageReadBean) payload).getSeq());
                } else {
                    IMMessageUtil.setReadGroup(msg);
                }
                break;
        }
    }

    // 释放网页弹窗与送礼用户引用
    @Override
    public void disposeRequest() {
        // The parent's cleanup runs first, then the web dialog is closed and the gift user
        // cleared; chatMenu is kept.
        super.disposeRequest();

        dismissWebDialog();

        giftUser = null;
        webDialog = null;
    }

    public void dismissWebDialog() {
        if (webDialog != null) {
            // The field is cleared after dismiss so a second call does nothing.
            webDialog.dismiss();
            webDialog = null;
        }
    }

    private void uploadImage(String uploadUri, int flag, File file) {
        // The compressed file becomes the payload and the original path the message, posted with
        // code 0 and the caller's flag.
        postChatEvent(file, uploadUri, 0, flag);
    }

    private void handleChatPageAd(List banners) {
        // 聊天页广告
        if (banners != null && !banners.isEmpty()) {
            // A null or empty list posts nothing, so the page gets no event; flag 15 marks this as
            // the chat page ad.
            postChatEvent(banners, "", 0, 15);
        }
    }

    /**
     * 语音房广告
     */
    private void handleLantaRenAd(List banners) {
        if (banners != null && !banners.isEmpty()) {
            // The voice room banners are posted back under flag 81, the same flag that requested
            // them.
            postChatEvent(banners, "", 0, 81);
        }
    }

    private void handleFamilyAd(List banners) {
        if (banners != null && !banners.isEmpty()) {
            postChatEvent(banners, "", 0, 69);
        }
    }

    private void handleFamilyAd2(List banners) {
        if (banners != null && !banners.isEmpty()) {
            postChatEvent(banners, "", 0, 82);
        }
    }

    private void sendAdRequest(int flag) {
        // Posts an event that carries only the flag, with no payload and an empty message.
        postChatEvent(null, "", 0, flag);
    }
}
