/*
 * Turns call signalling carried in custom C2C messages into call events and reacts to those
 * events. parse checks a conversation's last message, drops it once it is 30 seconds old, and
 * hands its bytes to parseContent. parseContent decodes the JSON and dispatches an EventCallData
 * through EventCallbackHolder. acceptCallEvent handles such events: action 1 starts an incoming
 * call through doCall, and other actions go to doAction only for the user recorded as currently in
 * the call. State is shared through static fields here and in AppConfig, IMAgent and UserInfo2;
 * doCall resets the per-call flags that doAction reads.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.manager.ActivityTracker;
import app.manager.EventCallbackHolder;
import app.manager.PhoneRingPlayer;
import app.dynamic.event.CallEventMessage;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.ToastUtils2;
import app.util.UserInfo2;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.jaltavel.baselibrary.bean.CallBaseInfo;
import com.jaltavel.baselibrary.eventbus.EventCallData;
import com.jaltavel.baselibrary.eventbus.EventCalling;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.AnswerActivity;

/**
 * 来电消息处理
 */

public class CallComing {

    private static final String TAG = "来电消息处理：";
    /**
     * Set by doCall when the app is in the background, so the incoming call can be shown later.
     * Cleared on a foreground start, cancel, timeout or call end.
     */
    public static EventCallData backgroundCallInfo = null;
    /**
     * Flags that make each of these toasts show once per call: doAction sets a flag to 1 after
     * showing its toast, and doCall resets all four to 0.
     */
    private static int ouTimeState = 0;
    private static int refuseState = 0;
    private static int cancelState = 0;
    private static int callFinishState = 0;


    public static void acceptCallEvent(Activity activity, EventCallData info) {
        AppLog.logFlow(TAG + "处理通话信息");
        if (info == null) {
            AppLog.logFlow(TAG + "info null");
            return;
        }
        String id = info.getId();
        if (TextUtils.isEmpty(id)) {
            AppLog.logFlow(TAG + "userId empty");
            return;
        }
        // Action 1 (incoming call) is accepted from any sender while it is fresh; every other
        // action must come from currentCallUserId, which doCall records.
        if (info.getActionType() == 1) {
            AppLog.logFlow(TAG + "来电了");
            if (!isOutCallTime(info.getTimeStamp())) {
                doCall(activity, info);
            } else {
                AppLog.logFlow(TAG + "来电已经超时");
            }
        } else if (id.equals(AppConfig.currentCallUserId)) {
            AppLog.logFlow(TAG + "处理电话操作");
            doAction(info);
        } else {
            AppLog.logFlow(TAG + "非电话中用户，不操作:" + AppConfig.currentCallUserId + "_" + id);
        }
    }

