/*
 * Caches the last task information response in a static field and answers sign-in questions from
 * it. fetchTaskInfo requests fresh data, stores it on success and reports 1 or 0 to the optional
 * callback. isSignDone and isSignAvailable return false whenever no response or sign info is
 * cached. needRefresh is a public flag that clearRefresh resets; nothing here sets it to true.
 */
package app.chat;

import android.app.Activity;

import app.callback.UpdateCallback;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

// 任务信息缓存与签到状态
public abstract class TaskManager {

    private static TaskResponds taskResponds;
    public static boolean needRefresh;

    public static TaskResponds getTaskResponds() {
        return taskResponds;
    }

    /**
     * Returns false both when nothing is cached and when sign-in is not done, so callers cannot
     * tell the two apart.
     */
    public static boolean isSignDone() {
        TaskResponds taskResponds = getTaskResponds();
        if (taskResponds != null) {
            SignInfo signInfo = taskResponds.getSignInfo();
            if (signInfo != null) {
                return signInfo.isDone();
            }
        }
        return false;
    }

    public static boolean isSignAvailable() {
        TaskResponds taskResponds = getTaskResponds();
        if (taskResponds != null) {
            SignInfo signInfo = taskResponds.getSignInfo();
            if (signInfo != null) {
                return signInfo.isAvailable();
            }
        }
        return false;
    }

    public static void clearRefresh() {
        needRefresh = false;
    }

    public static void fetchTaskInfo(UpdateCallback updateCallback) {
        ApiRequests.requestTaskInfo(new ResultCallbackAdapter() {
            @Override
            public void onFail(String source, int errorCode, int statusCode) {
                super.onFail(source, errorCode, statusCode);
                AppLog.logInfo("任务信息数据--失败--code= " + errorCode + "--msg= " + source);
                if (updateCallback != null) {
                    // A failed request leaves the cached response as it was and reports 0.
                    updateCallback.onUpdate(0);
                }
            }

            @Override
            public void onSuccess(Object data, String message, int statusCode, int errorCode) {
                super.onSuccess(data, message, statusCode, errorCode);
                AppLog.logInfo("任务信息数据--成功= " + data);
                // Data of any other type leaves the previous cache in place. The callback still
                // gets 1 if an earlier fetch left a response cached.
                if (data instanceof TaskResponds) {
                    taskResponds = (TaskResponds) data;
                }
                if (updateCallback != null) {
                    if (taskResponds != null) {
                        updateCallback.onUpdate(1);
                    } else {
                        updateCallback.onUpdate(0);
                    }

                }
            }
        });
    }

    /**
     * Replaces the cache directly, including with null, after which both sign checks return false.
     */
    public static void setTaskResponds(TaskResponds taskResponds) {
        TaskManager.taskResponds = taskResponds;
    }

    public static void showTask(Activity activity, CallbackInt callback) {
        // Delegates to the daily sign dialog; nothing cached here is read on this path.
        DailySignDialog.showDailySign(activity, callback);
    }
}
