/*
 * Tracks a single call through instant-messaging signaling, using static fields as the one shared
 * call state. initSignaling registers one signaling listener. For each new invitation it first
 * fetches the server time. CallMsgParser then parses the invite, handleNewInvitation filters it
 * (busy, stale, hung up, cancelled), and startCall opens the answer screen and passes the invite
 * to the chat manager. Cancel, timeout and reject events end the call only when they match the
 * tracked invite, and the end paths shown here run through releaseCall, which clears the user,
 * type and cached call info. onLogout detaches the listener so the next initSignaling builds a
 * fresh one.
 */
package call.signaling;

import app.chat.CallNotifier;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.call.TRTCHelper;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.eventbus.EventCalling;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.List;

import app.manager.ObjectCallbackHolder;
import app.manager.PhoneRingPlayer;
import app.manager.VoiceMediaManager;

import app.dynamic.event.CallEventMessage;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public abstract class CallFlowManager {
    private static String TAG = "视频通话流程_IM初始化流程_";
    /**
     * Invite ID of the latest cancellation. Together with cancelledFlag, it lets
     * handleNewInvitation drop an invite that was cancelled while its server-time request was
     * still pending.
     */
    public static String cancelInviterId;
    /**
     * Call type, taken from the invite's status or from the cached id_type string; releaseCall
     * resets it to 0.
     */
    private static int callType;
    /**
     * User ID of the other party. Empty means no call is tracked, which reopenCallPage and the
     * busy check in handleNewInvitation rely on.
     */
    private static String callUserId;
    /**
     * Stamped by the first initSignaling after start or logout. Invites and cancellations are
     * compared against a 3000 ms window from this time.
     */
    private static long callStartTime;
    /**
     * True only after setCallingUser and until releaseCall; it picks the page reopenCallPage opens
     * and the toast text in the signaling callbacks.
     */
    private static boolean isCaller;
    /**
     * Holds the signaling invite ID of the tracked incoming call, not a user ID. Empty means no
     * invite is tracked; cancel, timeout and reject events are matched against it.
     */
    public static String inviterId;
    private static boolean inviteAccepted;
    /**
     * 是否过期的邀请
     */
    public static boolean isOverdue;
    /**
     * Counts cancellations of invites other than the tracked one; it is only written to the log.
     */
    private static int busyCount;
    /**
     * The single listener this class registers; null before initSignaling runs and again after
     * onLogout.
     */
    private static V2TIMSignalingListener signalingListener;
    /**
     * Set when the tracked invite is cancelled or a hangup arrives; delayedHandleInvite consumes
     * and clears it to skip a deferred start.
     */
    private static boolean inviteCancelled;
    private static boolean delayedInvite;

    /**
     * Cleared at each new invitation and set on any cancellation, so it is true only if a cancel
     * arrived after the latest invitation.
     */
    private static boolean cancelledFlag;

    public static void onExit() {
        AppLog.logFlow(TAG + "EXIST");
        AppConfig.callActive = false;
        // Clearing the invite ID lets the next invitation pass the empty-inviterId checks in the
        // listener.
        inviterId = "";
        CallHeartbeat.stopHeartbeat();
        releaseCall();
    }

    /***
     * 设置正在通话中的用户
     */
    public static void setCallingUser(String userId) {
        // Marks this side as the caller, so reopenCallPage returns to the calling screen instead
        // of the answer screen.
        isCaller = true;
        App.Companion.getChatManager().markInCall();
        callUserId = userId;
    }

    /***
     * 回收通话资源
     */
    public static void releaseCall() {
        CallNotifier.getInstance().startRingtone(AppUtil.toInt(callUserId));
        isCaller = false;
        callType = 0;
        callUserId = "";
        App.Companion.getChatManager().release(); // every end of a call passes here: no longer in a call
        AppLog.logError(TAG + "回收资源");
        // Clearing the cached call info keeps the next initSignaling from reopening the answer
        // page for this call.
        CacheData.INSTANCE.setCallInfo("");
    }

    /**
     * 退出当前账号时
     */
    public static void onLogout() {
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊3");
        releaseCall();

        // Reset so that after the next login initSignaling starts a fresh 3-second window and no
        // old cancel suppresses a new invite.
        delayedInvite = false;
        inviteCancelled = false;
        callStartTime = 0;

        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊4");
        AppLog.logError(TAG + "移除来电就监听回收");
        // Detaching and nulling the listener makes initSignaling create and register a new one
        // after the next login.
        if (signalingListener != null) {
            AppLog.logError(TAG + "移除来电就监听");
            AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊5");
            App.Companion.getChatManager().release();
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
            App.Companion.getChatManager().release();
            signalingListener = null;
        }
    }

    /**
     * 重启通话界面
     */
    public static void reopenCallPage() {
        AppLog.logError(TAG + "重启电话接听页面 开始：" + callUserId + callType);
        // Nothing to reopen when no call party is tracked.
        if (TextUtils.isEmpty(callUserId)) {
            return;
        }
        try {
            AppLog.logError(TAG + "重启电话接听页面 调起");
            // Caller goes back to the calling screen and callee to the answer screen; launch
            // errors are printed and ignored.
            if (isCaller) {
                Intent intent = new Intent(Utils.getApp(), ActivityCall.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            } else {
                AppLog.logFlow(TAG + "启动AnswerActivity" + " callAgent1");
                Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 来电信息回调
     */
    private static final CallBackObj callback = new CallBackObj() {
        @Override
        public void onBack(Object obj) {
            AppLog.logFlow(TAG + "来电信息");
            initSignaling();
            if (!TextUtils.isEmpty(callUserId) && TextUtils.isEmpty(inviterId)) {
                String[] split = obj.toString().split("_");
                inviterId = split[0];
                callType = AppUtil.toInt(split[1]);
                AppLog.logFlow("通话心跳:类型c:" + callType);
                AppLog.logFlow(TAG + "startCall,mInvitedId:" + inviterId);
            }
        }
    };

    /**
     * 监听IM来电信息
     */
    public static void initSignaling() {
        // Only the first run after start or logout stamps the time, so the 3000 ms window used
        // elsewhere is measured from here.
        if (callStartTime == 0) {
            callStartTime = System.currentTimeMillis();
        }
        ObjectCallbackHolder.setObjectCallback(callback);
        // Cached call info is read as userId_type. Exactly two parts reopen the answer page:
        // '1001_1' sets callUserId '1001' and parses '1' for the type. Any other shape is ignored.
        String receiverId = CacheData.INSTANCE.getCallInfo();
        AppLog.logFlow(TAG + "入口，receiverId：" + receiverId);
        if (!TextUtils.isEmpty(receiverId)) {
            String[] split = receiverId.split("_");
            if (split.length == 2) {
                callUserId = split[0];
                callType = CommonUtils.parseIntOrZero(split[1]);
                restartAnswerPage(callUserId, callType);
            }
        }
        // An existing listener is removed and added again, so it is re-registered instead of being
        // rebuilt.
        if (signalingListener != null) {
            AppLog.logFlow(TAG + "已经初始化");
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
            V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
            return;
        } else {
            AppLog.logFlow(TAG + "初始化");
        }
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
        signalingListener = new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID,
                                               String inviter,
                                               String groupID,
                                               List<String> inviteeList,
                                               final String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                // Reset for each invitation, so only cancellations that arrive after this point
                // block it in handleNewInvitation.
                cancelledFlag = false;
                cancelInviterId = "";
                AppLog.logFlow(TAG + "onReceiveNewInvitation，inviteID：" + data);
                // Server time is fetched first so the invite's timestamp can be checked for
                // staleness; if the request fails, the invitation is not handled further here.
                ApiRequests.loadServerTime(null, 0, new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int oldInterfaceCode, int errorCode) {
                        super.onFail(msg, oldInterfaceCode, errorCode);
                    }

                    @Override
                    public void onSuccess(Object obj, String msg, int oldInterfaceCode, int errorCode) {
                        super.onSuccess(obj, msg, oldInterfaceCode, errorCode);
                        AppLog.logFlow("通话信令电话邀请3");
                        // Ignored while another invite is tracked, a call is active, or
                        // TRTCHelper.inRoom is set.
                        if (TextUtils.isEmpty(inviterId) && !AppConfig.callActive && !TRTCHelper.inRoom) {
                            CallInfo callInfo = CallMsgParser.parseInvite(data, inviter);
                            // During video dating, a parsed invite whose status is not 4 is
                            // declined and reported as a missed call instead of ringing; a null
                            // parse still goes on to handleNewInvitation.
                            if (BusinessHelper.inVideoDating() && callInfo != null && callInfo.getStatus() != 4) {
                                ApiRequests.sendMissedCallMessage(new LongLongRequest(CacheData.INSTANCE.getMUserId(), AppUtil.toLong(inviter)));
                                App.Companion.getChatManager().declineInvitation(inviter, inviteID);
                                App.Companion.getChatManager().clearInvitation();
                            } else {
                                // With no server-time response, sTime stays 0, which turns off the
                                // staleness check in handleNewInvitation.
                                long sTime = 0;
                                if (obj != null) {
                                    ServerTimeRes res = (ServerTimeRes) obj;
                                    sTime = res.getServerTime();
                                }
                                handleNewInvitation(inviteID, inviter, groupID, inviteeList, callInfo, data, sTime);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                // Recorded before the ID check, so an invite still waiting on its server-time
                // request is also dropped later.
                cancelledFlag = true;
                cancelInviterId = inviteID;
                // Only a cancel of the tracked invite ends the call; a cancel of any other invite
                // is only counted.
                if (TextUtils.equals(inviterId, inviteID)) {
                    inviteCancelled = true;
                    AppLog.logFlow(TAG + "onInvitationCancelled，2");
                    if (AppConfig.inCallFlow) {
                        if (isCaller) {
                            ToastUtils2.showMessage("已取消");
                            VoiceMediaManager.getInstance().stopRinging();
                        } else {
                            // The callee's toast is skipped within 3000 ms of callStartTime; a
                            // cancel 2000 ms after startup ends the call silently, one at 5000 ms
                            // shows the toast.
                            long durTime = System.currentTimeMillis() - callStartTime;
                            if (durTime > 3000) {
                                ToastUtils2.showMessage("对方已取消");
                                VoiceMediaManager.getInstance().stopRinging();
                            }
                        }
                    }
                    // Cache and invite ID are cleared before endCall, so a restart cannot reopen
                    // this call and the next invite is accepted.
                    CacheData.INSTANCE.setCallInfo("");
                    inviterId = "";
                    endCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInvitationCancelled");
                    App.Companion.getChatManager().onInvitationCancelled(inviteID, inviter, data);
                } else {
                    AppLog.logFlow(TAG + "onInvitationCancelled，通话中:" + inviter + "_" + (busyCount++));
                }
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                // Matched like a cancellation; the toast only appears while AppConfig.inCallFlow
                // is set, and its wording depends on isCaller.
                if (TextUtils.equals(inviterId, inviteID)) {
                    if (AppConfig.inCallFlow) {
                        if (!isCaller) {
                            ToastUtils2.showMessage("通话超时");
                        } else {
                            ToastUtils2.showMessage("对方未接听");
                        }
                    }
                    AppLog.logFlow(TAG + "onInvitationTimeout，2");
                    CacheData.INSTANCE.setCallInfo("");
                    inviterId = "";
                    endCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInvitationTimeout");
                    App.Companion.getChatManager().onInvitationTimeout(inviteID, inviteeList);
                } else {
                    AppLog.logFlow(TAG + "onInvitationTimeout，通话中");
                }
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                // Handled for any invite ID: it marks acceptance, clears cached call info so it is
                // not restored, forwards to the chat manager, posts a CallEventMessage for the
                // invitee, and stops ringing.
                super.onInviteeAccepted(inviteID, invitee, data);
                AppLog.logFlow(TAG + "onInviteeAccepted，inviteID：" + inviteID + "_inviter:" + invitee);
                inviteAccepted = true;
                CacheData.INSTANCE.setCallInfo("");
                AppLog.logFlow(TAG + "onInviteeAccepted，inviteID hasInvite：" + inviteID + "_inviter:" + invitee);
                PhoneRingPlayer.getInstance().resetRinging();
                App.Companion.getChatManager().onInviteeAccepted(inviteID, invitee, data);
                EventBus.getDefault().post(new CallEventMessage(invitee, 0));
                VoiceMediaManager.getInstance().stopRinging();
            }

            @Override
            public void onInviteeRejected(String inviteID, String inviter, String data) {
                super.onInviteeRejected(inviteID, inviter, data);
                // Unlike cancel and timeout, a rejection also ends the call when no invite ID is
                // tracked.
                if (TextUtils.isEmpty(inviterId) || TextUtils.equals(inviterId, inviteID)) {
                    AppLog.logFlow(TAG + "onInviteeRejected，2_" + AppConfig.inCallFlow);
                    if (AppConfig.inCallFlow) {
                        if (isCaller) {
                            ToastUtils2.showMessage("对方正忙，请稍后再试");
                            VoiceMediaManager.getInstance().stopRinging();
                        } else {
                            // In video dating the callee's rejection toast is skipped, but ringing
                            // still stops.
                            boolean isVideoDating = BusinessHelper.inVideoDating();
                            if (!isVideoDating) {
                                ToastUtils2.showMessage("已拒绝");
                            }
                            VoiceMediaManager.getInstance().stopRinging();
                        }
                    }
                    CacheData.INSTANCE.setCallInfo("");
                    inviterId = "";
                    endCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInviteeRejected");
                    App.Companion.getChatManager().onInviteeRejected(inviteID, inviter, data);
                } else {
                    AppLog.logFlow(TAG + "onInviteeRejected，通话中");
                }
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
    }

    private static void delayedHandleInvite(CallInfo callInfo,
                                            String inviteID,
                                            String inviter,
                                            String groupID,
                                            List<String> inviteeList,
                                            final String data) {
        // A cancel or hangup recorded during the 1000 ms delay drops this invite once and resets
        // the flag for the next invite.
        if (inviteCancelled) {
            inviteCancelled = false;
            return;
        }
        startCall(callInfo, inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Runs its checks in this order: unparsed invite, staleness, hangup, busy on a call screen,
     * cancelled while pending; only then can a 'videoCall' invite start.
     */
    private static void handleNewInvitation(String inviteID,
                                            String inviter,
                                            String groupID,
                                            List<String> inviteeList,
                                            CallInfo callInfo,
                                            final String data,
                                            long serverTime) {
        AppLog.logFlow(TAG + callInfo);
        if (callInfo == null) {
            AppLog.logFlow(TAG + "onReceiveNewInvitation，callBean == null");
            return;
        }
        AppLog.logFlow("onReceiveNewInvitation，inviteID,serverTime：" + serverTime + "_" + callInfo.getEndTime());
        isOverdue = false;
        // Both times are needed. The gap divided by 1000 is compared with 30: serverTime 100000
        // and end time 60000 give 40, so isOverdue is set. The invite itself still goes on.
        if (serverTime != 0 && callInfo.getEndTime() != 0) {
            long time = Math.abs((serverTime - callInfo.getEndTime()) / 1000);
            AppLog.logFlow("onReceiveNewInvitation，inviteID,通话时间差：" + time);
            if (time >= 30) {
                isOverdue = true;
            }
        }
        // An old-format hangup, or a positive call_end in the new format (stored as start time),
        // ends any call and suppresses a pending deferred start.
        if (callInfo.getChannelId().equals("hangup") || callInfo.getStartTime() > 0) {
            inviterId = "";
            inviteCancelled = true;
            ToastUtils2.showMessage("通话结束");
            AppLog.logFlow(TAG + "onReceiveNewInvitation，手动挂断电话");
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST hangup");
            endCall();
            return;
        }
        // While a call is tracked and the foreground activity is the answer or calling screen, a
        // new invite is ignored.
        if (!TextUtils.isEmpty(callUserId)) {
            Activity activity = ActivityStack.getFragmentActivity();
            String name = "";
            if (activity != null) {
                name = activity.getLocalClassName();
            }
            boolean isIn = !TextUtils.isEmpty(name) && (name.contains("AnswerActivity") || name.contains("ActivityCall"));
            if (isIn) {
                AppLog.logFlow(TAG + "onReceiveNewInvitation，正在通话中");
                return;
            }
        }
        // Drops an invite that was cancelled while its server-time request was pending.
        if (cancelledFlag && inviteID.equals(cancelInviterId)) {
            return;
        }

        // Only a 'videoCall' invite with no invite already tracked starts ringing; other channel
        // IDs have no effect here.
        if (TextUtils.equals("videoCall", callInfo.getChannelId())) {
            AppLog.logFlow(TAG + "onReceiveNewInvitation，videoCall:" + callInfo.getUrl());
            AppLog.logFlow(TAG + "onReceiveNewInvitation，Receiver");
            if (TextUtils.isEmpty(inviterId)) {
                AppLog.logFlow(TAG + "onReceiveNewInvitation，mInvitedId");
                callUserId = inviter;
                inviterId = inviteID;
                callType = callInfo.getStatus();
                AppLog.logFlow(TAG + "通话心跳:类型b：" + callType);
                // Within 3000 ms of callStartTime the start is deferred 1000 ms so a cancel that
                // arrives right after startup can suppress it. 2500 ms in means deferred; 4000 ms
                // starts at once.
                long durTime = System.currentTimeMillis() - callStartTime;
                if (durTime <= 3000) {
                    delayedInvite = true;
                    ActivityStack.mainHandler.postDelayed(() -> delayedHandleInvite(callInfo, inviteID, inviter, groupID, inviteeList, data), 1000);
                } else {
                    startCall(callInfo, inviteID, inviter, groupID, inviteeList, data);
                }
            }
        }
    }

    /**
     * 正式发起通话
     */
    private static void startCall(CallInfo callInfo,
                                  String inviteID,
                                  String inviter,
                                  String groupID,
                                  List<String> inviteeList,
                                  String data) {
        // Marks the call active before the page opens, so later invitations fail the check in
        // onReceiveNewInvitation; the chat manager hears of the invite only after the page is
        // launched.
        AppConfig.callActive = true;
        inviteAccepted = false;
        App.Companion.getChatManager().markInCall();
        String callingUserId = callUserId + "_" + callType;
        AppLog.logError(TAG + "那个家伙又来电话啦" + callingUserId);
        startAnswerPage(callInfo, inviter);
        App.Companion.getChatManager().onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * 重启接听页面
     */
    private static void restartAnswerPage(String inviteID, int callType) {
        // Restarts ringing and opens the answer page from cached data. The first argument is sent
        // as the user_id extra, and initSignaling passes the cached user ID there.
        PhoneRingPlayer.getInstance().resetRinging();
        VoiceMediaManager.getInstance().startRing();
        AppLog.logFlow(TAG + "启动AnswerActivity" + " callAgent2");
        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", inviteID);
        intent.putExtra("video_type", callType);
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getGenderFlag());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Set before the launch, so the call stays marked active even if startActivity throws.
            AppConfig.callActive = true;
            inviteAccepted = false;
            AppLog.logError(TAG + "重启电话接听");
            ActivityUtils.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike restartAnswerPage it leaves callActive alone, because startCall has already set it.
     */
    private static void startAnswerPage(CallInfo callInfo, String inviter) {
        PhoneRingPlayer.getInstance().resetRinging();
        VoiceMediaManager.getInstance().startRing();
        AppLog.logFlow(TAG + "启动AnswerActivity" + " callAgent3" + ":" + inviter);
        AppLog.logFlow(TAG + "RECEIVER_MSG_" + "启动AnswerActivity" + " callAgent3" + ":" + inviter);

        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", inviter);
        // The page gets the call type from the invite's status and a flag from getGenderFlag.
        intent.putExtra("video_type", callInfo.getStatus());
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getGenderFlag());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppLog.logError(TAG + "调起电话接听");
            ActivityUtils.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static int getGenderFlag() {
        // Returns 1 when the cached sex is 0 and 0 for any other value, e.g. sex 2 gives 0.
        return CacheData.INSTANCE.getMSex() == 0 ? 1 : 0;
    }

    /**
     * 结束通话并通知
     */
    public static void endCall() {
        // Ends from any state: clears the active flag, releases call state, resets ringing, then
        // posts an EventCalling with action type 6 for listening screens.
        AppConfig.callActive = false;
        releaseCall();
        PhoneRingPlayer.getInstance().resetRinging();
        EventCalling entity = new EventCalling();
        entity.setActionType(6);
        EventBus.getDefault().post(entity);
    }

    /**
     * 远程用户已离开
     */
    public static void onRemoteUserLeave(String userId) {
        // Only the tracked party leaving ends the call. After release callUserId is empty, so a
        // later leave for the same user does nothing.
        if (TextUtils.equals(userId, callUserId)) {//通话用户已退出
            AppLog.logError(TAG + "IM初始化流程_onRemoteUserLeaveRoom");
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST stopCall");
            endCall();
        }
    }
}
