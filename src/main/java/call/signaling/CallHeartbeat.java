/*
 * Keeps a one-to-one call alive by sending a request to the server every 5 seconds on the main
 * handler, and ends the call when the server answers with code 1. start stores the caller, callee
 * and call type in static fields and posts heartbeatTask. Each run calls sendHeartbeat, whose
 * response comes back through handleHeartbeatResult to processHeartbeatResult. All state is
 * static, so only one call is tracked at a time. stopHeartbeat ends the loop, and
 * processHeartbeatResult calls it itself on code 1.
 */
package call.signaling;

import app.chat.CallFloatWindow;

import androidx.fragment.app.FragmentActivity;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ResourceConfig;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.IdT;
import com.jaltavel.baselibrary.bean.VideoCall;
import com.jaltavel.baselibrary.eventbus.EventCalling;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import org.greenrobot.eventbus.EventBus;
import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.MFGT;

public abstract class CallHeartbeat {

    /**
     * Checked at the start of each heartbeatTask run. stopHeartbeat sets it, and only start clears
     * it.
     */
    private static boolean stopped;
    /**
     * A zero in userId or targetUserId makes sendHeartbeat skip the request; stopHeartbeat resets
     * targetUserId to 0.
     */
    private static long userId;
    private static long targetUserId;
    private static int callType;
    private static boolean running;

    /**
     * Records the call parameters and starts heartbeatTask; a new call clears the stopped flag of
     * the one before.
     */
    public static void start(long targetUserId1, int callType1){
        callType = callType1;
        userId = CacheData.INSTANCE.getMUserId();
        targetUserId = targetUserId1;
        stopped = false;
        // Removing pending posts first keeps a repeated start from queuing the task twice, which
        // would send two heartbeats per period.
        ActivityStack.mainHandler.removeCallbacks(heartbeatTask);
        ActivityStack.mainHandler.post(heartbeatTask);
    }

    /**
     * This reposts itself every 5000 ms on the main handler until stopped is set by stopHeartbeat.
     */
    private static final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                ActivityStack.mainHandler.removeCallbacks(heartbeatTask);
                return;
            }
            sendHeartbeat();
            AppLog.logFlow("通话心跳哒哒哒:开始");
            // Reposting after each send spaces heartbeats about 5000 ms apart; the first one goes
            // out as soon as start's post runs.
            ActivityStack.mainHandler.postDelayed(this, 5000L);
        }
    };

    private static void handleHeartbeatResult(HttpResult response) {
        processHeartbeatResult(response);
    }

    private static void handleHeartbeatError(Throwable throwable) {
    }

    private static void processHeartbeatResult(HttpResult response) {
        // 处理心跳响应
        AppLog.logFlow("视频通话流程_通话心跳");
        if (response == null) return;
        int code = response.getCode();
        AppLog.logFlow("视频通话流程_通话心跳，code:" + code);
        // Codes 0 and 1 both carry a new balance, so it is saved before a code 1 ends the call.
        // The data is cast to IdT, and its getB value becomes the stored user balance.
        if (code == 0 || code == 1) {
            Object data = response.getData();
            if (data != null){
                long b = ((IdT)data).getB();
                CacheData.INSTANCE.setMUserBalance(b);
                CommonUtils.saveMyMoney(ActivityStack.getFragmentActivity(), b);
            }
        }
        // On code 1 the float window is removed, a cancel state goes to the other user, and a
        // message is shown. Then the heartbeat stops and an EventCalling with action type 6 is
        // posted.
        if (code == 1) {
            CallFloatWindow.removeFloatView();
            App.Companion.getCallManager().sendCallState(String.valueOf(targetUserId), AppConfig.callCancelType, callType);
            // Example: msgCode 5 when userId equals AppConfig.serviceUserId opens gotoEtcActivity
            // and shows the fixed recharge toast; any other combination shows the server's msg
            // text.
            if (response.getMsgCode() == 5 && userId == AppConfig.serviceUserId) {
                FragmentActivity activity = ActivityStack.getFragmentActivity();
                if (activity != null) {
                    MFGT.INSTANCE.gotoEtcActivity(activity);
                }
                ToastUtils2.showMessage("余额不足，请充值后再续缘分");
            } else {
                ToastUtils2.showMessage(response.getMsg());
            }
            AppLog.logFlow("视频通话流程_后台挂断");
            stopHeartbeat();
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST 心跳");
            EventCalling eventCalling = new EventCalling();
            eventCalling.setActionType(6);
            EventBus.getDefault().post(eventCalling);
        }
    }

    /**
     * Writes the same shared AppConfig flag that stopHeartbeat clears.
     */
    public static void setCallInProgress(boolean value) {
        AppConfig.callInProgress = value;
    }

    /**
     * The request runs off the main thread and its result is delivered on it via ioToMain, with
     * retries governed by RetryWithDelay. The subscription is not kept, so stopHeartbeat does not
     * cancel a request already in flight, and its result is still processed.
     */
    public static void sendHeartbeat() {
        if (userId == 0 || targetUserId == 0) {
            return;
        }
        ResourceConfig.isGirlMode = true;
        VideoCall heartbeatRequest = new VideoCall(userId, targetUserId, callType, "");
        AppLog.logFlow("通话心跳" + heartbeatRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .heartbeat1v1(heartbeatRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        CallHeartbeat::handleHeartbeatResult,
                        CallHeartbeat::handleHeartbeatError
                );
    }

    /**
     * Clearing targetUserId makes any later sendHeartbeat return early until start is called
     * again.
     */
    public static void stopHeartbeat() {
        stopped = true;
        running = false;
        AppConfig.callInProgress = false;
        targetUserId = 0;
        ActivityStack.mainHandler.removeCallbacks(heartbeatTask);
        AppLog.logFlow("通话心跳哒哒哒:停止");
    }
}
