/*
 * Runs chat-page actions that call the server or open dialogs, and reports each outcome in one of
 * two ways: through a ResultCallbackAdapter supplied by the caller, or as a ChatPageEventRsp
 * posted on the default EventBus by postChatEvent. In the posted event, the caller's `from` value
 * becomes the flag, so subscribers can tell which action replied. The room-user and
 * family-blacklist wrappers pass only code 0 on to the caller and show the server message as a
 * toast. Many methods fetch the top activity when called and return silently if it is missing or
 * invalid. The only instance state is the polling Disposable, which restartPolling replaces and
 * disposeRequest cancels, and the shared HelloDialog.
 */
package app.chat;

import org.greenrobot.eventbus.EventBus;
import app.message.MessageParser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.dialog.CommonDialog;
import dialog.CommonDialogFactory;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.update.VersionDialog;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.ToastUtils2;
import app.util.UserInfo2;

import com.blankj.utilcode.util.ActivityUtils;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.event.ChatPageEventRsp;

import io.reactivex.disposables.Disposable;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zyxd.fish.chat.data.bean.TipsBean;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.ActivityAboutApp;
import zyxd.ycm.live.ui.view.HelloDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.CustHelloListener;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

public abstract class BaseChatPresenter {
    /**
     * Handle of the current polling subscription. It is assigned only in restartPolling and stays
     * null until the first poll starts.
     */
    private Disposable disposable;
    /**
     * One greeting dialog per presenter, so sendQuickMessage can see whether it is already on
     * screen and refuse to open a second one.
     */
    protected HelloDialog helloDialog = new HelloDialog();