    /**
     * 电话操作处理
     *
     * @param info
     */
    private static void doAction(EventCallData info) {
        int type = info.getActionType();
        // 忙线中
        if (type == 7) {
            PhoneRingPlayer.getInstance().resetRinging();
            AppLog.logFlow(TAG + "忙线中");
            UserInfo2.instance.setNotifyCallingInfo("");
            return;
        }
        // 取消
        if (type == 2) {
            backgroundCallInfo = null;
            IMAgent.callingType = 0;
            PhoneRingPlayer.getInstance().resetRinging();
            UserInfo2.instance.setNotifyCallingInfo("");
            AppLog.logFlow("已取消");
            // The first check moves inCallState from 1 to 2, so the second check cannot also pass
            // in the same event; at most one cancel toast appears.
            if (AppConfig.inCallState == 1) {
                AppConfig.inCallState = 2;
                ToastUtils2.showMessage("已取消");
            }
            if (AppConfig.inCallState == 0 && cancelState == 0) {
                cancelState = 1;
                ToastUtils2.showMessage("对方已取消");
            }
        }
        // 接通
        if (type == 3) {
            // Connected: clears the ringing flag and posts a CallEventMessage with the peer id and
            // 0.
            AppConfig.callingFlag = false;
            PhoneRingPlayer.getInstance().resetRinging();
            EventBus.getDefault().post(new CallEventMessage(info.getId(), 0));
        }
        // 拒绝
        if (type == 4) {
            IMAgent.callingType = 0;
            UserInfo2.instance.setNotifyCallingInfo("");
            PhoneRingPlayer.getInstance().resetRinging();
            AppLog.logFlow("已拒绝");
            // Same pattern as cancel: refuseStatus 1 becomes 2 with a local toast; otherwise a
            // busy toast shows once through refuseState.
            if (AppConfig.refuseStatus == 1) {
                AppConfig.refuseStatus = 2;
                ToastUtils2.showMessage("已拒绝");
            }
            if (AppConfig.refuseStatus == 0 && refuseState == 0) {
                refuseState = 1;
                ToastUtils2.showMessage("对方正忙，请稍后再试");
            }
        }
        // 超时
        if (type == 5) {
            IMAgent.callingType = 0;
            backgroundCallInfo = null;
            UserInfo2.instance.setNotifyCallingInfo("");
            PhoneRingPlayer.getInstance().resetRinging();
            if (ouTimeState == 0) {
                ouTimeState = 1;
                ToastUtils2.showMessage("通话超时");
            }
        }
        // 通话结束
        if (type == 6) {
            AppLog.logFlow(TAG + "通话结束");
            UserInfo2.instance.setNotifyCallingInfo("");
            IMAgent.callingType = 0;
            PhoneRingPlayer.getInstance().resetRinging();
            backgroundCallInfo = null;
            // The call timer and active flag are reset only on the first end event of a call,
            // together with the toast.
            if (callFinishState == 0) {
                callFinishState = 1;
                IMAgent.callingType = 0;
                AppConfig.callSeconds = 0;
                AppConfig.callActive = false;
                ToastUtils2.showMessage("通话结束");
            }
        }

        // Every action except busy reaches here and posts its type as an EventCalling for
        // subscribers.
        AppLog.logError(">>>>>>>>>>>>异常挂断TEST EventCalling" + type);
        EventCalling e2c = new EventCalling();
        e2c.setActionType(type);
        EventBus.getDefault().post(e2c);
    }

    /**
     * 处理来电
     *
     * @param activity
     * @param info
     */
    private static void doCall(Activity activity, EventCallData info) {
        // 正在通话中|设置了忙线中功能，不再响应
        if (ActivityTracker.isInCall() || AppConfig.busy) {
            // A call that is active or a busy setting drops the new call without touching any
            // state.
            AppLog.logFlow(TAG + "正在通话中");
            return;
        }
        // Flags are reset before the activity check, so they are cleared for the new call even
        // when no screen can be opened.
        ouTimeState = 0;
        refuseState = 0;
        cancelState = 0;
        callFinishState = 0;
        AppConfig.inCallState = 0;
        AppConfig.refuseStatus = 0;
        // Returns before isCalling and callingFlag are set, so a missing activity leaves the call
        // unmarked.
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow(TAG + "启动通话界面:activity=null");
            return;
        }
        IMAgent.isCalling = true;
        AppConfig.callingFlag = true;
        AppLog.logFlow(TAG + "启动AnswerActivity call");
        // The intent is started only while the app is in the foreground; otherwise this method
        // records backgroundCallInfo. currentCallUserId is recorded in both cases.
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("user_avatar", info.getIcon());
        intent.putExtra("user_nick", info.getName());
        intent.putExtra("user_id", info.getId());
        intent.putExtra("video_type", info.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        // The gender extra is the opposite of the user's own: own sex 0 gives 1, anything else
        // gives 0.
        intent.putExtra("gender", CacheData.INSTANCE.getMSex() == 0 ? 1 : 0);
        try {
            if (!ActivityTracker.isAppForeground()) {
                backgroundCallInfo = info;
                AppLog.logFlow(TAG + "启动通话界面:后台");
            } else {
                backgroundCallInfo = null;
                activity.startActivity(intent);
            }
            AppLog.logFlow(TAG + "启动通话界面");
            // If startActivity throws, the catch skips this, and later actions from this caller
            // fail acceptCallEvent's id check.
            AppConfig.currentCallUserId = info.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断来电是否过期
     */
    public static boolean isOutCallTime(long timeStamp) {
        long nowTime = System.currentTimeMillis();
        // 10位为秒级时间戳
        boolean isTenSecond = String.valueOf(timeStamp).length() == 10;
        if (isTenSecond) {
            nowTime = nowTime / 1000;
        }
        return (nowTime - timeStamp >= (isTenSecond ? 30L : 30000L));
    }

    /**
     * 如果消息过期也丢弃
     *
     * @param conversation
     * @param type
     */
    public static void parse(Conversation conversation, int type) {
        // Each missing piece (ids, name, last message, elements) ends the parse silently.
        if (conversation == null) {
            return;
        }
        String id = conversation.getC2cUserID();
        String name = conversation.getC2cNickname();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        List<MessageBaseElement> elements = lastMessage.getMessageBaseElements();
        if (elements == null) {
            return;
        }
        int count = elements.size();
        if (count <= 0) {
            return;
        }

        // Only the last element of the last message is inspected; anything other than a
        // CustomElement is ignored.
        MessageBaseElement element = elements.get(count - 1);
        if (element == null) {
            return;
        }
        if (!(element instanceof CustomElement)) {
            return;
        }
        final byte[] data = ((CustomElement) element).getData();
        if (data == null) return;

        long timestamp = lastMessage.getTimestamp();
        // True when the message is 30 seconds old or more, in which case it is dropped before
        // decoding.
        boolean is10Second = isOutCallTime(timestamp);
        if (is10Second) {
            return;
        }
        // Decoded with the platform default charset.
        String dataStr = new String(data);
        AppLog.logFlow(TAG + "内容信息：" + dataStr);
        AppLog.logFlow(TAG + "内容信息标签电话：" + type);
        parseContent(conversation, dataStr, timestamp, type);
    }

    /**
     * 解析内容
     *
     * @param data
     * @param timestamp
     * @param conversation
     */
    private static void parseContent(Conversation conversation, String data, long timestamp, int type) {
        AppLog.logFlow(TAG + "内容：" + data);
        CallBaseInfo callBaseInfo = null;
        try {
            // Malformed JSON is caught; callBaseInfo stays null and the method returns below.
            callBaseInfo = new Gson().fromJson(data, CallBaseInfo.class);
        } catch (Exception e) {
            AppLog.logFlow(TAG + "异常解析");
            e.printStackTrace();
        }
        if (callBaseInfo == null) {
            AppLog.logFlow(TAG + "电话类型：" + "call info null");
            return;
        }

        int callType = callBaseInfo.getImCallType();

        AppLog.logFlow(TAG + "flag电话类型：" + callType);
        // -1 marks a missing call type or action type; either one stops the dispatch.
        if (callType == -1) {
            return;
        }

        int actionType = callBaseInfo.getImActionType();
        AppLog.logFlow(TAG + "flag电话操作类型：" + actionType);

        if (actionType == -1) {
            return;
        }

        // Set only after both types are valid.
        AppConfig.hasCallMessage = true;
        AppLog.logFlow(TAG + "flag电话发送消息:" + type);

        // Combines the decoded types with the conversation's id, avatar and name, keeping the
        // message timestamp so the expiry can be checked again when the event is handled.
        EventCallData uIcallData = new EventCallData();
        uIcallData.setCallType(callType);
        uIcallData.setTimeStamp(timestamp);
        uIcallData.setActionType(actionType);
        uIcallData.setId(conversation.getC2cUserID());
        uIcallData.setIcon(conversation.getC2cFaceUrl());
        uIcallData.setName(conversation.getC2cNickname());
        EventCallbackHolder.dispatchEvent(uIcallData);
        AppLog.logError(">>>>>>>>>>>>异常挂断TEST " + callType + ">>" + uIcallData);
    }

}