    /**
     * 查找下一个有未读消息的会话
     */
    public void findNextUnreadChat(String uid, int from) {
        // Scans the cached conversations and takes the first one that belongs to another user, has
        // unread messages and has an ID that parses to non-zero. Example: for cached entries user
        // 5 (0 unread), user 7 (3 unread), current uid, user 7 is chosen. The choice, or a
        // no-match reply, is posted to the main handler.
        List<IMConversation> dta = ConversationAppHelper.getCacheData();
        // An empty cache returns here without posting anything, so subscribers get no "no next
        // user" event in this case.
        if (dta.size() == 0) {
            AppLog.logPrint("获取下一个用户 null");
            return;
        }
        try {
            // The loop runs over a copy, so changes to the list during the scan cannot shift the
            // indexes. The original list is still what selectNextUser later edits.
            List<IMConversation> data = new ArrayList<>(dta);
            for (int i = 0; i < data.size(); i++) {
                IMConversation conversation = data.get(i);
                String cUserID = conversation.getC2cUserID();
                if (!TextUtils.equals(cUserID, uid)) {
                    if (conversation.getUnreadCount() <= 0) {
                        continue;
                    }
                    // A zero result means the user ID did not give a usable number, so that
                    // conversation is skipped even if it has unread messages.
                    long toUid = CommonUtils.parseIntOrZero(cUserID);
                    if (toUid == 0) {
                        continue;
                    }
                    // Returning right after posting ensures at most one conversation is selected
                    // per call.
                    ActivityStack.mainHandler.post(() -> selectNextUser(conversation, from, dta));
                    return;
                }
            }
            // Reached only when no conversation met all three conditions.
            ActivityStack.mainHandler.post(() -> selectNoNextUser(from));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen conversation with code 0, then removes it from the list obtained at the
     * start of findNextUnreadChat. This runs on the main handler, after the scan has finished.
     */
    private void selectNextUser(IMConversation conversation, int from, List<IMConversation> data) {
        AppLog.logFlow("获取下一个用户" + conversation.getC2cNickname());
        postChatEvent(conversation.getConversation(), "", 0, from);
        data.remove(conversation);
    }

    /**
     * Null data with code 0 is how subscribers learn there is no further unread chat for this
     * flag.
     */
    private void selectNoNextUser(int from) {
        AppLog.logFlow("下一个用户 无");
        postChatEvent(null, "", 0, from);
    }

    /**
     * Every room-user wrapper follows this shape. Only code 0 reaches the caller, with the
     * caller's from replacing the last argument. The server message is shown as a toast on success
     * and on failure alike. Failures never reach the caller, and the callback must be non-null
     * whenever code is 0.
     */
    public void applyRoomUserOption(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.applyRoomUserOpt(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Same forwarding rules as applyRoomUserOption; only the endpoint differs.
     */
    public void revokeRoomUserOption(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.revokeRoomUserOpt(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    public void queryRoomUserTarget(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.queryRoomUserTarget(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    // Unlike the sibling wrappers, the caller receives the target user ID taken
                    // from the request, not the server's data.
                    long targetUserId = param.getTargetUserId();
                    callback.onSuccess(targetUserId, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Same forwarding rules as applyRoomUserOption, used for the change request.
     */
    public void changeRoomUserOption(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.changeRoomUserOpt(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Same forwarding rules as applyRoomUserOption, used for the confirm request.
     */
    public void confirmRoomUserOption(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.confirmRoomUserOpt(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Same forwarding rules as applyRoomUserOption, used for the cancel request.
     */
    public void cancelRoomUserOption(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.cancelRoomUserOpt(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Stops polling. The field keeps the disposed handle, and a repeated call simply disposes it
     * again, which RxJava treats as a no-op.
     */
    public void disposeRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Turns every server answer into a chat event. Success carries the data and code; failure
     * posts null data with the failure code. Either way, from becomes the event flag.
     */
    protected ResultCallbackAdapter createCallback() {
        return new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int from) {
                super.onSuccess(data, msg, code, from);
                postChatEvent(data, msg, code, from);
            }

            @Override
            public void onFail(String msg, int code, int from) {
                super.onFail(msg, code, from);
                postChatEvent(null, msg, code, from);
            }
        };
    }

    /**
     * Any running request is disposed before a new one starts. Without this, two requests would
     * post duplicate chat events.
     */
    protected void restartPolling(int where) {
        // The previous subscription must be disposed before it is replaced. Otherwise the old one
        // could not be reached from disposeRequest any more.
        if (disposable != null) {
            disposable.dispose();
        }
        // Polling results reach the page only through EventBus, because the callback comes from
        // createCallback.
        disposable = ApiRequests.startPolling(where, 1, createCallback());
    }

    /**
     * Stores the fresh balance and the server-supplied values in several global holders, then
     * tells the caller it has finished. Success data is expected to be a UserMoney. There is no
     * onFail override, so a failed request never reaches the callback.
     */
    protected void refreshUserMoney(int from, ResultCallbackAdapter callback) {
        ApiRequests.getUserMoney(null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                UserMoney tmpUm = (UserMoney) data;
                UserMoneyManager.getInstance().setUserMoney(tmpUm);
                FamilyConfigCache.saveMyGold(tmpUm.getGold());
                // Server time is written to two places, AppConfig and UserInfo2, from the same
                // value.
                AppConfig.serverTime = tmpUm.getServerTime();
                UserInfo2.INSTANCE.setTimestamp(tmpUm.getServerTime());
                CacheData.INSTANCE.setIschattag(tmpUm.getChatTag());
                CacheData.INSTANCE.setWhoLookMeNum(tmpUm.getWhoLookMeNum());
                AppConfig3.INSTANCE.setFreeVideoTime(tmpUm.getFreeVideoTime());
                AppConfig3.INSTANCE.setFreeVideoGold(tmpUm.getFreeVideoGold());
                // The caller always gets the fixed values "success" and code 1, not the server's
                // message or code. It only learns that the refresh completed.
                callback.onSuccess("success", "success", 1, from);
            }
        });
    }

    protected void showSendPictureWarning(Activity act, String type, int from) {
        // The currently stored image tag is passed to the dialog, and the user's choice comes back
        // through onPictureTagChosen.
        new DialogHelper().showSendPictureWarring(act, type, CacheData.INSTANCE.getChat_img_tag(),
                tag -> onPictureTagChosen(from, tag));
    }

    /**
     * Tag 0 posts an event with code 2 and empty data, and stores nothing. Any other tag is stored
     * as text and posts nothing. For example, tag 3 stores "3".
     */
    private void onPictureTagChosen(int from, int tag) {
        if (tag == 0) {
            postChatEvent("", "", 2, from);
        } else {
            CacheData.INSTANCE.setChat_img_tag(String.valueOf(tag));
        }
    }

    /**
     * 邀请分享
     */
    public void shareInvite(SendInviteRequest request) {
        // The outcome is shown only as a toast: a fixed text for code 0, and the server message
        // otherwise. No event or callback reaches the page.
        ApiRequests.sendInvite(request, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int from) {
                super.onSuccess(data, msg, code, from);
                if (code == 0) {
                    AppUtil.showToast("分享成功");
                } else {
                    AppUtil.showToast(msg);
                }
            }

            @Override
            public void onFail(String msg, int code, int from) {
                super.onFail(msg, code, from);
                AppUtil.showToast(msg);
            }
        });
    }

    protected void markAsRead(String conversation) {
        int READ = 0;
        // The second argument is always 0 here, whatever the conversation.
        IMAgent.setRead(conversation, READ);
    }

    /**
     * Returns without action in three cases: there is no live top activity, the call comes within
     * 500 ms of a previous click according to isNotFastClick, or the greeting dialog is already
     * showing. The check order matters: a rejected fast click returns before the analytics event
     * is tracked.
     */
    protected void sendQuickMessage(MyHelloContentCfg cfg, String toid, int from) {
        Activity act = ActivityUtils.getTopActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        if (!CommonUtils.isNotFastClick(500)) {
            return;
        }
        Dialog helloDialog = this.helloDialog.getDialog();
        if (helloDialog != null && helloDialog.isShowing()) return;
        AppUtil.trackEvent(act, "click_SendQuickMessageBT_InMsgPage");
        this.helloDialog.show(act, cfg, new CustHelloListener() {
            @Override
            public void SendMessage2(String voiceId, String textId, String photoId) {
                AppLog.logDebug("发送自动打招呼信息--弹框回调");
                // The request has exactly one recipient, parsed from toid with parseLongSafe.
                List<Long> toids = new ArrayList<>();
                toids.add(CommonUtils.parseLongSafe(toid));
                SendChatUpHttpResultV2 sendChatUp = new SendChatUpHttpResultV2(CommonUtils.getMyUserId(), toids, voiceId, textId, 1, false, photoId);
                AppLog.logDebug("发送自动打招呼信息--参数= " + sendChatUp);
                ApiRequests.sendChatUp(sendChatUp, null, from, new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int any) {
                        super.onSuccess(data, msg, code, any);
                        // The event always uses code 2 and flag 18; the caller's from is passed
                        // only to the request. With no onFail override, a failed send posts
                        // nothing.
                        postChatEvent(data, msg, 2, 18);
                    }
                });
            }
        });
    }

    protected void openImPage(Object data, String toid) {
        Activity act = ActivityUtils.getTopActivity();
        // Returns silently when the top activity is invalid.
        if (CommonUtils.isActivityInvalid(act)) return;
        // Data must be an ImPageInfo. The peer ID is parsed with parseIntOrZero, so a non-numeric
        // toid reaches the dialog as 0.
        ChatMoreDialog.showMoreDialog(act, (ImPageInfo) data, CommonUtils.parseIntOrZero(toid));
    }

    public void showIntimacyTips(String nickname, int from, ResultCallbackAdapter callback) {
        Activity act = ActivityUtils.getTopActivity();
        if (CommonUtils.isActivityInvalid(act)) return;
        // Whatever the user picks in the dialog is handed on by notifyIntimacyChoice.
        new DialogHelper().showSendPictureIntimacyTips(act, nickname, "送礼物", "去聊天",
                tag -> notifyIntimacyChoice(callback, from, tag));
    }

    /**
     * The chosen tag is delivered as the code, with null data and null message. A null callback
     * drops the choice.
     */
    private static void notifyIntimacyChoice(ResultCallbackAdapter callback, int from, int tag) {
        if (callback != null) {
            callback.onSuccess(null, null, tag, from);
        }
    }

    /**
     * isBlacklisted only selects the success toast: true reports removal, false reports addition.
     * The request itself never receives the flag. Any failure shows one generic retry message.
     */
    public void toggleBlacklist(long toUid, boolean isBlacklisted) {
        ApiRequests.blacklistUser(ActivityUtils.getTopActivity(), CacheData.INSTANCE.getMUserId(), toUid, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                if (isBlacklisted) {
                    AppUtil.showToast("已取消黑名单");
                } else {
                    AppUtil.showToast("已成功加入黑名单");
                }
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                AppUtil.showToast("操作失败，请重新尝试");
            }
        });
    }

    protected void showCancelDialog(Activity act, String notice) {
        // A null or empty notice shows no dialog.
        if (TextUtils.isEmpty(notice)) return;
        CommonDialog.CustomDialogBuilder builder = new CommonDialog.CustomDialogBuilder(act);
        builder.setContentLayout(R.layout.tccl_dialog_close_live3);
        builder.setCancelable(true);
        CommonDialog dialog = builder.build();
        // If the builder returns no dialog, or the layout lacks the title view, the method stops
        // before showing anything.
        if (dialog == null) {
            return;
        }
        TextView msgView = (TextView) dialog.getView(R.id.tv_title);
        if (msgView == null) {
            return;
        }
        // Colours the first occurrence of the two-character marker red. The span runs from its
        // index to index plus 2; for example, a marker at index 5 colours characters 5 and 6.
        if (notice.contains("单个")) {
            SpannableString spannableString = new SpannableString(notice);
            int startIndex = notice.indexOf("单个");
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                    startIndex, startIndex + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            msgView.setText(spannableString);
        } else {
            msgView.setText(notice);
        }
        // Showing the dialog and attaching the cancel listener share one try block. An exception
        // there is logged rather than thrown, and it also skips attaching the listener.
        try {
            dialog.show();
            dialog.setOnClickListener(R.id.btn_cancel, view -> dismissDialog(dialog, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event in this class goes through here. The caller's from becomes the flag, so
     * subscribers filter on it together with the code.
     */
    protected void postChatEvent(Object data, String msg, int code, int from) {
        ChatPageEventRsp chatPageEventRsp = new ChatPageEventRsp();
        chatPageEventRsp.setMsg(msg);
        chatPageEventRsp.setCode(code);
        chatPageEventRsp.setData(data);
        chatPageEventRsp.setFlag(from);
        EventBus.getDefault().post(chatPageEventRsp);
    }

    /**
     * Dismissal is wrapped so that a failure while closing is logged instead of crashing the click
     * handler.
     */
    private static void dismissDialog(CommonDialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showCancelHideDialogOnTop(String button) {
        Activity act = ActivityUtils.getTopActivity();
        // Returns silently when the top activity is invalid.
        if (CommonUtils.isActivityInvalid(act)) return;
        new VipCenterManager().showCancelHideDialog(act, button);
    }

    /**
     * Results that are not a VersionInfo are ignored, and failures post nothing.
     */
    public void checkVersion(int type) { // type = 0 打开关于页面，其他值直接弹出更新框
        Activity act = ActivityUtils.getTopActivity();
        if (act == null) {
            return;
        }
        String versionName = AppInfo.getVersionName(act);
        // Device model and OS release come from Build. The remaining identifying strings are fixed
        // literals, and the version name is read from the top activity.
        new FindPresenter().checkVersion(act, new VersionCheck("uia_tccl_xiaomi", versionName, CacheData.INSTANCE.getMUserId(),
                        "com.tcchangliao.yikuo", Build.MODEL,
                        Build.VERSION.RELEASE, "4.0.0"),
                new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int from) {
                        super.onSuccess(object, msg, code, from);
                        if (object instanceof VersionInfo) {
                            VersionInfo versionInfo = (VersionInfo) object;
                            // The four version fields are copied into a raw map so they can travel
                            // as activity extras when the about page opens.
                            HashMap hashMap = new HashMap<>();
                            hashMap.put("code", versionInfo.getCode());
                            hashMap.put("desc", versionInfo.getDesc());
                            hashMap.put("url", versionInfo.getUrl());
                            hashMap.put("title", versionInfo.getTitle());
                            if (type == 0) {
                                CommonUtils.startActivityWithExtras(act, ActivityAboutApp.class, hashMap, false);
                            } else {
                                VersionDialog.show(act, versionInfo);
                            }
                        }
                    }
                });
    }

    /**
     * On code 0 this shows a fixed success toast and passes the request param back to the caller,
     * not the server data. Other codes and failures show the server message only.
     */
    public void removeFamilyBlack(FamilyBlackReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.removeFamilyBlack(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    AppUtil.showToast("操作成功");
                    callback.onSuccess(param, msg, code, from);
                } else {
                    AppUtil.showToast(msg);
                }
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                AppUtil.showToast(msg);
            }
        });
    }

    /**
     * On code 0 the caller receives the server data. The server message is shown through
     * ToastUtils2 for any code, while failures use AppUtil.showToast instead.
     */
    public void addFamilyBlack(FamilyBlackReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.addFamilyBlack(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(data, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                AppUtil.showToast(msg);
            }
        });
    }

    /**
     * Like removeFamilyBlack, this returns the request param to the caller on code 0. The toasts
     * follow the room-user pattern.
     */
    public void updateRoomUser(RoomUserOptReq param, ResultCallbackAdapter callback, int from) {
        ApiRequests.updateRoomUser(param, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int any) {
                super.onSuccess(data, msg, code, any);
                if (code == 0) {
                    callback.onSuccess(param, msg, code, from);
                }
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Expects a list of exactly three items in the order message, page info, peer ID; anything
     * else returns silently. If a guard is active and has not been shown today for this peer, the
     * user is asked to confirm first. Otherwise the gift message is sent at once.
     */
    public void handleGuardMessage(Object obj) {
        if (obj instanceof List<?>) {
            List<?> objects = (List<?>) obj;
            if (objects.size() != 3) return;
            V2TIMMessage message = (V2TIMMessage) objects.get(0);
            ImPageInfo info = (ImPageInfo) objects.get(1);
            String toid = (String) objects.get(2);
            if (info == null || TextUtils.isEmpty(toid)) return;
            GuardInfo guardInfo = info.getGuardInfo();
            if (guardInfo != null && !TextUtils.isEmpty(toid) && guardInfo.isGuarding() && !new GuardManager().
                    isGuardShownToday(CommonUtils.strToInt(toid))) {
                // The day count is read from the guard info and placed into the confirmation text.
                String content = "您已守护她" + guardInfo.getGuardDays() + "天，确认要继续守护吗？";
                CommonDialogFactory.getInstance().showConfirmDialog(ActivityStack.getFragmentActivity(), content,
                        result -> sendGiftIfConfirmed(message, info, toid, result));
            } else {
                sendGiftMessage(message, info, toid);
            }
        }
    }

    /**
     * Only a result of 1 proceeds to sending; any other answer drops the request.
     */
    private void sendGiftIfConfirmed(V2TIMMessage message, ImPageInfo info, String toid, int result) {
        if (result == 1) {
            sendGiftMessage(message, info, toid);
        }
    }

    protected void sendGiftMessage(V2TIMMessage message, ImPageInfo info, String toid) {
        // Stops if the message or page info is null, if the message does not parse to a TipsBean,
        // or if toid parses to 0.
        if (info == null || message == null) return;
        TipsBean tipsBean = MessageParser.parseTipsBean(message);
        if (tipsBean == null) return;
        int uid = CommonUtils.strToInt(toid);
        if (uid == 0) return;
        // Action 20 gives gift type 1, and every other action gives 2. For example, action 21
        // yields 2.
        int gtype = tipsBean.action == 20 ? 1 : 2;
        // Results from the guard dialog come back through sendDialogResult, which turns them into
        // chat events.
        CallBackObj callBackObj = this::sendDialogResult;
        Activity act = ActivityUtils.getTopActivity();
        if (CommonUtils.isActivityInvalid(act)) return;
        new GuardManager().onChatGuardInvite(act, uid, info.getPeerInfo(), tipsBean.viewGold, tipsBean.viewPrice, tipsBean.viewDays, tipsBean.goodsId, gtype, message, callBackObj);
    }

    /**
     * A non-null result is posted with code 2 and flag 9, whatever from started the flow. A null
     * result posts nothing.
     */
    private void sendDialogResult(Object result) {
        if (result != null) {
            postChatEvent(result, "", 2, 9);
        }
    }

    public void openGuardPage(ImPageInfo info, String toid) {
        Activity act = ActivityUtils.getTopActivity();
        // Needs a valid top activity, page info, a non-empty toid and guard info. If any of these
        // is missing, the method returns silently.
        if (CommonUtils.isActivityInvalid(act) || info == null || TextUtils.isEmpty(toid)) return;
        GuardInfo guardInfo = info.getGuardInfo();
        if (guardInfo == null) return;
        new GuardManager().bindChatGuardEntrance(act, guardInfo, CommonUtils.strToInt(toid), info.getPeerInfo());
    }

    protected void showGiftPanel(String toid, int from, ResultCallbackAdapter callback) {
        Activity act = ActivityUtils.getTopActivity();
        if (CommonUtils.isActivityInvalid(act)) return;
        // Passes the peer ID and the fixed value 24 to the guard manager.
        new GuardManager().refuseGuardRequest(act, CommonUtils.strToInt(toid), 24, result -> notifyIfConfirmed(callback, from, result));
    }

    /**
     * Only a result of 1 reaches the caller, with the fixed values "success" and code 1. The
     * callback must not be null.
     */
    private static void notifyIfConfirmed(ResultCallbackAdapter callback, int from, int result) {
        if (result == 1) {
            callback.onSuccess("success", "success", 1, from);
        }
    }

    protected void gotoAddHello() {
        // The click is reported before the activity check, so it is counted even when navigation
        // is skipped.
        CommonUtils.reportEvent("click_AddQuickMessageBT_InMsgPage");
        Activity act = ActivityUtils.getTopActivity();
        if (CommonUtils.isActivityInvalid(act)) return;
        MFGT.INSTANCE.gotoEditHelloAt(act);
    }
}
